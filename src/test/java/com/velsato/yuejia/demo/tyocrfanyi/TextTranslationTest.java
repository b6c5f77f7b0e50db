/*
 * Drives the text-translation tab of MainActivity against the server from TestSupport.server(),
 * which the app finds through the tyocrfanyi.server property. Typing in the original field
 * schedules a one-second delay on the main looper before a request goes out. The tests pass that
 * delay with idle and poll for the reply with TestSupport.await; the expected answer is the text
 * with each line tagged by its target code. They cover the charge against the trial, the Baidu
 * fallback when the Google answer is empty, and refusals once the trial or membership has ended.
 * They also cover the copy, share, clear and speech buttons.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.LanguageList;
import com.velsato.yuejia.demo.tyocrfanyi.fragment.TextTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TextTranslationTest {

    private MainActivity main;

    private void open() {
        // The server may have been set to send empty Google answers by another test, so it is
        // reset here, and the user gets a fresh three-day trial of 1000 characters.
        TestSupport.server().setGoogleAnswersNothing(false);
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 3 * 86400000L);
        ConfigurationVariable.setUserCount(1000);
        main = Robolectric.setupActivity(MainActivity.class);
        // Runs tasks already due on the main looper before any typing.
        idle(0);
    }

    private void type(String text) {
        ((EditText) main.findViewById(R.id.wordtranslate_et_original)).setText(text);
    }

    private String text(int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    private String translation() {
        return text(R.id.wordtranslate_et_translation);
    }

    /**
     * Moves the paused main looper's clock forward and runs whatever falls due, which passes the
     * one-second typing delay without waiting in real time.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Takes the toast count before the click and waits for a new toast, so an older toast with the
     * same text cannot satisfy the check.
     */
    private String toastOf(int id) {
        int shown = ShadowToast.shownToastCount();
        click(id);
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        return TestSupport.toast();
    }

    /**
     * This counts every Google request logged so far, so callers compare it with a count taken
     * earlier.
     */
    private long googleCalls() {
        return TestSupport.server().requests().stream().filter(r -> r.contains("/translate_a/")).count();
    }

    /**
     * Types the text, lets the delay pass, then waits for the server's expected answer for that
     * text and target.
     */
    private void translate(String text, String to) {
        type(text);
        idle(1000);
        TestSupport.await(() -> StandInServer.translate(text, to).equals(translation()));
    }

    @Test
    public void typingTwoLinesShowsTheirTranslationOneSecondLaterAndUsesTheTrial() {
        open();
        type("hello\nworld");
        // At 999 ms the delay has not run and nothing is shown; one more millisecond sends the
        // text.
        idle(999);
        assertEquals("", translation());
        idle(1);
        TestSupport.await(() -> "[en] hello\n[en] world".equals(translation()));
        // The charge counts the newline too: 5 + 1 + 5 = 11.
        assertEquals(1000 - 11, ConfigurationVariable.getUserCount());
    }

    @Test
    public void emptyGoogleAnswerFallsBackToBaiduAndAWrongKeyShowsTheFailure() {
        open();
        TestSupport.server().setGoogleAnswersNothing(true);
        // With Google answering nothing, the Baidu answer is shown, and the charge is 3 + 1 + 2 =
        // 6 characters.
        translate("早上好\n晚安", "en");
        assertEquals(1000 - 6, ConfigurationVariable.getUserCount());

        // This server holds a different key and rejects the Baidu signature. The failure toast
        // shows, nothing is filled in, and the charge stays at 6.
        StandInServer wrong = StandInServer.start(0, Constant.BAIDU_TEXT_API_ID, "another secret");
        wrong.setGoogleAnswersNothing(true);
        System.setProperty("tyocrfanyi.server", wrong.url());
        try {
            click(R.id.word_cross);
            type("你好");
            idle(1000);
            TestSupport.awaitToast(main.getString(R.string.app_toast_19));
            assertEquals("", translation());
            assertEquals(1000 - 6, ConfigurationVariable.getUserCount());
        } finally {
            // The property is restored in finally, so later steps reach the shared server even if
            // an assertion fails.
            System.setProperty("tyocrfanyi.server", TestSupport.server().url());
            wrong.stop();
        }
    }

    @Test
    public void afterTheTrialAskForLoginAndSendNothing() {
        open();
        // The trial ended one second ago and no member is logged in, so typing gives the login
        // prompt.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() - 1000);
        long before = googleCalls();
        type("hello");
        idle(1000);
        assertEquals("请先登录", TestSupport.toast());
        // A short real wait lets any request that went out anyway reach the server before the
        // count is compared.
        TestSupport.sleep(300);
        assertEquals(before, googleCalls());
        assertEquals("", translation());
    }

    @Test
    public void expiredMembershipAsksForRenewalAndSendsNothing() {
        open();
        // This member still has 500 characters but an end time long past, so the date alone
        // refuses the request.
        TestSupport.member("m-expired", "2000-01-01 00:00:00", "500");
        long before = googleCalls();
        type("hello");
        idle(1000);
        assertEquals("您的会员已到期，请充值", TestSupport.toast());
        TestSupport.sleep(300);
        assertEquals(before, googleCalls());
    }

    @Test
    public void theCrossClearsBothFields() {
        open();
        translate("hello", "en");
        click(R.id.word_cross);
        assertEquals("", text(R.id.wordtranslate_et_original));
        assertEquals("", translation());
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() {
        open();
        translate("hello", "en");
        assertEquals(main.getString(R.string.app_toast_01), toastOf(R.id.wordtranslate_btn_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsAChooserWithBothTexts() {
        open();
        translate("hello", "en");
        click(R.id.wordtranslate_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("原文：hello") && shared.contains("译文：[en] hello"));
    }

    @Test
    public void speakersPlayTheSpeechOfEachSideInItsLanguage() throws Exception {
        // Every data source reports a 1000 ms duration, so the player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        translate("你好", "en");
        // The fragment's private mediaPlayer is read by reflection so its shadow's data source and
        // state can be checked.
        Field field = TextTranslaFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TextTranslaFragment).findFirst().get());
        // The original side speaks in the source language, zh here, and the translation side
        // speaks in the target language.
        click(R.id.word_yuying);
        awaitPlaying(player, "zh", "你好");
        click(R.id.wordtranslate_laba);
        awaitPlaying(player, "en", "[en] 你好");
    }

    private void awaitPlaying(MediaPlayer player, String lang, String text) throws Exception {
        // Builds the expected speech request from the language and the URL-encoded text.
        DataSource source = DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8"
                + "&client=tw-ob&tl=" + lang + "&q=" + URLEncoder.encode(text, "UTF-8"));
        TestSupport.await(() -> source.equals(shadowOf(player).getDataSource())
                && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void aSpeechThatFailsShowsItsToastAndLeavesNoThreadLooping() {
        // No source gets media info here, so the speech cannot play and its error toast is
        // expected.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        open();
        translate("hello", "en");
        // App threads sitting in Looper.loop are counted before and after, so a thread left
        // looping by the failed speech would raise the count.
        long before = TestSupport.loopingThreads();
        assertEquals(main.getString(R.string.app_toast_21), toastOf(R.id.wordtranslate_laba));
        TestSupport.sleep(300);
        assertEquals(before, TestSupport.loopingThreads());
    }

    @Test
    public void emptyFieldsGiveTheirToasts() {
        open();
        // Each button checks the original field first, then the translation field once the
        // original holds text. The typed text is never translated because click only idles for
        // zero time.
        String noOriginal = main.getString(R.string.app_toast_04);
        String noTranslation = main.getString(R.string.app_toast_05);
        assertEquals(noOriginal, toastOf(R.id.wordtranslate_btn_copy));
        assertEquals(noOriginal, toastOf(R.id.wordtranslate_share));
        assertEquals(noOriginal, toastOf(R.id.word_yuying));
        type("hello");
        assertEquals(noTranslation, toastOf(R.id.wordtranslate_btn_copy));
        assertEquals(noTranslation, toastOf(R.id.wordtranslate_share));
        assertEquals(noTranslation, toastOf(R.id.wordtranslate_laba));
    }

    @Test
    public void onlyTheLastEditWithinASecondIsSentAndUnchangedTextIsNotResent() {
        open();
        long before = googleCalls();
        // "he" is replaced by "hello" 600 ms later, inside the delay, so only one request goes
        // out.
        type("he");
        idle(600);
        translate("hello", "en");
        assertEquals(before + 1, googleCalls());
        // Adding only trailing spaces counts as unchanged text and sends nothing.
        type("hello  ");
        idle(1000);
        TestSupport.sleep(300);
        assertEquals(before + 1, googleCalls());
        // Clearing with the cross forgets the last sent text, so the same word is sent again.
        click(R.id.word_cross);
        translate("hello", "en");
        assertEquals(before + 2, googleCalls());
    }

    @Test
    public void anEditMadeWhileATranslationIsOnItsWayIsTranslatedToo() {
        open();
        type("hello");
        idle(1000);
        // the answer for "hello" waits on the main thread while the text is edited
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            TestSupport.sleep(10);
        }
        translate("hello world", "en");
    }

    @Test
    public void leavingTheTabWithinASecondOfTypingSendsNothing() {
        open();
        long before = googleCalls();
        type("hello");
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        idle(1000);
        TestSupport.sleep(300);
        assertEquals(before, googleCalls());
    }

    @Test
    public void baiduFallbackSignsTheTextWithBaiduCodes() {
        open();
        // Opens the language picker and returns a result as if entry 4 of LanguageList had been
        // chosen, whose code the Baidu request carries as fra.
        click(R.id.main_translations);
        Intent data = new Intent().putExtra("languageModel", LanguageList.List.get(4));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1, data);
        TestSupport.server().setGoogleAnswersNothing(true);
        String text = "good morning\n你好";
        translate(text, "fra");
        // The request must carry from=zh for this mixed text and to=fra.
        assertTrue(TestSupport.server().requests().stream()
                .anyMatch(r -> r.contains("/api/trans/vip/translate") && r.contains("from=zh&to=fra")));
        // The charge equals text.length(): 12 + 1 + 2 = 15.
        assertEquals(1000 - text.length(), ConfigurationVariable.getUserCount());
    }
}
