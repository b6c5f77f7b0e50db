package com.velsato.yuejia.demo.tyocrfanyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a phone would (README: mvn test -Dtest=StartApp): the manifest's
 * launcher, then the screen it opens; on the guide it pages to the last page and taps its button. Each
 * screen's texts are printed and a PNG of it is written to target/start-N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        int n = 1;
        while (screen != null) {
            show(screen, n++);
            if (!(screen instanceof GuideActivity)) {
                break;
            }
            ((ViewPager) screen.findViewById(R.id.guide_pager)).setCurrentItem(2);
            show(screen, n++);
            TestSupport.pause();
            screen.findViewById(R.id.guide_btn).performClick();
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Starts the intent's activity; a screen that finishes at once (the launcher) hands on to the one it starts. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        return activity.isFinishing() ? open(shadowOf(activity).getNextStartedActivity()) : activity;
    }

    private void show(Activity screen, int n) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen " + n + ": " + screen.getClass().getSimpleName() + texts);
        Bitmap bitmap = Utils.convertViewToBitmap(screen);
        String file = "target/start-" + n + "-" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
