/*
 * Robolectric tests of photo translation. A picture from the album or camera is rendered as a PNG,
 * handed back to MainActivity as an activity result, read into text and shown with its translation
 * on PictureTranslateActivity. The tests also cover the fallback when the first service answers
 * nothing, sharing, the empty-text and quota guards, speech URLs, a failing speech, and the
 * expired-guest and ended-member redirects. setUp gives each test a 1000-character guest trial and
 * a one-second media duration, and it records each MediaPlayer created.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoTranslationTest {

    private MainActivity main;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test starts with normal answers; the fallback test switches this on.
        TestSupport.server().setGoogleAnswersNothing(false);
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 3 * 86400000L);
        ConfigurationVariable.setUserCount(1000);
        // Constant.IMG_PATH is fixed once per JVM, Robolectric's external folder is new per test: keep them together
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.IMG_PATH).getParentFile().getParentFile().toPath());
        // MediaInfo(1000, 0): every source lasts one second and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        main = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tl_tab)).getTabAt(1).select();
    }

    @Test
    public void albumPictureOpensItsTextAndTranslation() throws Exception {
        PictureTranslateActivity picture = fromAlbum(png("HELLO WORLD", "SansSerif"));
        assertEquals("HELLO WORLD", text(picture, R.id.picturetranslate_tv_original));
        TestSupport.await(() -> !text(picture, R.id.picturetranslate_tv_translation).isEmpty());
        // The test server's reply prefixes the target code, so the translation is [en] followed by
        // the recognized text.
        assertEquals("[en] HELLO WORLD", text(picture, R.id.picturetranslate_tv_translation));
    }

    @Test
    public void cameraPictureInChineseFallsBackToBaiduWhenGoogleAnswersNothing() throws Exception {
        // With the first service answering nothing, the screen must fall back to the other text
        // API.
        TestSupport.server().setGoogleAnswersNothing(true);
        ShadowActivity.IntentForResult camera = request(R.id.photo_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is asked to write into a FileProvider content URI; the test writes the PNG
        // there, as a camera app would.
        assertEquals("com.weimei.translate.fileprovider", output.getAuthority());
        byte[] png = Files.readAllBytes(png("你好世界", "WenQuanYi Zen Hei").toPath());
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(png);
        }
        // A camera result carries no data, so the picture is read from the output URI.
        PictureTranslateActivity picture = deliver(camera.intent, new Intent());
        assertEquals("你好世界", text(picture, R.id.picturetranslate_tv_original));
        TestSupport.await(() -> !text(picture, R.id.picturetranslate_tv_translation).isEmpty());
        assertEquals("[en] 你好世界", text(picture, R.id.picturetranslate_tv_translation));
        // Four recognized characters are deducted from the guest's 1000, leaving 996.
        assertEquals(996, ConfigurationVariable.getUserCount());
    }

    @Test
    public void shareSendsTheScreenAndBothTexts() throws Exception {
        PictureTranslateActivity picture = fromAlbum(png("HELLO WORLD", "SansSerif"));
        TestSupport.await(() -> !text(picture, R.id.picturetranslate_tv_translation).isEmpty());
        picture.findViewById(R.id.currency_iv_share).performClick();
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a readable content URI of the screen
        // and whose text holds both sides.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.weimei.translate.fileprovider", image.getAuthority());
        try (InputStream in = picture.getContentResolver().openInputStream(image)) {
            assertTrue(in.read() >= 0);
        }
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("原文：HELLO WORLD") && text.contains("译文：[en] HELLO WORLD"));
    }

    @Test
    public void emptySidesAreNeitherSharedNorSpoken() throws Exception {
        ShadowActivity.IntentForResult album = request(R.id.photo_album);
        // Set after the album request but before delivery, so recognition succeeds but the
        // translation is refused with the quota toast and stays empty.
        ConfigurationVariable.setUserCount(0);
        PictureTranslateActivity picture = deliver(album.intent, new Intent().setData(Uri.fromFile(png("HELLO WORLD", "SansSerif"))));
        TestSupport.awaitToast("您的查询量已用完，请充值");
        // With an empty translation, share and the translation speaker show app_toast_05 and start
        // nothing.
        tap(picture, R.id.currency_iv_share, R.string.app_toast_05);
        tap(picture, R.id.picturetranslate_tyuyin, R.string.app_toast_05);
        assertNull(shadowOf(picture).getNextStartedActivity());

        // A screen opened directly with an empty original trips the other guard, app_toast_04, on
        // share and on the original speaker.
        Intent intent = new Intent(main, PictureTranslateActivity.class)
                .putExtra("language_original", main.language_original)
                .putExtra("language_translations", main.language_translations)
                .putExtra("original", "");
        PictureTranslateActivity empty = Robolectric.buildActivity(PictureTranslateActivity.class, intent).setup().get();
        tap(empty, R.id.currency_iv_share, R.string.app_toast_04);
        tap(empty, R.id.picturetranslate_oyuyin, R.string.app_toast_04);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void speakersPlayEachSideInItsLanguage() throws Exception {
        PictureTranslateActivity picture = fromAlbum(png("HELLO WORLD", "SansSerif"));
        // The last player created after deliver cleared the list belongs to the new screen, and
        // both speakers reuse it.
        MediaPlayer player = players.get(players.size() - 1);
        TestSupport.await(() -> !text(picture, R.id.picturetranslate_tv_translation).isEmpty());
        picture.findViewById(R.id.picturetranslate_oyuyin).performClick();
        // The original side speaks with tl=zh and the text form-encoded, with the space as +; the
        // translation side uses tl=en, with [ and ] as %5B and %5D.
        awaitPlaying(player, "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl=zh&q=HELLO+WORLD");
        picture.findViewById(R.id.picturetranslate_tyuyin).performClick();
        awaitPlaying(player, "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl=en&q=%5Ben%5D+HELLO+WORLD");
    }

    @Test
    public void aSpeechThatFailsShowsItsToastAndLeavesNoThreadLooping() throws Exception {
        // With no media info for any source, the player cannot play, which drives the failure
        // path.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        PictureTranslateActivity picture = fromAlbum(png("HELLO WORLD", "SansSerif"));
        TestSupport.await(() -> !text(picture, R.id.picturetranslate_tv_translation).isEmpty());
        // The looping thread count must be the same after the failure, so the speech attempt
        // leaves no looper behind.
        long before = TestSupport.loopingThreads();
        tap(picture, R.id.picturetranslate_tyuyin, R.string.app_toast_15);
        TestSupport.sleep(300);
        assertEquals(before, TestSupport.loopingThreads());
    }

    @Test
    public void anExpiredGuestGetsLoginAndAnEndedMemberPaymentInsteadOfCameraOrAlbum() {
        // A pay time one second in the past expires the guest trial.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() - 1000);
        for (int button : new int[]{R.id.photo_camera, R.id.photo_album}) {
            TestSupport.pause();
            main.findViewById(button).performClick();
            // Each button must start only LoginActivity; the second getNextStartedActivity call
            // confirms that nothing else was started.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // A member whose end time has passed is sent to PaymentActivity instead.
        TestSupport.member("m1", "2020-01-01 00:00:00", "500");
        TestSupport.pause();
        main.findViewById(R.id.photo_camera).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pictureWithoutTextGivesToastAndNoScreen() throws Exception {
        ShadowActivity.IntentForResult album = request(R.id.photo_album);
        // A blank image yields no text: a toast and no new screen.
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("", "SansSerif"))));
        TestSupport.awaitToast("未识别到文字！");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private ShadowActivity.IntentForResult request(int button) {
        main.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Pops the same intent from the started queue, so later getNextStartedActivity checks see
        // only newer starts.
        assertEquals(request.intent, shadowOf(main).getNextStartedActivity());
        return request;
    }

    private PictureTranslateActivity fromAlbum(File png) {
        ShadowActivity.IntentForResult album = request(R.id.photo_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        return deliver(album.intent, new Intent().setData(Uri.fromFile(png)));
    }

    private PictureTranslateActivity deliver(Intent request, Intent data) {
        TestSupport.pause();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
        // The next screen may start later than receiveResult returns, so this waits for it.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Cleared here so only players created by the new screen remain.
        players.clear();
        return TestSupport.follow(main, PictureTranslateActivity.class);
    }

    private static void tap(Activity activity, int id, int toast) {
        // Clears earlier toasts so awaitToast can only match the one this click shows.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestSupport.awaitToast(activity.getString(toast));
    }

    private void awaitPlaying(MediaPlayer player, String url) {
        // Converts the expected URL through DataSource so it is compared in the same form the
        // shadow records.
        TestSupport.await(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(url).equals(shadowOf(player).getDataSource()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File png(String text, String font) throws Exception {
        // Headless AWT lets the image render without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 800, 200);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(font, Font.BOLD, 64));
        // A white 800x200 canvas with black bold 64-point text at x 40 and baseline 125; empty
        // text leaves the image blank.
        g.drawString(text, 40, 125);
        g.dispose();
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
