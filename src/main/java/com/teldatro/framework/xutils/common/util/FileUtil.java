/*
 * Copies one file to another path as a byte stream. copy checks the source, creates the target's
 * folders, moves the bytes through a fixed 8192-byte buffer and closes both streams through
 * closeQuietly. It reports the outcome as a boolean instead of throwing.
 */
package com.teldatro.framework.xutils.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies the file at fromPath to toPath, creating toPath's folders and replacing a file that
     * is there. Returns false when the source is missing or the copy fails.
     */
    public static boolean copy(String fromPath, String toPath) {
        File from = new File(fromPath);
        // isFile is false both for a directory and for a missing path, so neither one is copied.
        if (!from.isFile()) {
            return false;
        }
        File to = new File(toPath);
        File parent = to.getParentFile();
        // getParentFile is null when toPath has no folder part, as in "a.txt", and then no folders
        // are made.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the file. Only len bytes are written, so a
            // shorter last chunk adds no stray bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Either stream can still be null here when opening it failed, and closeQuietly skips
            // a null.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
