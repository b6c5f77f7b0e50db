// Stand-in for the ShareSDK sign-in: one Platform per name, signed in with the account a test set
// with setAccount.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, String[]> accounts = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    // Test hook: the account authorize() signs in with on this platform (userId null clears it).
    public static synchronized void setAccount(String name, String userId, String userName, String userIcon) {
        if (userId == null) {
            accounts.remove(name);
        } else {
            accounts.put(name, new String[]{userId, userName, userIcon});
        }
    }

    static synchronized String[] getAccount(String name) {
        return accounts.get(name);
    }
}
