package com.dallalix.teldatro.util;

import java.io.UnsupportedEncodingException;

public class CharsetUtils {

    /**
     * The bytes as text in the given charset, or null when the charset is not supported.
     */
    public static String decode(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
