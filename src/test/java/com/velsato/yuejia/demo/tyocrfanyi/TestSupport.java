package com.velsato.yuejia.demo.tyocrfanyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared helpers of the tests: the stand-in server, waiting, toasts and following started activities. */
public final class TestSupport {

    private static StandInServer server;

    /** The stand-in server, started once, with the app pointed at it through tyocrfanyi.server. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0, Constant.BAIDU_TEXT_API_ID, Constant.BAIDU_TEXT_API_KEY);
            System.setProperty("tyocrfanyi.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Waits as a person would between two taps that open screens (BaseActivity drops a second tap within 800 ms). */
    public static void pause() {
        sleep(850);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the latest MyToast shown, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.layout_toast_tv)).getText().toString();
    }

    /** Waits until the latest toast shows the text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** Threads started by the app ("Thread-N") that sit in a Looper's loop, which never ends on its own. */
    public static long loopingThreads() {
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey().getName().startsWith("Thread-") && Arrays.stream(e.getValue())
                        .anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().contains("loop")))
                .count();
    }

    /** Logs in a user with the given membership end and characters left. */
    public static void member(String id, String endTime, String count) {
        UserModel user = new UserModel();
        user.setId(id);
        user.setEndTime(endTime);
        user.setUsableCount(count);
        ConfigurationVariable.setUserModel(user);
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private TestSupport() {
    }
}
