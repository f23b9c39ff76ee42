package com.dallalix.teldatro.util;

import com.dallalix.teldatro.session.Constants;

import java.io.File;

public class FileUtils3 {

    /**
     * Path of a file of that name in the cache folder, or null when the folder cannot be made.
     */
    public static String getFilePath(String fileName) {
        File dir = new File(Constants.StoragePaths.CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName).getPath();
    }
}
