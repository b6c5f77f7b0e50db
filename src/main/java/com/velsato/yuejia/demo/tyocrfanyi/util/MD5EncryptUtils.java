package com.velsato.yuejia.demo.tyocrfanyi.util;

import java.security.MessageDigest;

/**
 * MD5 helper for request signatures.
 */
public class MD5EncryptUtils {

    /**
     * Lower-case hex MD5 of text's bytes in the given charset.
     */
    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
