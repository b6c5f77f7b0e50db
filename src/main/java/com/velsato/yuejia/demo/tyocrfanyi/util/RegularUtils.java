/*
 * Checks a string against the 11-digit mobile pattern; null or empty input returns false before
 * the regex runs.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class RegularUtils {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }
}
