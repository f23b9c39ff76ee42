/*
 * Hashes a file's bytes with MD5 and returns the digest as a hex string. The file is read in
 * 8192-byte chunks into a MessageDigest, and the 16-byte digest is then turned into hex. A read
 * failure or a missing MD5 algorithm yields null instead of an exception.
 */
package com.teldatro.framework.xutils.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class Md5Utils {

    private Md5Utils() {
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits; null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        // A null file, a directory or a missing path returns null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns a negative byte into the range 0..255, and %02x pads it to two
                // digits. For example, byte -1 gives "ff" and byte 10 gives "0a", so 16 bytes
                // always give 32 digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
