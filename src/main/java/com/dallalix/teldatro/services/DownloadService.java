/*
 * Downloads an APK with the FileDownloader library, shows its progress in a notification, checks
 * the file's MD5 against the expected value, then either installs it or offers to download again.
 * onCreate puts the service in the foreground and prepares a progress notification builder.
 * onHandleIntent passes the URL and MD5 extras to download, which deletes any earlier file of the
 * same name and starts a task. The task's listener updates the notification and, on completion,
 * hashes the file on an IO thread and decides on the main thread. A mismatch with a non-blank
 * expected MD5 shows an overlay dialog when the app may draw over other apps; a match, or a blank
 * expected value, leads to chmod and install.
 */
package com.dallalix.teldatro.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.ApkUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.dialog.SweetDialog;
import com.teldatro.framework.xutils.common.util.Md5Utils;

import ezy.assist.permission.FloatWindowPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class DownloadService extends IntentService {
    public static final String EXTRA_APK_URL = "DownloadApkUrl";
    public static final String EXTRA_MD5 = "MD5";
    /**
     * Id of the progress notification, kept apart from the foreground notification id 11.
     */
    private static final int NOTIFICATION_ID = 1025;
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Only one of the two builders is created, chosen by API level in createNotification;
     * updateProgress uses the same test to pick it.
     */
    private Notification.Builder builder;
    private NotificationCompat.Builder compatBuilder;
    private NotificationManager notificationManager;
    private NotificationHelper notificationHelper;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The builders and the manager must exist before the first progress callback reaches
        // updateProgress.
        createNotification();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    protected void onHandleIntent(Intent intent) {
        Logger.i("DownloadService start");
        String urlStr = intent.getStringExtra(EXTRA_APK_URL);
        String md5 = intent.getStringExtra(EXTRA_MD5);
        download(urlStr, md5);
    }

    private void download(final String urlStr, final String md5) {
        // The file name is the text after the last slash, e.g. ".../files/teldatro.apk" gives
        // "teldatro.apk"; with no slash lastIndexOf returns -1 and the whole string is kept.
        final String apkName = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length());
        final File file = new File(Constants.StoragePaths.APK_DIR + apkName);
        // A file left by an earlier run is deleted before the new task writes to the same path.
        if (file.exists()) {
            file.delete();
        }
        FileDownloader.setup(BaseApplication.getAppContext());
        FileDownloader.getImpl().create(urlStr).setPath(Constants.StoragePaths.APK_DIR + apkName).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes <= 0) {
                    return;
                }
                // Widening to long keeps soFarBytes * 100 from overflowing int past about 21 MB;
                // e.g. 3,000,000 of 12,000,000 bytes gives 25. Zero or unknown totals return
                // above, avoiding division by zero.
                int progress = (int) ((long) soFarBytes * 100 / totalBytes);
                updateProgress(progress);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Removes every notification posted through this manager, including the progress
                // one, once the file is complete.
                notificationManager.cancelAll();

                // Hashing reads the whole file, so it runs on an IO thread; the result comes back
                // on the main thread, where the dialog and toast below can be shown.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        String localMd5 = Md5Utils.getFileMd5(file);
                        emitter.onNext(localMd5);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

                    @Override
                    public void onNext(String o) {
                        checkMd5(o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }


                    public void checkMd5(String localMd5) {
                        // A blank expected MD5 skips the comparison and goes straight to install.
                        if (!StringUtils.isBlank(md5) && !localMd5.equals(md5)) {
                            // A dialog shown from a service needs a system overlay window, which
                            // requires the draw-over-other-apps permission; without it the user
                            // gets a toast and the settings screen.
                            if (FloatWindowPermission.hasPermission(BaseApplication.getAppContext())) {
                                final SweetDialog pDialog = new SweetDialog(DownloadService.this, SweetDialog.WARNING_TYPE);
                                pDialog.setTitleText(BaseApplication.getStringById(R.string.are_u_sure_redownload));
                                pDialog.setContentText(BaseApplication.getStringById(R.string.md5_check_error));
                                pDialog.setCancelable(false);
                                pDialog.setCancelText(BaseApplication.getStringById(R.string.cancel));
                                pDialog.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetDialog sweetAlertDialog) {
                                        // Retrying calls download with the same URL and MD5, which
                                        // deletes the mismatched file first.
                                        download(urlStr, md5);
                                        if (pDialog != null) {
                                            pDialog.dismiss();
                                        }
                                    }
                                });
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // Android 8 and later only accept TYPE_APPLICATION_OVERLAY for
                                    // such windows; older versions use TYPE_SYSTEM_ALERT.
                                    pDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                } else {
                                    pDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                }
                                pDialog.show();
                            } else {
                                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.open_floatwindow_permission));
                                FloatWindowPermission.openSettings(BaseApplication.getAppContext());
                            }
                        } else {
                            // The chmod process is started but not waited for, and an IOException
                            // only prints a trace before the install still runs.
                            String command[] = {"chmod", "777", file.toString()};
                            ProcessBuilder builder = new ProcessBuilder(command);
                            try {
                                builder.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ApkUtils.installApk(BaseApplication.getAppContext(), Constants.StoragePaths.APK_DIR + apkName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.t(TAG).i("warn");
            }
        }).start();
    }

    /**
     * 更新进度
     */
    private void updateProgress(int progress) {
        // Each call posts under NOTIFICATION_ID, so it replaces the previous progress
        // notification; the bar's maximum is 100, matching the percentage.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setContentText(getString(R.string.update_download_progress, progress))
                    .setProgress(100, progress, false);

            // An empty intent wrapped with FLAG_CANCEL_CURRENT is rebuilt on every update,
            // cancelling the previous pending intent each time.
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingintent);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else {
            compatBuilder.setContentText(getString(R.string.update_download_progress, progress))
                    .setProgress(100, progress, false);

            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            compatBuilder.setContentIntent(pendingintent);

            notificationManager.notify(NOTIFICATION_ID, compatBuilder.build());
        }
    }

    /**
     * 赋予权限完成后进行安装操作
     */
    private void grantExecutePermission(String apkName, File apkFile) {
        // Same chmod-then-install steps as the completed path, except that an IOException from
        // starting chmod skips the install.
        try {
            String command[] = {"chmod", "777", apkFile.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
            ApkUtils.installApk(DownloadService.this, Constants.StoragePaths.APK_DIR + apkName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createNotification() {
        notificationHelper = new NotificationHelper(this);
        int icon = getApplicationInfo().icon;
        notificationManager = notificationHelper.getNotificationManager();
        // Foreground starts before the builders exist, with the app name and a running message as
        // title and text.
        startForegroundNotification(getString(R.string.app_name), getString(R.string.running));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later notifications need a channel; this builder posts to channel
            // id "teldatro".
            builder = new Notification.Builder(getApplicationContext(), "teldatro")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(icon)
                    .setTicker(getString(R.string.update_download_progress))
                    .setAutoCancel(true);
        } else {
            compatBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(icon)
                    .setTicker(getString(R.string.update_download_progress))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
        }

    }

    public void startForegroundNotification(String title, String content) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches use foreground id 11; below Android 8 the notification comes from the
            // compat builder.
            startForeground(11, notificationHelper.buildForegroundNotification(title, content));
        } else {
            android.app.Notification notification = notificationHelper.buildCompatNotification(title, content).build();
            startForeground(11, notification);
        }
    }
}
