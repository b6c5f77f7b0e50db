/*
 * Drives the voice translation page of MainActivity under Robolectric. Before each test,
 * openVoiceTab fakes a real-time microphone through ShadowAudioRecord, gives every MediaPlayer
 * source a one-second length, and shows page 2. Each test then presses and releases a record
 * button with synthetic touch events and polls until the list holds the expected rows. Rows are
 * read back from their visible views. Playback is checked by reading the adapter's private
 * MediaPlayer by reflection and comparing its data source with a Google translate TTS URL. Static
 * state (the loud flag, ConfigurationVariable values, shadow providers) is set again before every
 * test.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.velsato.yuejia.demo.tyocrfanyi.adapter.VoiceTranslateAdapter;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationTest {

    /**
     * Expected text of a row as built by row(): label, heard text, then a translation that is the
     * heard text after the target language tag.
     */
    private static final String RED_ROW = "red 中文 / 你好世界 / [en] 你好世界";
    private static final String BLUE_ROW = "blue 英文 / Hello world / [zh] Hello world";
    /**
     * Read by whichever thread reads the fake microphone and written by the test thread, so
     * volatile makes a change visible to the recording.
     */
    private static volatile boolean loud;
    private MainActivity activity;

    @Before
    public void openVoiceTab() {
        TestSupport.server().setGoogleAnswersNothing(false);
        // Pay time is three days (3 × 86,400,000 ms) ahead, so the trial has not run out.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 3 * 86400000L);
        ConfigurationVariable.setUserCount(1000);
        SpeechRecognizer.setHeard("你好世界");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        loud = true;
        // a microphone: 16 kHz 16-bit mono gives 32 bytes a millisecond
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Reading takes real time to match the audio rate: a 3200-byte read sleeps 100 ms.
                // Any read still sleeps at least 1 ms.
                TestSupport.sleep(Math.max(1, size / 32));
                // A sample value of 40 is heard as sound. Zeros are what
                // aSilentRecordingAsksToSpeakAgain relies on.
                Arrays.fill(data, offset, offset + size, (byte) (loud ? 40 : 0));
                return size;
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        // Runs the work that the page change posted to the main looper before any test touches the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearMicrophone() {
        // The source provider is static in ShadowAudioRecord, so clearing it keeps this fake
        // microphone out of other tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void redButtonAddsAChineseRowTranslatedIntoEnglishAndSpeaksIt() {
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        assertEquals(RED_ROW, row(0));
        awaitPlaying("en", "[en] 你好世界");
        // The count starts at 1000 in setup and is expected to drop by 4, the number of characters
        // in 你好世界.
        assertEquals(996, ConfigurationVariable.getUserCount());
    }

    @Test
    public void blueButtonAddsAnEnglishRowTranslatedIntoChinese() {
        SpeechRecognizer.setHeard("Hello world");
        hold(R.id.voice_bluebtn, 20);
        awaitRows(1);
        assertEquals(BLUE_ROW, row(0));
        awaitPlaying("zh", "[zh] Hello world");
    }

    @Test
    public void twoRecordingsMakeTwoRows() {
        hold(R.id.voice_redbtn, 20);
        // the first is heard and sent; its translation comes while the second is recorded
        shadowOf(Looper.getMainLooper()).idle();
        SpeechRecognizer.setHeard("Hello world");
        hold(R.id.voice_bluebtn, 20);
        awaitRows(2);
        assertEquals(RED_ROW, row(0));
        assertEquals(BLUE_ROW, row(1));
        // Waits a second longer so that a late duplicate row would be counted.
        settle();
        assertEquals(2, list().getCount());
    }

    @Test
    public void aLongerUtteranceHeardInSeveralResultsIsTranslatedWhole() {
        SpeechRecognizer.setHeard("你好，世界。");
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        assertEquals("red 中文 / 你好，世界。 / [en] 你好，世界。", row(0));
    }

    @Test
    public void inAutomaticModeTheNewRowIsSpokenOnce() {
        activity.getSharedPreferences("configuration", 0).edit().putBoolean("automatic", true).apply();
        AtomicInteger speeches = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            speeches.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        awaitPlaying("en", "[en] 你好世界");
        settle();
        // The provider is asked once for each source the player loads, so a count of 1 means the
        // row was spoken only once.
        assertEquals(1, speeches.get());
    }

    @Test
    public void aSpeechThatFailsShowsItsToastAndLeavesNoThreadLooping() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        // Taken before recording so that any thread started for the failed speech shows up in the
        // later count.
        long before = TestSupport.loopingThreads();
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        TestSupport.awaitToast(activity.getString(R.string.app_toast_15));
        // Gives a thread started for the speech 300 ms to finish before the threads are counted
        // again.
        TestSupport.sleep(300);
        assertEquals(before, TestSupport.loopingThreads());
    }

    @Test
    public void aRowsSpeakerReplaysIt() {
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        awaitPlaying("en", "[en] 你好世界");
        // Each source lasts 1000 ms, so advancing the looper 2 s runs the playback to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player().getState());
        list().getChildAt(0).findViewById(R.id.voice_item_red_voice).performClick();
        awaitPlaying("en", "[en] 你好世界");
    }

    @Test
    public void releasingHighAboveTheButtonCancels() {
        // Releasing at y = -300 lifts the finger well above the button, while 20 stays on it.
        hold(R.id.voice_redbtn, -300);
        TestSupport.awaitToast("已取消发送");
        settle();
        assertEquals(0, list().getCount());
    }

    @Test
    public void aSilentRecordingAsksToSpeakAgain() {
        loud = false;
        hold(R.id.voice_redbtn, 20);
        TestSupport.awaitToast("没有听到您说话，请重试");
        assertEquals(0, list().getCount());
    }

    @Test
    public void aGuestWhoseTrialIsOverIsSentToLogin() {
        // Pay time one second in the past ends the trial.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() - 1000);
        TestSupport.pause();
        hold(R.id.voice_redbtn, 20);
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void aMemberWhoseMembershipEndedIsSentToPaymentAndTheLastRecordingIsNotSentAgain() {
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        TestSupport.member("m1", "2020-01-01 00:00:00", "500");
        TestSupport.pause();
        hold(R.id.voice_redbtn, 20);
        assertEquals(PaymentActivity.class.getName(), next(activity));
        settle();
        // Still one row: the second recording added nothing.
        assertEquals(1, list().getCount());
    }

    @Test
    public void withoutAnAnswerFromTheFirstServiceTheBaiduTextApiTranslates() {
        TestSupport.server().setGoogleAnswersNothing(true);
        hold(R.id.voice_redbtn, 20);
        awaitRows(1);
        assertEquals(RED_ROW, row(0));
    }

    /**
     * Presses at (20, 20) in the button's own coordinates, holds for 200 ms of real time so the
     * fake microphone delivers about 6400 bytes, then moves to releaseY and lifts there.
     */
    private void hold(int id, float releaseY) {
        View button = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        TestSupport.sleep(200);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 20, releaseY, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, releaseY, 0));
    }

    /** Runs the main looper for a second, for anything still on its way. */
    private static void settle() {
        // 25 rounds of idling, each followed by 40 ms of real time, give about one second for
        // threads to post their results.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.sleep(40);
        }
    }

    private static String next(Activity from) {
        // getNextStartedActivity gives null when nothing was started, and this line then throws a
        // NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private ListView list() {
        ListView list = activity.findViewById(R.id.voice_list);
        // ListView only creates child views in a layout pass, so getChildAt needs this. A
        // 1000×3000 area fits the few rows these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private void awaitRows(int n) {
        TestSupport.await(() -> list().getCount() == n);
    }

    /** "red|blue label / original / translation" of a row as shown. */
    private String row(int i) {
        View row = list().getChildAt(i);
        // Each row has a red and a blue part. The visible one gives the label and chooses which
        // text views are read. With neither visible the label is empty and the blue views are
        // read.
        boolean red = row.findViewById(R.id.voice_item_red).getVisibility() == View.VISIBLE;
        boolean blue = row.findViewById(R.id.voice_item_blue).getVisibility() == View.VISIBLE;
        return (red ? "red" : "") + (blue ? "blue" : "")
                + " " + text(row, red ? R.id.voice_item_red_text : R.id.voice_item_blue_text)
                + " / " + text(row, red ? R.id.voice_item_red_original : R.id.voice_item_blue_original)
                + " / " + text(row, red ? R.id.voice_item_red_translations : R.id.voice_item_blue_translations);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShadowMediaPlayer player() {
        try {
            // The private mediaPlayer field is read from the adapter currently set on the list.
            Field field = VoiceTranslateAdapter.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return shadowOf((MediaPlayer) field.get(list().getAdapter()));
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of skipping the check.
            throw new AssertionError(e);
        }
    }

    private void awaitPlaying(String lang, String text) {
        DataSource speech;
        try {
            // URLEncoder encodes a space as "+", so "[en] 你好世界" becomes "%5Ben%5D+" followed by
            // the percent-encoded UTF-8 bytes.
            speech = DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl="
                    + lang + "&q=" + URLEncoder.encode(text, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        // Polls until the player is both started and loaded from this exact URL. A player that is
        // still playing an earlier source does not count.
        TestSupport.await(() -> player().getState() == ShadowMediaPlayer.State.STARTED
                && speech.equals(player().getDataSource()));
    }
}
