package com.dallalix.teldatro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dallalix.teldatro.session.Constants;

import java.io.IOException;

/**
 * Gives the path of an upright copy of a photo, for cropping and uploads.
 */
public class FilePathResolver {

    /**
     * A photo whose EXIF data says it was taken turned is rotated upright and saved into the
     * cache folder, and the copy's path is returned. Otherwise, or when it cannot be read, the
     * path itself is returned.
     */
    public static String resolvePath(String path, Context context) {
        int degree = readDegree(path);
        if (degree == 0) {
            return path;
        }
        try {
            Bitmap bitmap = FileUtils.decodeBitmap(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            String newPath = Constants.StoragePaths.CACHE_DIR + "rotated_" + System.currentTimeMillis() + ".jpg";
            FileUtils.saveBitmap(rotated, newPath);
            return newPath;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
