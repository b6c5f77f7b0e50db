/*
 * Robolectric tests of the login screen. They cover SMS code login with its 60-second resend
 * countdown, phone and code validation messages, WeChat sign-in through ShareSDK, and the main
 * screen refreshing a stored member from the backend. The helpers click a view and then run the
 * main looper's due tasks, so toasts and countdown updates appear before the assertions. The
 * paused clock only moves when a test calls idleFor.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800138000";

    private static LoginActivity open() {
        TestSupport.server();
        return Robolectric.setupActivity(LoginActivity.class);
    }

    private static void tap(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        // idle runs tasks already due without moving the clock, so the countdown shows its first
        // value right after a tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static String getCodeText(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.login_getcode)).getText().toString();
    }

    private static long sendSmsRequests() {
        // Streams the shared request list under its lock so the count is taken over a stable list.
        synchronized (TestSupport.server().requests()) {
            return TestSupport.server().requests().stream().filter(r -> r.startsWith("POST /sendSms")).count();
        }
    }

    @Test
    public void phoneAndSmsCodeLogInAndReturn101() {
        StandInServer server = TestSupport.server();
        LoginActivity login = open();
        // The root layout is padded by exactly the status bar height.
        assertEquals(Utils.getStatusBarHeight(login), login.findViewById(R.id.login_layout).getPaddingTop());

        type(login, R.id.login_phone, PHONE);
        tap(login, R.id.login_getcode);
        assertEquals("重新发送(60s)", getCodeText(login));
        // Each one-second step moves the label down by one: 60s, 59s, 58s.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("重新发送(59s)", getCodeText(login));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("重新发送(58s)", getCodeText(login));
        TestSupport.awaitToast("验证码发送成功！");
        // The server exposes the code it issued for this number.
        String code = server.smsCode(PHONE);
        assertNotNull(code);

        type(login, R.id.login_code, code);
        tap(login, R.id.login_login);
        TestSupport.await(login::isFinishing);
        // A successful login finishes with result code 101 and stores the phone as both id and
        // nickname.
        assertEquals(101, shadowOf(login).getResultCode());
        UserModel user = ConfigurationVariable.getUserModel();
        assertEquals(PHONE, user.getId());
        assertEquals(PHONE, user.getNickName());

        // Sixty more seconds, 62 in total, ends the countdown and restores the original label.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("发送验证码", getCodeText(login));
    }

    @Test
    public void badPhoneOrCodeIsRefusedAndNoSecondCodeDuringCountdown() {
        LoginActivity login = open();
        // Ten digits trips the length check first.
        type(login, R.id.login_phone, "1380013800");
        tap(login, R.id.login_getcode);
        assertEquals("请输入11位数手机号码！", TestSupport.toast());
        // Eleven digits, but the second digit is 2, outside 3-9, so the format check trips.
        type(login, R.id.login_phone, "12345678901");
        tap(login, R.id.login_getcode);
        assertEquals("您的手机号码格式有误！", TestSupport.toast());
        tap(login, R.id.login_login);
        assertEquals("您的手机号码格式有误！", TestSupport.toast());
        // No valid number was accepted, so no countdown started.
        assertEquals("发送验证码", getCodeText(login));

        type(login, R.id.login_phone, PHONE);
        tap(login, R.id.login_getcode);
        TestSupport.awaitToast("验证码发送成功！");
        long sent = sendSmsRequests();
        // A second tap mid-countdown must not add a send request; the short sleep gives any stray
        // request time to arrive.
        tap(login, R.id.login_getcode);
        TestSupport.sleep(300);
        assertEquals(sent, sendSmsRequests());
        // Five digits is rejected by length; six wrong digits then reach the code check.
        type(login, R.id.login_code, "12345");
        tap(login, R.id.login_login);
        assertEquals("请输入6位数验证码！", TestSupport.toast());
        type(login, R.id.login_code, "000000");
        tap(login, R.id.login_login);
        assertEquals("验证码错误！", TestSupport.toast());
        assertFalse(login.isFinishing());

        tap(login, R.id.login_colse);
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLogsInWithItsAccountAndFailsWithoutOne() {
        // The ShareSDK account set here is what the WeChat sign-in returns; its id, name and icon
        // become the stored user's id, nickname and image.
        ShareSDK.setAccount(Wechat.NAME, "wx_7001", "微信用户", "http://127.0.0.1/icon.png");
        LoginActivity login = open();
        tap(login, R.id.login_wx);
        TestSupport.await(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        UserModel user = ConfigurationVariable.getUserModel();
        assertEquals("wx_7001", user.getId());
        assertEquals("微信用户", user.getNickName());
        assertEquals("http://127.0.0.1/icon.png", user.getUser_Img());

        // Without an account, the sign-in fails with the timeout toast and the screen stays open.
        ShareSDK.setAccount(Wechat.NAME, null, null, null);
        LoginActivity again = open();
        tap(again, R.id.login_wx);
        TestSupport.awaitToast("网络连接超时！");
        assertFalse(again.isFinishing());
    }

    @Test
    public void mainScreenRefreshesTheLoggedInUserFromTheBackend() {
        // Guest trial values are set alongside a stored member with 0 characters, so only a
        // backend refresh can produce 5000 and the 30-day end time.
        ConfigurationVariable.setPayTime(System.currentTimeMillis() + 3 * 86400000L);
        ConfigurationVariable.setUserCount(1000);
        UserModel stored = new UserModel();
        stored.setId(PHONE);
        stored.setNickName(PHONE);
        stored.setUsableCount("0");
        ConfigurationVariable.setUserModel(stored);
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        TestSupport.server().setMember(PHONE, endTime, 5000);

        Robolectric.setupActivity(MainActivity.class);
        TestSupport.await(() -> "5000".equals(ConfigurationVariable.getUserModel().getUsableCount()));
        assertEquals(endTime, ConfigurationVariable.getUserModel().getEndTime());
    }
}
