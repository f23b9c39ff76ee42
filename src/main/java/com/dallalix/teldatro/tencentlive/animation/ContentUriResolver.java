package com.dallalix.teldatro.tencentlive.animation;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;

/**
 * Two static helpers of the course screens: the file path behind a picked image's Uri, and the
 * course chosen in a list, kept until the course screens read it.
 */
public class ContentUriResolver {

    private static CourseInfor currentCourse;

    private ContentUriResolver() {
    }

    /**
     * Keeps the course chosen in a list and copies it into LiveRoomState, where the course screens
     * read it (its id, title, host, counts and state), as SearchLivePopWindow.assignCurLiveInfo
     * does for its own list.
     */
    public static void setCurrentCourse(CourseInfor course) {
        currentCourse = course;
        LiveRoomState.reset();
        if (!TextUtils.isEmpty(course.getHeadUrl())) {
            LiveRoomState.setHostAvatar(course.getHeadUrl());
        }
        LiveRoomState.setTitle(course.getTitle());
        LiveRoomState.setHostId(course.getAnnouncer());
        if (!TextUtils.isEmpty(course.getSpeaker())) {
            LiveRoomState.setHostName(course.getSpeaker());
        }
        LiveRoomState.setRoomNum(course.getId());
        LiveRoomState.setCourseId(course.getId());
        if (!TextUtils.isEmpty(course.getHeartBeat())) {
            LiveRoomState.setAdmireCount(Integer.parseInt(course.getHeartBeat()));
        }
        if (!TextUtils.isEmpty(course.getViewCount())) {
            LiveRoomState.setMemberCount(Integer.parseInt(course.getViewCount()) + 1);
        }
        LiveRoomState.setCoverUrl(course.getPath());
        LiveRoomState.setIntro(course.getSpeakerDescription());
        LiveRoomState.setState(course.getStatus());
        LiveRoomState.setCourseDescription(course.getDescription());
        LiveRoomState.setRecording(course.getHasRecord() != 0);
    }

    /**
     * The course last chosen in a course list, or null.
     */
    public static CourseInfor getCurrentCourse() {
        return currentCourse;
    }

    /**
     * The file path of a picked image. A file Uri gives its own path; a media or downloads
     * document, an external-storage document or a plain content Uri is looked up in its provider.
     * Returns null when nothing is found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" lies on the primary external storage.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                Uri contentUri;
                try {
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                } catch (NumberFormatException e) {
                    return null;
                }
                return queryData(context, contentUri, null, null);
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" is row 42 of the image table.
                String[] split = docId.split(":");
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
