package com.dallalix.teldatro.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks the form of phone numbers, MAC addresses, e-mail addresses and identity card numbers
 * typed by the user. A null or empty text fails every check.
 */
public class PhoneValidator {

    /**
     * 11 digits starting with 1, such as 13800001234.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Six hex pairs, with or without ":" or "-" between them.
     */
    private static final Pattern MAC_ADDRESS = Pattern.compile("^([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 18 characters: 17 digits and a digit or X check character.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * The older 15-digit form.
     */
    private static final Pattern OLD_ID_CARD = Pattern.compile("^\\d{15}$");

    public static boolean isValidPhone(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isMacAddress(String mac) {
        return matches(MAC_ADDRESS, mac);
    }

    public static boolean isValidEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean isValidIdCard(String idCard) {
        return matches(ID_CARD, idCard);
    }

    public static boolean isValidOldIdCard(String idCard) {
        return matches(OLD_ID_CARD, idCard);
    }

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }
}
