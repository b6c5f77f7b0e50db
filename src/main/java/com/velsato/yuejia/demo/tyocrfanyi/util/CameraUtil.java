/*
 * Saves a bitmap as a timestamp-named PNG in the app's image folder and returns its absolute path.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import android.graphics.Bitmap;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {

    /** 把图片存成 PNG（文件名为时间戳）放在 Constant.IMG_PATH 下，返回文件路径 */
    public static String saveToFile(Bitmap bitmap) throws IOException {
        File dir = new File(Constant.IMG_PATH);
        // Creates the folder if missing; if it already exists, nothing changes.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect; a false return is turned
            // into an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("could not write " + file);
            }
        } finally {
            // Closed in finally so the stream is released when compression fails.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
