// Stand-in for the billing SDK's device helper: the device id (ANDROID_ID, else a UUID kept for the process).
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class Utils {
    private static String uuid;

    public static synchronized String getDevice(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
            }
            id = uuid;
        }
        return id;
    }
}
