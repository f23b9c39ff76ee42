package com.dallalix.teldatro.util;

/**
 * Text typed by the user.
 */
public class EditableUtils {

    /**
     * The typed text as a String, "" for null.
     */
    public static String getText(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /**
     * True when the text holds an emoji or other pictograph, which the server does not accept:
     * a character outside the basic plane, or one of the symbol and dingbat blocks
     * (U+2600 to U+27BF).
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
