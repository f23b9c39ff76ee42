/*
 * Hashes text with any algorithm name MessageDigest accepts and encodes the digest as lowercase
 * hex, two characters per byte.
 */
package com.oblaria.okhttplib.okhttp.platform;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能：计算字符串的摘要，返回小写十六进制
 */
public class DigestUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @param algorithm 摘要算法，如"md5"
     * @param text      UTF-8编码后计算的文字
     * @return 十六进制摘要
     */
    public static String digest(String algorithm, String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            // The encoding is fixed to UTF-8, so the same text gives the same digest whatever the
            // platform default is.
            byte[] bytes = messageDigest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble first, then low nibble. The mask drops the sign bits a negative byte
                // keeps after the shift, so 0xA3 (-93) becomes "a3".
                builder.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception carrying that name, so
            // callers need no checked catch.
            throw new IllegalArgumentException(algorithm, e);
        }
    }
}
