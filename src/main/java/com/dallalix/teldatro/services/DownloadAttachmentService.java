/*
 * Downloads one attachment per intent over HTTP into a fixed folder on external storage and
 * reports progress as DownloadTask events on the default EventBus. onHandleIntent reads the URL
 * and file name, makes sure the folder exists, refuses names that resolve outside it, and hands
 * the target file to downloadFile. downloadFile streams the body and posts rising percentages,
 * then 100 with done set, or -1 on failure. IntentService handles intents one by one on a worker
 * thread, so the fields hold the current task and are overwritten by the next.
 */
package com.dallalix.teldatro.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.event.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class DownloadAttachmentService extends IntentService {

    private static final String EXTRA_ATTACHMENT_URL = "ATTACHMENT_URL";
    private static final String EXTRA_FILE_NAME = "FILE_NAME";

    private long totalBytes;
    private long downloadedBytes;
    private static final String attachmentDir = Environment.getExternalStorageDirectory() + "/Teldatro/Attachment/";
    private String attachmentUrl;
    private String fileName;

    public DownloadAttachmentService() {
        super("DownloadAttachmentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new NotificationHelper(this).buildForegroundNotification());
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        attachmentUrl = intent.getStringExtra(EXTRA_ATTACHMENT_URL);
        fileName = intent.getStringExtra(EXTRA_FILE_NAME);

        File dirs = new File(attachmentDir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        } else if (!dirs.isDirectory() && dirs.canWrite()) {
            dirs.delete();
            dirs.mkdirs();
        }

        File target = new File(dirs, fileName);
        // Canonical paths resolve ".." and links, so a name such as "../x" lands outside the
        // folder and is reported as -1 with nothing written.
        if (!isInsideDir(dirs, target)) {
            publishProgress(-1, false);
            return;
        }
        downloadFile(target);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as ".../AttachmentX" from matching the
            // prefix; if canonicalising fails the file counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadFile(File file) {
        // Reset per download because the same service instance handles later intents.
        downloadedBytes = 0;
        FileOutputStream fos = null;
        InputStream ips = null;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EventBus.getDefault().post(new DownloadTask(0, fileName, attachmentDir + fileName, 1, false));
            HttpURLConnection huc = (HttpURLConnection) new URL(attachmentUrl).openConnection();
            huc.setRequestMethod("GET");
            huc.setReadTimeout(10000);
            huc.setConnectTimeout(3000);
            totalBytes = huc.getContentLength();

            ips = huc.getInputStream();
            if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] buffer = new byte[1024 * 8];
                int len;
                long old = 0;
                while ((len = ips.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadedBytes += len;
                    // Integer percentage, e.g. 40960 of 102400 bytes gives 40; a value is posted
                    // only when it rises above the last one, so at most one event per percent.
                    int currentProgress = (int) (downloadedBytes * 100 / totalBytes);
                    if (downloadedBytes > 0 && currentProgress > old) {
                        publishProgress(currentProgress, false);
                    }
                    old = currentProgress;
                }
                publishProgress(100, true);
            } else {
                publishProgress(-1, false);
            }
        } catch (Exception e) {
            // Any exception, including a failed connection or a failed read, ends with a -1 event.
            publishProgress(-1, false);
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (ips != null) {
                    ips.close();
                }
            } catch (Exception e) {
                publishProgress(-1, false);
                e.printStackTrace();
            }
        }
    }

    private void publishProgress(int progress, boolean done) {
        EventBus.getDefault().post(new DownloadTask(progress, fileName, attachmentDir + fileName, 1, done));
    }

}
