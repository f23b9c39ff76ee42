package com.dallalix.teldatro.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Types of local media files, for uploads and attachments.
 */
public class MediaUrlUtils {

    /**
     * The start of a data URL for the file's contents: "data:" + its MIME type + ";base64,". The
     * base64 text from FileUtils follows it.
     */
    public static String getUrlPrefix(String path) {
        return "data:" + getMimeType(path) + ";base64,";
    }

    /**
     * The MIME type for the file's extension, or "application/octet-stream" when it is unknown.
     */
    public static String getMimeType(String path) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getMediaType(path));
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    /**
     * The attachment type of the file: its extension in lower case, such as "pdf" or "jpg", or ""
     * when it has none.
     */
    public static String getMediaType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
