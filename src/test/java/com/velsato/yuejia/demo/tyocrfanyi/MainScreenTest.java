/*
 * Robolectric tests of the main screen: its three tabs and default language pair, the language
 * chooser for source and target, the pair surviving a recreate, and the back key's two-press exit.
 * Chooser round trips are driven by hand. openChooser captures the for-result intent and builds
 * the chooser from it, and laidOut measures its list so rows exist. tap clicks a row by label, and
 * returnResult feeds the chooser's result back with the saved request.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.LanguageList;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;
    /**
     * The intent from the latest openChooser, reused by returnResult so the result matches its
     * request.
     */
    private Intent request;

    @Before
    public void startAsGuest() {
        // A fresh UserModel is stored before the activity starts, so a login from an earlier test
        // does not carry over.
        ConfigurationVariable.setUserModel(new UserModel());
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void letButterKnifeTakeClicksAgain() {
        // Runs main-looper tasks left by the test's clicks, such as ButterKnife's posted
        // re-enabling of clicks, before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsTabsLanguagePairAndOpensSettings() {
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("文字翻译", tabs.getTabAt(0).getText());
        assertEquals("拍照翻译", tabs.getTabAt(1).getText());
        assertEquals("语音翻译", tabs.getTabAt(2).getText());
        assertEquals("中文", label(R.id.main_original));
        assertEquals("英文", label(R.id.main_translations));

        TestSupport.pause();
        main.findViewById(R.id.main_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingJapaneseAsSourceShowsItAndTranslatesFromIt() {
        LanguageChooseActivity chooser = openChooser(R.id.main_original);
        assertEquals("源语言", ((TextView) chooser.findViewById(R.id.currency_tv_title)).getText().toString());
        RecyclerView list = laidOut(chooser);
        // The chooser lists all ten entries of LanguageList.List in order, each with its name and
        // flag drawable.
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(main.getString(LanguageList.List.get(i).getLanguage_text()),
                    ((TextView) row.findViewById(R.id.la_item)).getText().toString());
            ImageView flag = row.findViewById(R.id.icon_head);
            assertEquals(LanguageList.List.get(i).getLanguage_img(), shadowOf(flag.getDrawable()).getCreatedFromResId());
        }

        tap(list, "日语");
        returnResult(chooser);
        assertEquals("日语", label(R.id.main_original));
        assertEquals("英文", label(R.id.main_translations));

        awaitTranslationFromJapanese();
    }

    @Test
    public void afterTheScreenIsRecreatedAChosenLanguageStillReachesTheTextTab() {
        // recreate() destroys and rebuilds the activity, so the chooser result must reach the new
        // instance.
        main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        LanguageChooseActivity chooser = openChooser(R.id.main_original);
        tap(laidOut(chooser), "日语");
        returnResult(chooser);
        awaitTranslationFromJapanese();
    }

    private void awaitTranslationFromJapanese() {
        // Clearing first means only requests made after this typing can match.
        TestSupport.server().requests().clear();
        // A guest trial three days ahead with 1000 characters lets the translation go out.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 3 * 86400000L);
        ConfigurationVariable.setUserCount(1000);
        ((EditText) main.findViewById(R.id.wordtranslate_et_original)).setText("こんにちは");
        // Moves the main clock one second so that work delayed by the text change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Matches a request to translate_a/single with sl=ja and tl=en, the query TranslateUtil
        // builds from the chosen pair.
        TestSupport.await(() -> TestSupport.server().requests().stream()
                .anyMatch(r -> r.contains("/translate_a/single") && r.contains("sl=ja") && r.contains("tl=en")));
    }

    @Test
    public void targetLabelOpensTargetListAndBackArrowKeepsThePair() {
        LanguageChooseActivity chooser = openChooser(R.id.main_translations);
        assertEquals("目标语言", ((TextView) chooser.findViewById(R.id.currency_tv_title)).getText().toString());
        tap(laidOut(chooser), "日语");
        returnResult(chooser);
        assertEquals("中文", label(R.id.main_original));
        assertEquals("日语", label(R.id.main_translations));

        chooser = openChooser(R.id.main_original);
        // The back arrow finishes the chooser; returning its result leaves both labels unchanged.
        chooser.findViewById(R.id.currency_iv_backspace).performClick();
        assertTrue(chooser.isFinishing());
        returnResult(chooser);
        assertEquals("中文", label(R.id.main_original));
        assertEquals("日语", label(R.id.main_translations));
    }

    @Test
    public void backWarnsAndOnlyASecondPressWithinTwoSecondsMovesTaskBack() {
        String warning = main.getString(R.string.app_toast_10);
        // The first press only warns and returns false.
        assertFalse(pressBack());
        TestSupport.awaitToast(warning);
        // After 2.1 seconds the window has passed, so this press counts as a first press again;
        // the immediate next press falls within two seconds and moves the task back without
        // finishing.
        TestSupport.sleep(2100);
        assertFalse(pressBack());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        assertTrue(pressBack());
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    private boolean pressBack() {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private LanguageChooseActivity openChooser(int labelId) {
        TestSupport.pause();
        main.findViewById(labelId).performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LanguageChooseActivity.class.getName(), request.getComponent().getClassName());
        // Built from the captured intent, so the chooser sees the extras main sent, which set its
        // title.
        return Robolectric.buildActivity(LanguageChooseActivity.class, request).setup().get();
    }

    private static RecyclerView laidOut(Activity chooser) {
        RecyclerView list = chooser.findViewById(R.id.rv_sticky);
        // A RecyclerView binds rows only after measure and layout; 4000 pixels is tall enough for
        // all ten rows, so findViewHolderForAdapterPosition finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void tap(RecyclerView list, String name) {
        // Searches laid-out children only, and fails the test when no row shows that name.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.la_item)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void returnResult(Activity chooser) {
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's result code and data as the result of the saved request.
        shadowOf(main).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}
