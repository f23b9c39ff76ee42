/*
 * Static helpers for recorded video files: building file names, registering a saved file with the
 * media scanner, grabbing a thumbnail frame, and turning a download result code into a localized
 * message. Each method stands alone, with no shared state.
 */
package com.dallalix.teldatro.module.video.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.dallalix.teldatro.R;

public class VideoFileUtils {

    // Video

    public static String buildFlvName(int time, String userId, String serial) {
        // Names follow teldatro_<time>_<userId>_<serial>; e.g. time 30, user "7" and serial "a1"
        // give teldatro_30_7_a1.flv, and buildMp4Name differs only in the .mp4 extension.
        return "teldatro_" + time + "_" + userId + "_" + serial + ".flv";
    }

    public static String buildMp4Name(int time, String userId, String serial) {
        return "teldatro_" + time + "_" + userId + "_" + serial + ".mp4";
    }

    /**
     * Does nothing for an empty path or a null context. Once the scanner finishes, the uri it
     * reports is broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE through the same context.
     */
    public static void scanMedia(final Context context, String dstPath) {
        if (!TextUtils.isEmpty(dstPath) && context != null) {
            MediaScannerConnection.scanFile(context, new String[]{dstPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        }

    }

    /**
     * 获取视频截图
     *
     * @return Bitmap
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        // The bitmap stays null when the path cannot be opened, no frame is decoded or the
        // retriever throws any runtime error, since every catch only logs; callers must expect
        // null.
        Bitmap bitmap = null;
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(filePath);
            //获取一帧图片
            bitmap = retriever.getFrameAtTime();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        finally {
            // The retriever is released on every path; the catch also covers the checked
            // IOException that release declares.
            try {
                retriever.release();
            }
            catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * 获取下载异常信息
     */
    public static String getDownloadErrorMessage(Context context, String resultCode) {
        // A null code is handled before the switch because switching on a null String throws a
        // NullPointerException.
        if (resultCode == null) {
            return context.getString(R.string.video_download_error_no_video);
        }
        int id = R.string.video_download_error_no_video;
        // Each recognized code maps to one string resource; NO_VIDEO, any unrecognized code and a
        // null code all give the same no-video message. Matching is exact and case-sensitive.
        switch (resultCode) {
            case "START_REC_DOWN_SUCC"://启动下载成功
                id = R.string.video_download_error_failed;
                break;
            case "START_REC_DOWN_FAIL"://启动下载失败
                id = R.string.video_download_error_down_failed;
                break;
            case "START_REC_DOWN_IPC_NOT_EXIST"//通道不存在
                    :
                id = R.string.video_download_error_not_exist;
                break;
            case "START_REC_DOWN_IPC_IS_PALYING"://通道已经在播放
                id = R.string.video_download_error_ipc_playing;
                break;
            case "START_REC_DOWN_NOPLYER_ERR"://无可用下载资源
                id = R.string.video_download_error_noplayer;
                break;
            case "START_REC_DOWN_ERR_PER_LACK_CPU"//CPU占用过高或者CPU个数不够
                    :
                id = R.string.video_download_error_per_lack_cpu;
                break;
            case "START_REC_DOWN_ERR_NVR_DOWNOPP_EXIST"://设备已达到最大下载通道数（nvr）
                id = R.string.video_download_error_down_exist;
                break;
            case "NO_VIDEO"://暂无数据（没有视频）
                id = R.string.video_download_error_no_video;
                break;
            case "NVR_NO_DATA"://录像不存在
                id = R.string.video_download_error_no_data;
                break;
            case "NVR_EXCEPTION"://异常
                id = R.string.video_download_error_nvr_exception;
                break;
            case "DEVICE_NOT_EXIST"://设备不存在
                id = R.string.video_download_error_device_not_exist;
                break;
            case "RESULT_INVALID_PARAMETER"://参数非法
                id = R.string.video_download_error_invalid;
                break;
            case "PLATFORM_NOT_EXIST"://平台不存在
                id = R.string.video_download_error_platform_not_exist;
                break;
            default:
                id = R.string.video_download_error_no_video;
                break;
        }
        // The chosen id is resolved with the caller's context, so the text follows that context's
        // locale.
        return context.getString(id);
    }

}
