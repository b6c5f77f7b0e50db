// Stand-in for the ShareSDK sign-in: a platform (QQ, Wechat) whose authorize() answers on the main
// thread with the account set by ShareSDK.setAccount, or an error when none is set.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final String[] account = ShareSDK.getAccount(name);
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                l.onError(this, ACTION_AUTHORIZING, new Throwable("no account"));
                return;
            }
            db.set(account[0], account[1], account[2]);
            authValid = true;
            l.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        });
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.set(null, null, null);
    }
}
