/*
 * Checks the Utils access rules against ConfigurationVariable state. A guest passes only while
 * PayTime lies ahead and UserCount is above zero. A logged-in member is judged by the user model's
 * end time and usable count instead. UpdateCount deducts characters from whichever of the two
 * applies and reports member use to the server. backDouble reports a repeat call made inside its
 * window. Each test writes the values it relies on before asserting.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    @Test
    public void guestNeedsARunningTrialWithCharactersLeft() {
        long now = System.currentTimeMillis();
        // Before any PayTime is written in this test, the date check fails.
        assertFalse(Utils.CheckDate());
        // A trial ending one minute from now counts as running, and one character is enough to
        // pass the count check.
        ConfigurationVariable.setPayTime(now + 60000);
        ConfigurationVariable.setUserCount(1);
        assertTrue(Utils.CheckDate() && Utils.CHeckNum());
        ConfigurationVariable.setUserCount(0);
        assertFalse(Utils.CHeckNum());
        // A trial end one second in the past fails the date check.
        ConfigurationVariable.setPayTime(now - 1000);
        assertFalse(Utils.CheckDate());
    }

    @Test
    public void memberIsCheckedByEndTimeAndUsableCountNotTheTrial() {
        long now = System.currentTimeMillis();
        // The guest trial is made expired and empty first, so any pass below can only come from
        // the member's fields.
        ConfigurationVariable.setPayTime(now - 1000);
        ConfigurationVariable.setUserCount(0);
        // The end time is one day ahead, in the yyyy-MM-dd HH:mm:ss form that time() produces.
        TestSupport.member("m1", time(now + 86400000L), "5");
        assertTrue(Utils.CheckDate() && Utils.CHeckNum());
        TestSupport.member("m1", time(now - 60000), "0");
        assertFalse(Utils.CheckDate());
        assertFalse(Utils.CHeckNum());
        // An empty end time and a non-numeric count fail both checks rather than throwing.
        TestSupport.member("m1", "", "x");
        assertFalse(Utils.CheckDate() || Utils.CHeckNum());
    }

    @Test
    public void updateCountTakesCharactersOffTheGuestOrTheMemberAndTellsTheBackend() {
        ConfigurationVariable.setUserCount(10);
        // 10 - 4 leaves 6. The next call asks for 20 from 6 and stops at 0 rather than going
        // negative.
        Utils.UpdateCount("4");
        assertEquals(6, ConfigurationVariable.getUserCount());
        Utils.UpdateCount("20");
        assertEquals(0, ConfigurationVariable.getUserCount());

        String end = time(System.currentTimeMillis() + 86400000L);
        // The server holds the same member, so its answer to the update keeps the local end time.
        TestSupport.server().setMember("rules-member", end, 500);
        TestSupport.member("rules-member", end, "500");
        // With a member logged in, the deduction comes off usableCount (500 - 11 = 489), shown at
        // once before the server replies.
        Utils.UpdateCount("11");
        assertEquals("489", ConfigurationVariable.getUserModel().getUsableCount());
        // The trailing & means more parameters follow id and count in the logged request.
        TestSupport.await(() -> TestSupport.server().requests().stream()
                .anyMatch(r -> r.startsWith("POST /UpdateCount id=rules-member&count=11&")));
        TestSupport.await(() -> end.equals(ConfigurationVariable.getUserModel().getEndTime()));
        assertEquals("489", ConfigurationVariable.getUserModel().getUsableCount());
    }

    @Test
    public void backDoubleTellsASecondCallWithinTheTime() {
        // The first call opens the window. A second call at once lands within 800 ms and returns
        // true, while one made 850 ms later returns false.
        Utils.backDouble(800);
        assertTrue(Utils.backDouble(800));
        TestSupport.sleep(850);
        assertFalse(Utils.backDouble(800));
    }
}
