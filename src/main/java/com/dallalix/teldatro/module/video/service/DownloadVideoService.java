/*
 * Downloads one video per intent over HTTP into a local file on the IntentService worker thread,
 * reporting progress as EventBus DownloadTask events and as a progress notification. After a
 * successful download it transcodes the file with FFmpegRunner, then fills in media details, saves
 * a thumbnail and stores the record through CacheManager on an Rx io thread. onHandleIntent blocks
 * on a CountDownLatch until a failure path or one of the finish callbacks counts it down, so the
 * asynchronous transcode and Rx work end before the intent counts as handled. A TaskStatus event
 * on the main thread can cancel a download by disconnecting the shared connection, deleting the
 * partial file and stopping the service.
 */
package com.dallalix.teldatro.module.video.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.oblaria.ffmpeglib.FFmpegCallback;
import com.oblaria.ffmpeglib.FFmpegRunner;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.download.DownloadTask;
import com.dallalix.teldatro.module.video.download.TaskStatus;
import com.dallalix.teldatro.module.video.media.TicketVideoCache;
import com.dallalix.teldatro.module.video.media.VideoFileUtils;
import com.dallalix.teldatro.module.video.media.VideoMediaLoader;
import com.dallalix.teldatro.push.NotificationClickReceiver;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.teldatro.dblib.CacheManager;
import com.teldatro.dblib.database.model.VideoInfoCache;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadVideoService extends IntentService {

    /**
     * One-shot latch, recreated for each intent; onHandleIntent waits on it, and it is counted
     * down by the download failure path or by the finish or error handlers of finishDownloadTask.
     */
    private CountDownLatch completionLatch;

    // 下载的视频总大小，单位：字节
    private double expectedTotalBytes = 3 * 1024 * 1024;

    /**
     * Path of the raw downloaded file; it is deleted on cancel and again once transcoding
     * finishes.
     */
    private String localFilePath;

    /**
     * Kept as a field so the main-thread cancel handler can disconnect the connection that the
     * worker thread is reading from.
     */
    private HttpURLConnection connection;

    /**
     * Running byte count for the current download, reset to 0 at the start of downloadToFile and
     * divided by expectedTotalBytes to get a percent.
     */
    private long downloadedBytes;

    /**
     * Set true only after an HTTP 200 with an open output stream and reset on any exception; the
     * finally block uses it to choose transcoding or failure.
     */
    private boolean downloading = false;

    /**
     * Mirrors the last TaskStatus event and is copied into every DownloadTask event this service
     * posts.
     */
    private boolean cancelled = false;
    // 当前服务准备下载的视频信息
    private VideoInfoCache videoInfo;

    /**
     * Each read fills at most 10240 bytes, so progress is checked once per chunk of up to that
     * size.
     */
    private static final int BUFFER_SIZE = 10 * 1024; // 10K

    private NotificationManager notificationManager;

    private NotificationHelper notificationHelper;

    /**
     * Only one of the two builders is created in onCreate, chosen by SDK level, and
     * updateNotification applies the same check to pick which one to use.
     */
    private Notification.Builder notificationBuilder;

    private NotificationCompat.Builder compatBuilder;

    /**
     * Serves as the progress notification id, as the broadcast PendingIntent request code and as
     * the "type" extra on the success intent.
     */
    private static final int NOTIFICATION_REQUEST_ID = 1024;

    /**
     * The name is passed to IntentService as the name of its worker thread.
     */
    public DownloadVideoService() {
        super("DownloadVideoService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("okhttp", "DownloadVideoService onCreate");
        // The isRegistered check keeps a repeated registration from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        notificationHelper = new NotificationHelper(this);
        final int smallIcon = getApplicationInfo().icon;
        notificationManager = notificationHelper.getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the builder needs a channel id, here "teldatro".
            notificationBuilder = new Notification.Builder(getApplicationContext(), "teldatro")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(smallIcon)
                    .setTicker(getString(R.string.start_download_video))
                    .setAutoCancel(true);
        } else {
            compatBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(smallIcon)
                    .setTicker(getString(R.string.start_download_video))
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
        }
        // Entering the foreground right away, with a "running" message, is what keeps the service
        // alive while it downloads.
        showForegroundNotification(getString(R.string.app_name), getString(R.string.running));
    }

    /**
     * 显示前台服务的通知以提高服务的存活率
     *
     * @param contentTitle   通知标题
     * @param contentMessage 通知内容
     */
    public void showForegroundNotification(String contentTitle, String contentMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the foreground notification is built on the channel, after the
            // channel is created. Progress uses id NOTIFICATION_REQUEST_ID (1024), separate from foreground id
            // 12, so updates never replace the foreground notification.
            this.startForeground(12, notificationHelper.buildForegroundNotification(contentTitle, contentMessage));
        } else {
            // Before O the helper returns a compat builder, which is built here into the
            // foreground notification.
            Notification notification = notificationHelper.buildCompatNotification(contentTitle, contentMessage).build();
            this.startForeground(12, notification);
        }
    }

    /**
     * Progress is a sentinel: a negative value shows the failure text, 100 shows success with a
     * tap action, and 0 to 99 shows the percent; anything above 100 is ignored. For example,
     * failure paths pass -1, and finishDownloadTask passes 100 only after the record is stored.
     */
    private void updateNotification(int progress) {
        if (progress > 100) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent contentIntent;
            if (progress < 0) {
                notificationBuilder.setContentText(getString(R.string.download_fail));
                // Failure and in-progress states get a PendingIntent wrapping an empty Intent.
                contentIntent = PendingIntent.getActivity(DownloadVideoService.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (progress == 100) {
                notificationBuilder.setContentText(getString(R.string.video_download_success))
                        .setProgress(100, progress, false);
                // On success a tap is sent as a broadcast to NotificationClickReceiver carrying
                // the final, transcoded video path under "data".
                Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
                intent.putExtra("data", videoInfo.getPath());
                Logger.t("JANEDOE").i(videoInfo.getPath());
                intent.putExtra("type", NOTIFICATION_REQUEST_ID);
                // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the
                // same request code, so the receiver gets the latest path.
                contentIntent = PendingIntent.getBroadcast(getApplicationContext(),
                        NOTIFICATION_REQUEST_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                notificationBuilder.setContentText(getString(R.string.update_download_progress, progress))
                        .setProgress(100, progress, false);

                contentIntent = PendingIntent.getActivity(DownloadVideoService.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            notificationBuilder.setContentIntent(contentIntent);
            // Reusing id 1024 makes each update replace the previous progress notification instead
            // of stacking new ones.
            notificationManager.notify(NOTIFICATION_REQUEST_ID, notificationBuilder.build());
        } else {
            PendingIntent contentIntent;
            if (progress < 0) {
                compatBuilder.setContentText(getString(R.string.download_fail));
                contentIntent = PendingIntent.getActivity(DownloadVideoService.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (progress == 100) {
                compatBuilder.setContentText(getString(R.string.video_download_success))
                        .setProgress(100, progress, false);
                Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
                intent.putExtra("data", videoInfo.getPath());
                Logger.t("JANEDOE").i(videoInfo.getPath());
                // Unlike the O and later branch, the pre-O success intent carries a "progress"
                // extra rather than "type".
                intent.putExtra("progress", progress);
                contentIntent = PendingIntent.getBroadcast(getApplicationContext(),
                        NOTIFICATION_REQUEST_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                compatBuilder.setContentText(getString(R.string.update_download_progress, progress))
                        .setProgress(100, progress, false);
                contentIntent = PendingIntent.getActivity(DownloadVideoService.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            compatBuilder.setContentIntent(contentIntent);
            notificationManager.notify(NOTIFICATION_REQUEST_ID, compatBuilder.build());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("okhttp", "DownloadVideoService onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 取消或删除实体所引发的下载任务取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskStatus event) {
        // Runs on the main thread, possibly while the worker thread is still inside the read loop
        // of downloadToFile.
        if (event == null) {
            return;
        }

        // Assigned on every event, so a non-cancel event clears an earlier cancel flag.
        cancelled = event.isCancel();
        if (event.isCancel()) {
            if (connection != null) {
                connection.disconnect();
            }
            // Removes the partially written raw file.
            FileUtils.deleteFile(localFilePath);

            stopSelf();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (null == intent) {
            return;
        }
        videoInfo = intent.getParcelableExtra("data");
        // 当前文件的下载地址
        String url = intent.getStringExtra("tab_message");
        // If the record, URL or target path is missing, a -1 event is posted and the method
        // returns before any latch is created.
        if (videoInfo == null || url == null || videoInfo.getPath() == null) {
            EventBus.getDefault().post(new DownloadTask(-1, cancelled));
            return;
        }
        localFilePath = videoInfo.getPath();
        // The expected size is an estimate from the clip length in seconds: 60 gives 3 MiB, 300
        // gives 14 MiB, 600 gives 32 MiB, and any other value gives 0.2 MiB (209715.2 bytes). For
        // a 300-second clip, 7340032 bytes read gives 7340032 * 100 / 14680064 = 50 percent.
        switch (videoInfo.getAlongTime()) {
            case 60:
                expectedTotalBytes = 3 * 1024 * 1024;
                break;
            case 60 * 5:
                expectedTotalBytes = 14 * 1024 * 1024;
                break;
            case 60 * 10:
                expectedTotalBytes = 32 * 1024 * 1024;
                break;
            default:
                expectedTotalBytes = 0.2 * 1024 * 1024;
                break;
        }

        File file = BitmapSaver.createFile(localFilePath);
        try {
            // The latch must exist before downloadToFile runs, because its failure path counts it
            // down synchronously.
            completionLatch = new CountDownLatch(1);
            downloadToFile(url, file);
            // Blocks the worker thread until the failure path or a finishDownloadTask handler,
            // which runs on the main thread, counts the latch down.
            completionLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载到当前文件夹
     *
     * @param urlStr 地址
     * @param file   具体的文件保存地址
     */
    private void downloadToFile(String urlStr, File file) {
        // Resetting both fields keeps values from a previous intent from leaking into this
        // download.
        downloading = false;
        downloadedBytes = 0;
        FileOutputStream fos = null;
        try {
            // If the file cannot be opened, fos stays null, the read loop is skipped, downloading
            // stays false and the failure path runs.
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream ips = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // Requesting identity encoding asks the server for uncompressed bytes, so the byte
            // count matches what is written to disk.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            ips = connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && fos != null) {
                downloading = true;
                int len = 0;
                byte[] buf = new byte[BUFFER_SIZE];
                long old = 0;
                while ((len = ips.read(buf)) != -1) {
                    if (fos != null) {
                        fos.write(buf, 0, len);
                        // downloadedBytes is a field and is reset at the start of each
                        // download.
                        downloadedBytes += len;
                        // The percent is relative to the estimate, not the real size, so a file
                        // larger than the estimate yields values above 100. For example, 6 MiB
                        // read against a 3 MiB estimate gives 200.
                        int currentProgress = (int) (downloadedBytes * 100 / expectedTotalBytes);
                        // An event and a notification update go out only when the integer percent
                        // rises above the last computed value, at most about once per percent.
                        if (downloadedBytes > 0 && currentProgress > old) {
                            LogUtils.log("okhttp", "progress" + currentProgress + "downloadLength" + downloadedBytes);
                            // 100 is held back to 99 so that the success state, with its
                            // notification tap action and path, comes only from finishDownloadTask
                            // after transcoding.
                            if (currentProgress == 100) {
                                currentProgress = 99;
                            }
                            EventBus.getDefault().post(new DownloadTask(currentProgress, cancelled));
                            updateNotification(currentProgress);
                        }
                        old = currentProgress;
                    }
                }
            }
        } catch (Exception e) {
            downloading = false;
            LogUtils.log("okhttp", "error" + e.getMessage());
            CrashReportUtil.reportException(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (ips != null) {
                    ips.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the latch is left for finishDownloadTask to count down, after
            // transcoding; on failure it is counted down here.
            if (downloading) {
                if (videoInfo != null) {
                    // The download time is set before transcoding, so it is stored with the record
                    // in finishDownloadTask.
                    videoInfo.setDownloadTime(System.currentTimeMillis());
                }

                // 下载完成之后转码
                transcodeVideo();
            } else {
                // 整个下载任务结束
                updateNotification(-1);
                EventBus.getDefault().post(new DownloadTask(-1, cancelled));
                completionLatch.countDown();
            }
        }
    }


    private void finishDownloadTask() {
        // Every branch of this method ends by counting down completionLatch exactly once, either
        // directly or in one of the subscriber callbacks.
        try {
            if (videoInfo == null) {
                completionLatch.countDown();
            } else {
                // The single-item Flowable moves the blocking media, thumbnail and database work
                // off the caller's thread; onBackpressureLatest has only one item to handle.
                Flowable.just(videoInfo).onBackpressureLatest().map(
                        new Function<VideoInfoCache, VideoInfoCache>() {
                            @Override
                            public VideoInfoCache apply(VideoInfoCache channel) throws Exception {
                                // fillDetails reads media details for the transcoded file into the
                                // record.
                                return VideoMediaLoader.getInstance(getApplicationContext()).fillDetails(channel);
                            }
                        }).subscribeOn(Schedulers.io()).map(
                        new Function<VideoInfoCache, VideoInfoCache>() {
                            @Override
                            public VideoInfoCache apply(VideoInfoCache videoInfoCache) throws Exception {
                                // The thumbnail file name uses System.nanoTime() to keep names
                                // distinct within PIC_DIR.
                                String picUrl = Constants.StoragePaths.PIC_DIR
                                        + System.nanoTime()
                                        + ".jpg";
                                videoInfoCache.setPicUrl(picUrl);
                                // A thumbnail failure is caught here, so the record is still
                                // inserted even without an image.
                                try {
                                    BitmapSaver.saveBitmap(picUrl, VideoFileUtils.getVideoThumbnail(videoInfoCache.getPath()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CacheManager.getInstance(getApplicationContext())
                                        .insertVideoInfoCache(videoInfoCache);
                                // The ticket video cache is refreshed only for records whose args1
                                // is non-empty.
                                if (!StringUtils.isEmpty(videoInfoCache.getArgs1())) {
                                    TicketVideoCache.getInstance().refresh(getApplicationContext(), null);
                                }
                                return videoInfoCache;
                            }
                        }
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<VideoInfoCache>() {
                            @Override
                            public void accept(VideoInfoCache videoInfoCache) throws Exception {
                                updateNotification(100);
                                // This event carries the transcoded path, since transcodeVideo has
                                // already swapped it into videoInfo.
                                EventBus.getDefault().post(new DownloadTask(100, videoInfo.getPath(), cancelled));
                                completionLatch.countDown();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // 整个下载任务结束
                                updateNotification(-1);
                                EventBus.getDefault().post(new DownloadTask(-1, cancelled));
                                completionLatch.countDown();
                            }
                        }
                );
            }
        } catch (Exception e) {
            // Catches exceptions thrown while building or subscribing the chain, before any
            // handler runs, and reports failure the same way as the error consumer.
            e.printStackTrace();
            // 整个下载任务结束
            updateNotification(-1);
            EventBus.getDefault().post(new DownloadTask(-1, cancelled));
            completionLatch.countDown();
        }
    }

    /**
     * 视频转码
     */
    private void transcodeVideo() {
        // The cast to int keeps only the low 32 bits of the current time in milliseconds before it
        // is combined with the user and device ids to form the output name.
        final String name = VideoFileUtils.buildMp4Name((int) System.currentTimeMillis(), videoInfo.getUserId(), videoInfo.getDeviceId());
        final String newPath = Constants.StoragePaths.VIDEO_DIR + name;
        // Only onFinish acts; start and progress callbacks are ignored, so the notification stays
        // at its last download percent while transcoding runs.
        FFmpegRunner.transcode(localFilePath, newPath, new FFmpegCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(int progress) {
                // The raw download is removed and the record is pointed at the transcoded file
                // before the media scan and the database insert, which both use the new path.
                FileUtils.deleteFile(localFilePath);
                videoInfo.setPath(newPath);
                videoInfo.setName(name);
                VideoFileUtils.scanMedia(getApplicationContext(), videoInfo.getPath());
                finishDownloadTask();
            }
        });
    }
}
