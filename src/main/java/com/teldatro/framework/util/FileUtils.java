/*
 * Reads a text file from the app's assets into a string. Any I/O failure is logged and gives null.
 */
package com.teldatro.framework.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads a file from the app's assets as UTF-8 text. A missing or unreadable file gives null.
     */
    public static String readAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is copied in 4096-byte chunks until read returns -1. A file of any length
            // is gathered whole, and an empty file gives "".
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after all the bytes are collected, so a multi-byte UTF-8
            // character split across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("FileUtils", "readAsset " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            // in stays null when open itself failed, so only a stream that was opened gets closed.
            // A failure to close is printed and does not change the result already returned.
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
