package com.beldalia.android.cloudlogistics.utils;

import java.util.regex.Pattern;

/**
 * Format rules for what users type; each returns false for null.
 */
public class RegularUtil {

    /** 11 digits starting with 1: a mainland China mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 6-16 characters: a letter first, then letters, digits or underscores. */
    private static final Pattern USERNAME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{5,15}$");
    /** 8-16 letters and digits, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,16}$");
    /** The payment password: 6-16 letters and digits, with at least one of each. */
    private static final Pattern ZJ_PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$");

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isUsername(String s) {
        return s != null && USERNAME.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isZjPassword(String s) {
        return s != null && ZJ_PASSWORD.matcher(s).matches();
    }
}
