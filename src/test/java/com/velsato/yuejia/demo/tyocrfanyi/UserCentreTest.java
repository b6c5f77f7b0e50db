/*
 * Checks SettingsActivity and the screens it opens, with ConfigurationVariable set directly to a
 * guest trial or to member u1 built by member(). The header shows the remaining trial days, the
 * expiry text, or the membership days and characters. The avatar loads through Glide into a
 * circle, and clearing the cache leaves the user and trial alone. Logout, login, feedback, about
 * and payment each follow their own path. Clicks go through click(), and taps that open screens
 * are spaced by TestSupport.pause. The payment test ends by translating with the newly bought
 * characters.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;
import com.jude.rollviewpager.RollPagerView;
import com.velsato.yuejia.demo.tyocrfanyi.adapter.RollPagerAdapter;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private static final long DAY = 86400000L;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // alone in its own sandbox, which must not start a second stand-in server
    public void userCentreShowsTrialExpiryOrMembership() throws Exception {
        // Just under three days shows as 3, and two days less an hour shows as 2, so a started day
        // counts as a whole day.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 3 * DAY);
        ConfigurationVariable.setUserCount(800);
        String line = text(settings(), R.id.vip_tv);
        assertTrue(line, line.contains("会员试用3天") && line.contains("可查询字符数:800"));
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 2 * DAY - 3600000L);
        assertTrue(text(settings(), R.id.vip_tv).startsWith("会员试用2天"));

        // A trial that ended one second ago replaces the whole line with the expiry text.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() - 1000);
        assertEquals("会员已到期", text(settings(), R.id.vip_tv));

        // A 40x20 red PNG is written to the app's files directory, and its path becomes the
        // member's picture.
        File img = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(img)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigurationVariable.setUserModel(member(5, 1200, img.getPath()));
        SettingsActivity member = settings();
        assertEquals("会员日期:5天,字符数1200", text(member, R.id.vip_tv));
        assertEquals("小明", text(member, R.id.personal_name));
        // The logout button shows only while a member is logged in.
        assertEquals(View.VISIBLE, member.findViewById(R.id.personal_getout).getVisibility());
        ImageView avatar = member.findViewById(R.id.personal_avatar);
        // Glide loads off the main thread, so the test polls until the drawable is Glide's own
        // rather than the placeholder.
        TestSupport.await(() -> loaded(avatar.getDrawable()) != null);
        // the 40x20 picture cropped to a circle: a square, red inside, clear in the corners
        Drawable round = loaded(avatar.getDrawable());
        int size = round.getIntrinsicWidth();
        assertEquals(size, round.getIntrinsicHeight());
        Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        round.setBounds(0, 0, size, size);
        round.draw(new Canvas(drawn));
        // A red centre and a fully clear corner show that the picture was cropped to a circle.
        assertEquals(Color.RED, drawn.getPixel(size / 2, size / 2));
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
    }

    @Test
    public void cacheSizeCountsCacheImgAndMp3AndClearingKeepsTheMemberAndTheTrial() throws Exception {
        // Storage is marked mounted before files are written under Constant.IMG_PATH and MP3_PATH.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long trialEnd = System.currentTimeMillis() + 2 * DAY;
        ConfigurationVariable.setPayTime(trialEnd);
        ConfigurationVariable.setUserCount(300);
        ConfigurationVariable.setUserModel(member(5, 1200, ""));
        // Three 512-byte files go one into each counted place. The wav file sits in a subfolder,
        // so the size must be summed through folders.
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.tmp"));
        write(new File(Constant.IMG_PATH, "b.jpg"));
        write(new File(Constant.MP3_PATH, "old/c.wav"));

        SettingsActivity settings = settings();
        // 3 × 512 = 1536 bytes, shown as 1536 / 1024 = 1.50KB.
        assertEquals("1.50KB", text(settings, R.id.setting_caching));
        click(settings.findViewById(R.id.setting_clearcaching));
        // After clearing, 0 bytes is shown as 0.0B and both folders are empty, the subfolder
        // included.
        assertEquals("0.0B", text(settings, R.id.setting_caching));
        assertEquals(0, new File(Constant.IMG_PATH).list().length);
        assertEquals(0, new File(Constant.MP3_PATH).list().length);
        assertEquals(trialEnd, ConfigurationVariable.getPayTime());
        assertEquals(300, ConfigurationVariable.getUserCount());
        assertTrue(Utils.isLogin());
        // A newly built screen still shows the member line, so the user model survives the clear.
        assertEquals("会员日期:5天,字符数1200", text(settings(), R.id.vip_tv));
    }

    @Test
    public void languageDownloadSaysThereIsNoPackage() {
        SettingsActivity settings = settings();
        click(settings.findViewById(R.id.setting_dowlanguage));
        TestSupport.awaitToast(settings.getString(R.string.app_toast_11));
    }

    @Test
    public void logoutAsksFirstAndOnlyConfirmMakesAGuest() {
        ConfigurationVariable.setUserModel(member(5, 1200, ""));
        SettingsActivity settings = settings();
        View getout = settings.findViewById(R.id.personal_getout);
        click(getout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog_positive only closes the dialog and keeps member u1.
        click(dialog.findViewById(R.id.dialog_positive));
        assertFalse(dialog.isShowing());
        assertEquals("u1", ConfigurationVariable.getUserModel().getId());
        assertEquals("小明", text(settings, R.id.personal_name));

        click(getout);
        dialog = ShadowDialog.getLatestDialog();
        // dialog_negative logs out, after which the name shows the login prompt and the logout
        // button is hidden.
        click(dialog.findViewById(R.id.dialog_negative));
        assertFalse(dialog.isShowing());
        assertFalse(Utils.isLogin());
        assertEquals("点击登录", text(settings, R.id.personal_name));
        assertEquals(View.GONE, getout.getVisibility());
    }

    @Test
    public void memberCentreOpensLoginForAGuestAndPaymentOnceLoggedIn() {
        SettingsActivity settings = settings();
        Intent login = null;
        // For a guest, each of the three views opens LoginActivity. pause spaces the taps so none
        // is dropped.
        for (int id : new int[]{R.id.personal_membercentre, R.id.personal_avatar, R.id.personal_name}) {
            TestSupport.pause();
            click(settings.findViewById(id));
            login = shadowOf(settings).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }

        ConfigurationVariable.setUserModel(member(5, 1200, ""));
        // Result code 101 from login refreshes the header from the user model set just before.
        shadowOf(settings).receiveResult(login, 101, null);
        assertEquals("会员日期:5天,字符数1200", text(settings, R.id.vip_tv));
        assertEquals("小明", text(settings, R.id.personal_name));
        TestSupport.pause();
        click(settings.findViewById(R.id.personal_avatar));
        // For a member, tapping the avatar opens nothing.
        assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());
        TestSupport.pause();
        click(settings.findViewById(R.id.personal_membercentre));
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void feedbackChecksPhoneThenContentThenThanksAndCloses() {
        SettingsActivity settings = settings();
        TestSupport.pause();
        click(settings.findViewById(R.id.setting_feedback));
        FeedbackActivity feedback = TestSupport.follow(settings, FeedbackActivity.class);
        EditText phone = feedback.findViewById(R.id.feedback_phone);
        EditText content = feedback.findViewById(R.id.feedback_content);
        View send = feedback.findViewById(R.id.feedback_send);

        content.setText("好用");
        click(send);
        TestSupport.awaitToast(feedback.getString(R.string.app_toast_13));
        phone.setText("13800138000");
        content.setText("  ");
        click(send);
        TestSupport.awaitToast(feedback.getString(R.string.app_toast_14));
        phone.setText("1380013800");
        content.setText("好用");
        click(send);
        TestSupport.awaitToast(feedback.getString(R.string.app_toast_13));
        assertFalse(feedback.isFinishing());
        phone.setText("13800138000");
        click(send);
        TestSupport.awaitToast(feedback.getString(R.string.app_toast_12));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionName() {
        SettingsActivity settings = settings();
        TestSupport.pause();
        click(settings.findViewById(R.id.setting_about));
        AboutActivity about = TestSupport.follow(settings, AboutActivity.class);
        assertEquals("1.0.0", text(about, R.id.about_tv));
    }

    @Test
    public void paymentPagesThePackagesAndAPaidCreditedOrderMakesTheUserAMember() {
        // Paid is false at first, so the first order comes back unpaid.
        GeetolSDK.setPaid(false);
        ConfigurationVariable.setUserModel(member(0, 0, ""));
        SettingsActivity settings = settings();
        TestSupport.pause();
        click(settings.findViewById(R.id.personal_membercentre));
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, open).setup().get();
        ListView list = payment.findViewById(R.id.payment_list);
        // The package list fills after a load, so the test waits until rows are laid out.
        TestSupport.await(() -> list.getChildCount() > 2);
        assertEquals(4, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("15w字符", ((TextView) first.findViewById(R.id.pay_name)).getText().toString());
        assertEquals("¥30", ((TextView) first.findViewById(R.id.pay_price)).getText().toString());
        RollPagerAdapter pages = (RollPagerAdapter) ((RollPagerView) payment.findViewById(R.id.payment_rollpager))
                .getViewPager().getAdapter();
        assertEquals(4, pages.getRealCount());
        // The pager pages give the same four packages as the list, with full character counts,
        // such as 150000 for the row shown as 15w.
        String[] packages = {"150000字符 ¥30", "300000字符 ¥50", "600000字符 ¥88", "1000000字符 ¥128"};
        for (int i = 0; i < 4; i++) {
            View page = pages.getView(list, i);
            assertEquals(packages[i], ((TextView) page.findViewById(R.id.payment_days)).getText() + " "
                    + ((TextView) page.findViewById(R.id.payment_money)).getText());
        }

        // An unpaid order shows the incomplete toast, keeps the screen open and credits nothing.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        TestSupport.awaitToast("支付未完成！");
        assertFalse(payment.isFinishing());
        assertEquals("0", ConfigurationVariable.getUserModel().getUsableCount());

        GeetolSDK.setPaid(true);
        // Starting and then stopping a server leaves a URL with nothing listening, so the paid
        // order's report fails with the server error toast.
        StandInServer down = StandInServer.start(0, "", "");
        down.stop();
        System.setProperty("tyocrfanyi.server", down.url());
        try {
            list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
            TestSupport.awaitToast("服务器异常！");
            assertFalse(payment.isFinishing());
        } finally {
            System.setProperty("tyocrfanyi.server", TestSupport.server().url());
        }
        // The shared server now records u1 as ending in 30 days with 600000 characters, and the
        // app takes these values from its reply.
        TestSupport.server().setMember("u1", member(30, 0, "").getEndTime(), 600000);
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        TestSupport.await(payment::isFinishing);
        // Success finishes with code 101, which is handed back to settings so the header is
        // refreshed.
        assertEquals(101, shadowOf(payment).getResultCode());
        assertEquals("600000", ConfigurationVariable.getUserModel().getUsableCount());
        shadowOf(settings).receiveResult(open, 101, null);
        assertEquals("会员日期:30天,字符数600000", text(settings, R.id.vip_tv));

        // With the bought characters, typing hello and passing one second gives [en] hello.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.wordtranslate_et_original)).setText("hello");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.await(() -> "[en] hello".equals(text(main, R.id.wordtranslate_et_translation)));
    }

    private static SettingsActivity settings() {
        // Runs due main-looper tasks after setup, so the header and cache size are filled before
        // they are read.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Taps, then idles: ButterKnife re-enables clicks through a posted runnable. */
    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds member u1 whose end time is now plus the given days, in the format the app parses,
     * with the count stored as a string.
     */
    private static UserModel member(int days, int count, String img) {
        UserModel user = new UserModel();
        user.setId("u1");
        user.setNickName("小明");
        user.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(System.currentTimeMillis() + days * DAY));
        user.setUsableCount(String.valueOf(count));
        user.setUser_Img(img);
        return user;
    }

    /** The picture Glide set (last layer of its cross-fade), or null while the placeholder shows. */
    private static Drawable loaded(Drawable drawable) {
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Only a drawable whose class comes from the com.bumptech package counts as loaded.
        return drawable != null && drawable.getClass().getName().startsWith("com.bumptech") ? drawable : null;
    }

    private static void write(File file) throws Exception {
        // Creates parent folders, such as old/ under MP3_PATH, before writing 512 zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[512]);
        }
    }
}
