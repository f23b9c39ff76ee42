package com.teldatro.framework.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册加载
 * <p>
 * Reads the device's pictures from the media store and groups them by album. The albums are kept
 * until clearCache, so later calls to getBuckets return the same list.
 */
public class AlbumLoader {

    private static AlbumLoader instance;

    private Context context;
    private List<ImageBucket> buckets;

    private AlbumLoader() {
    }

    public static synchronized AlbumLoader getInstance() {
        if (instance == null) {
            instance = new AlbumLoader();
        }
        return instance;
    }

    /**
     * Keeps the application context, which the media store query needs.
     */
    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The albums in the order of their newest picture, each with its pictures newest first. Runs a
     * query, so call it off the main thread.
     */
    public synchronized List<ImageBucket> getBuckets() {
        if (buckets != null) {
            return buckets;
        }
        LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = bucketMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        bucketMap.put(bucketId, bucket);
                    }
                    bucket.imageItems.add(new ImageItem(path));
                }
            } finally {
                cursor.close();
            }
        }
        buckets = new ArrayList<ImageBucket>(bucketMap.values());
        return buckets;
    }

    public synchronized void clearCache() {
        buckets = null;
    }
}
