// Stand-in for the UMeng share SDK's PlatformConfig: keeps the QQ and WeChat keys.
package com.umeng.socialize;

public class PlatformConfig {
    private static String qqId;
    private static String qqKey;
    private static String weixinId;
    private static String weixinSecret;

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
