/*
 * Reads video entries from Android's MediaStore and turns them into VideoInfoCache records. The
 * singleton holds a ContentResolver taken from the application context on the first getInstance
 * call, and both queries use it. loadAllVideos builds records for every listed video whose file
 * exists, while fillDetails updates one existing record in place from the row matching its path
 * and name. Query errors are caught and logged, so callers get whatever was gathered rather than
 * an exception.
 */
package com.dallalix.teldatro.module.video.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.FileUtils;
import com.teldatro.dblib.database.model.VideoInfoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoMediaLoader {

    private static volatile VideoMediaLoader instance;

    /**
     * Static and set only once, from the first caller's application context; contexts passed to
     * later calls are ignored.
     */
    private static ContentResolver resolver;

    private static final Object lock = new Object();

    private final String videoDir = Constants.StoragePaths.VIDEO_DIR;

    /**
     * Double-checked locking: resolver is written before the volatile instance, so a thread that
     * sees a non-null instance also sees the resolver.
     */
    public static VideoMediaLoader getInstance(final Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    resolver = context.getApplicationContext().getContentResolver();
                    instance = new VideoMediaLoader();
                }
            }
        }
        return instance;
    }

    public List<VideoInfoCache> loadAllVideos() {
        List<VideoInfoCache> videos = new ArrayList<VideoInfoCache>();
        Cursor cursor = null;
        try {
            String[] mediaColumns = {
                    MediaStore.Video.Media._ID, //视频id
                    MediaStore.Video.Media.DATA,//文件路径
                    MediaStore.Video.Media.DISPLAY_NAME,//文件名
                    MediaStore.Video.Media.SIZE,//文件大小
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.RESOLUTION
            };
            // Rows come back sorted by title; a null cursor leaves the returned list empty.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, MediaStore.Video.Media.DATE_MODIFIED, null, MediaStore.Video.Media.TITLE);
            if (cursor != null) {
                Logger.d("cursorCount = " + cursor.getCount());
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Rows whose DATA path fails FileUtils.exists are skipped.
                    if (FileUtils.exists(path)) {
                        int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        String videoName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        long modifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                        Logger.d("path" + path + "videoName = " + videoName);
                        // The thumbnail path drops the last four characters of the display name
                        // and adds .jpeg, e.g. clip.mp4 becomes PIC_DIR + clip.jpeg. A name
                        // shorter than four characters, or a null one, throws here; the outer
                        // catch then ends the scan and the videos gathered so far are returned.
                        String picUrl = Constants.StoragePaths.PIC_DIR + videoName.substring(0, videoName.length() - 4) + ".jpeg";
                        File file = new File(picUrl);
                        if (!file.exists()) {
                        }
                        VideoInfoCache video = new VideoInfoCache();
                        video.setVideoId(videoId);
                        video.setPath(path);
                        video.setName(videoName);
                        video.setPicUrl(picUrl);
                        video.setResolution(resolution);
                        video.setSize(size);
                        video.setDuration(duration);
                        videos.add(video);
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * 根据媒体库填充视频信息
     */
    public VideoInfoCache fillDetails(VideoInfoCache videoInfoCache) {
        // A null record, or one without a name, is returned untouched with no query made.
        if (videoInfoCache == null || videoInfoCache.getName() == null) {
            return videoInfoCache;
        }
        Cursor cursor = null;
        try {
            String[] mediaColumns = {
                    MediaStore.Video.Media._ID, //视频id
                    MediaStore.Video.Media.DATA,//文件路径
                    MediaStore.Video.Media.DISPLAY_NAME,//文件名
                    MediaStore.Video.Media.SIZE,//文件大小
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.RESOLUTION
            };
            // The path is passed as a bound selection argument, so only rows whose DATA equals it
            // exactly are returned.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, MediaStore.Video.Media.DATA + "=?", new String[]{videoInfoCache.getPath()}, MediaStore.Video.Media.TITLE);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    // A row counts only if its file exists and its display name equals the
                    // record's name; the first such row wins and the loop stops.
                    if (FileUtils.exists(path) && name != null && name.equals(videoInfoCache.getName())) {
                        int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                        // Only id, resolution, size and duration are overwritten; path and name
                        // stay as given, and the same object passed in is returned, so callers see
                        // the change through either reference.
                        videoInfoCache.setVideoId(videoId);
                        videoInfoCache.setResolution(resolution);
                        videoInfoCache.setSize(size);
                        videoInfoCache.setDuration(duration);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no matching row, the record comes back unchanged.
        return videoInfoCache;
    }


}
