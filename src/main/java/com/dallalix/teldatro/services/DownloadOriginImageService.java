/*
 * Fetches a full-size image once per file name, decodes it to a Bitmap and stores it as a JPEG in
 * a fixed Origin folder on external storage, posting DownloadTask events on the default EventBus.
 * onHandleIntent skips the work when a file of that name already exists. Otherwise downloadBytes
 * reads the body through readAll, which reports percentages using the content length that
 * downloadBytes stores in a field, and saveBitmap writes the file whose path the final event
 * carries.
 */
package com.dallalix.teldatro.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.event.DownloadTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class DownloadOriginImageService extends IntentService {

    private static final String EXTRA_IMAGE_URL = "IMAGE_URL";
    private static final String EXTRA_FILE_NAME = "FILE_NAME";
    private static final String EXTRA_RESULT_RECEIVER = "RESULT_RECEIVER";
    private static final String EXTRA_DOWNLOAD_INDEX = "DOWNLOAD_INDEX";
    private static final String originDir = Environment.getExternalStorageDirectory() + "/Teldatro/Origin/";

    private String imageUrl;
    private String fileName;
    private String resultPath;
    public static final String TAG = DownloadOriginImageService.class.getSimpleName();


    /**
     * 下载图片的总大小
     */
    private int contentLength = 0;
    private int index;

    public DownloadOriginImageService() {
        super("DownloadOriginImageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, new NotificationHelper(this).buildForegroundNotification());
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        // When the file already exists no event is posted at all, so listeners receive nothing for
        // this request.
        if (!isSaved(fileName)) {
            try {
                byte[] data = downloadBytes(imageUrl);
                // downloadBytes returns null for a non-OK response, which also posts no event.
                if (data != null) {
                    // decodeByteArray returns null for undecodable data; saveBitmap then throws on
                    // compress and the catch below posts -1.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    resultPath = saveBitmap(bitmap, fileName);
                    publishProgress(100, true);
                }
            } catch (Exception e) {

                publishProgress(-1, false);
            }
        }

    }

    private void publishProgress(int progress, boolean done) {
        // Only the 100 event carries resultPath; all others, including -1, send an empty path.
        EventBus.getDefault().post(new DownloadTask(progress, fileName, progress == 100 ? resultPath : "", 0, done));
    }

    /**
     * 下载图片
     */
    public byte[] downloadBytes(String path) throws Exception {
        byte[] data = null;
        URL url = new URL(path);//创建一个URL对象
        //创建一个http连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        //连接方式 get
        conn.setRequestMethod("GET");
        //得到输入流用户获取数据
        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // getContentLength is -1 when the server sends no length, and readAll then posts no
            // intermediate progress.
            contentLength = conn.getContentLength();//得到下载的总大小
            //读取所有的流数据
            data = readAll(inStream);
        }
        return data;
    }

    /**
     * 打开下载地址的输入流
     */
    public InputStream openStream(String path) throws Exception {
        URL url = new URL(path);
        //创建一个http连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        //连接方式 get
        conn.setRequestMethod("GET");

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * 读取输入流的全部数据，并按总大小上报进度
     */
    public byte[] readAll(InputStream inStream) throws Exception {
        // Reads the whole stream into memory, posting a percentage only when it rises, and closes
        // both streams before returning the bytes.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int old = 0;
        long sum = 0;
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            sum += len;
            if (contentLength > 0) {
                // sum is a long, so 100 * sum cannot overflow; e.g. 5120 of 20480 bytes gives 25.
                int current = (int) (100 * sum / contentLength);
                if (current > old) {

                    publishProgress(current, false);
                }
                old = current;
            }
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 保存图片到本地
     */
    public String saveBitmap(Bitmap bm, String fileName) throws IOException {
        File dirs = new File(originDir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        } else if (!dirs.isDirectory() && dirs.canWrite()) {
            dirs.delete();
            dirs.mkdirs();
        }
        File myCaptureFile = new File(originDir + fileName);
        // Rejects names that resolve outside the Origin folder, which surfaces as -1 through the
        // catch in onHandleIntent.
        if (!isInsideDir(dirs, myCaptureFile)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // Every image is re-encoded as JPEG at quality 100 whatever its original format, keeping
        // the given file name.
        if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
            throw new IOException("compress failed: " + fileName);
        }
        bos.flush();
        bos.close();

        return myCaptureFile.getPath();
    }

    private boolean isSaved(String fileName) {
        // Any existing file at this path counts as saved; no size or content check is made.
        File file = new File(originDir + fileName);
        return file.exists();
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as ".../OriginX" from matching; failure
            // to canonicalise counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
