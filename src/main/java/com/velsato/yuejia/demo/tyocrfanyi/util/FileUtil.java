/*
 * Picks the external storage root when it is mounted, otherwise the app's internal files
 * directory.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import android.content.Context;
import android.os.Environment;

public class FileUtil {

    /** SD 卡根目录，未挂载时用应用内部的 files 目录 */
    public static String getSDPath(Context context) {
        // Any state other than MEDIA_MOUNTED, including read-only storage, falls back to internal
        // storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
