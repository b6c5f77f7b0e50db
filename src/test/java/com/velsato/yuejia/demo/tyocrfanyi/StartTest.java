/*
 * Follows a first start from the launcher, which finishes at once and opens the guide, and checks
 * that the first start writes a three-day trial of 1000 characters. The guide's three-page pager
 * shows its button only on the last page. Tapping that button closes the guide and opens
 * MainActivity. A second launcher start then goes straight to MainActivity and leaves the partly
 * used trial as it was.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideAndStartsTheTrialOnce() {
        long before = System.currentTimeMillis();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(launcher.isFinishing());
        GuideActivity guide = TestSupport.follow(launcher, GuideActivity.class);
        long trialEnd = ConfigurationVariable.getPayTime();
        // PayTime must be three days after some moment between the test's start and now, so the
        // bounds use before and the current time.
        assertTrue(trialEnd >= before + 3 * 86400000L && trialEnd <= System.currentTimeMillis() + 3 * 86400000L);
        assertEquals(1000, ConfigurationVariable.getUserCount());

        View button = guide.findViewById(R.id.guide_btn);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());
        // Index 2 is the last of the three pages, and only there does the hidden button become
        // visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Spacing this tap from the earlier screen start keeps it from being dropped as a repeat.
        TestSupport.pause();
        button.performClick();
        assertTrue(guide.isFinishing());
        TestSupport.follow(guide, MainActivity.class);

        // part of the trial is used; a later start keeps it as it is
        ConfigurationVariable.setUserCount(400);
        // The second start skips the guide, and the trial values written earlier are kept.
        LauncherActivity again = Robolectric.setupActivity(LauncherActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(trialEnd, ConfigurationVariable.getPayTime());
        assertEquals(400, ConfigurationVariable.getUserCount());
    }
}
