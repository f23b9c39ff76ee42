/*
 * Static helpers for snapshots and SDK messages. saveSnapshotToGallery writes snapshotBitmap as a
 * PNG, named by local time, into the configured snapshot directory. It then registers the file in
 * the MediaStore, using the column names declared here. parseAppCb fills a TMvcAppCb from a
 * message body laid out in 4-byte slots, followed by a NUL-terminated session id at offset 28.
 * readLittleEndianInt builds an int from four bytes.
 */
package com.dallalix.maclt.media;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.dallalix.maclt.sdk.msg.MessageItem;
import com.dallalix.maclt.sdk.struct.TMvcAppCb;
import com.dallalix.teldatro.session.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 截图辅助类
 */
public class SnapshotUtils {
    /**
     * Must be set before saveSnapshotToGallery, which returns false while it is null.
     */
    public static Bitmap snapshotBitmap = null;
    public static boolean snapshotPending = false;
    public static byte[] lastFrameData = null;

    //拼接截图名
    private static String buildTimestampName() {
        // Builds year followed by month, day, hour, minute and second, each padded to two digits;
        // for a four-digit year the name is 14 characters long.
        String ts = "";
        Calendar now = Calendar.getInstance();
        ts += now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        ts += twoDigits(now.get(Calendar.MONTH) + 1);
        ts += twoDigits(now.get(Calendar.DATE));
        ts += twoDigits(now.get(Calendar.HOUR_OF_DAY));
        ts += twoDigits(now.get(Calendar.MINUTE));
        ts += twoDigits(now.get(Calendar.SECOND));
        return ts;
    }

    private static String twoDigits(int n) {
        // Pads only single digits: 7 becomes "07", while 12 stays "12".
        return (n >= 10) ? Integer.toString(n) : "0" + n;
    }

    /**
     * 保存图片
     * @param context
     * @return
     */
    public static boolean saveSnapshotToGallery(Context context) {
        if (snapshotBitmap == null) {
            return false;
        }
        String SNAPSHOT_DIR = Constants.StoragePaths.SNAPSHOT_DIR;
        // An empty directory setting means no snapshot location is configured, so nothing is
        // written.
        if (SNAPSHOT_DIR.equals("")) {
            return false;
        }
        String suffix = ".png";
        String fileName = new String(buildTimestampName() + suffix);
        // The directory is concatenated directly, so it must end with a path separator. Otherwise
        // the file name is joined onto the last folder name.
        String filePath = SNAPSHOT_DIR + fileName;
        File file = new File(filePath);
        File folder = file.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be created, opening the stream
        // below throws FileNotFoundException and the method returns false.
        if (!folder.exists()) {
            file.getParentFile().mkdirs();
        }

        // try-with-resources closes the stream on every path, including the early return when
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!snapshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        ContentValues values = new ContentValues(9);
        values.put(ImageColumns.TITLE, fileName);
        values.put(ImageColumns.DISPLAY_NAME, fileName);
        values.put(ImageColumns.MIME_TYPE, "image/png");
        values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(ImageColumns.DATA, filePath);
        values.put(ImageColumns.SIZE, file.length());
        // Width and height are added only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(ImageColumns.HEIGHT, snapshotBitmap.getHeight());
            values.put(ImageColumns.WIDTH, snapshotBitmap.getWidth());
        }
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            Log.e("Utils", "Failed to write MediaStore", th);
        }
        return true;
    }

    /**
     * 媒体库列名
     */
    public interface MediaColumns extends BaseColumns {

        public static final String DATA = "_data";

        public static final String SIZE = "_size";

        public static final String DISPLAY_NAME = "_display_name";

        public static final String TITLE = "title";

        public static final String DATE_ADDED = "date_added";

        public static final String DATE_MODIFIED = "date_modified";

        public static final String MIME_TYPE = "mime_type";

        public static final String MEDIA_SCANNER_NEW_OBJECT_ID = "media_scanner_new_object_id";

        public static final String IS_DRM = "is_drm";

        public static final String WIDTH = "width";

        public static final String HEIGHT = "height";
    }


    public interface ImageColumns extends MediaColumns {

        public static final String DESCRIPTION = "description";

        public static final String PICASA_ID = "picasa_id";

        public static final String IS_PRIVATE = "isprivate";

        public static final String LATITUDE = "latitude";

        public static final String LONGITUDE = "longitude";

        public static final String DATE_TAKEN = "datetaken";

        public static final String ORIENTATION = "orientation";

        public static final String MINI_THUMB_MAGIC = "mini_thumb_magic";

        public static final String BUCKET_ID = "bucket_id";

        public static final String BUCKET_DISPLAY_NAME = "bucket_display_name";
    }

    /**
     * byte[]转int
     * 相对与小端模式
     *
     * @param bArr
     * @return
     */
    public static int readLittleEndianInt(byte[] bArr) {
        // Masks undo the sign extension from byte promotion. Example: bytes {0x78,0x56,0x34,0x12}
        // give 0x12345678. The array needs at least four elements.
        return ((bArr[3] << 24) & 0xff000000) | ((bArr[2] << 16) & 0xff0000)
                | ((bArr[1] << 8) & 0xff00) | (bArr[0] & 0xff);
    }

    /**
     * 解析MessageItem
     * @param messageItem
     * @return
     */
    public static TMvcAppCb parseAppCb(MessageItem messageItem) {
        TMvcAppCb tMvcAppCb = new TMvcAppCb();
        // Each field receives only the single byte at the start of its 4-byte slot (offsets 0 to
        // 24), not a full int.
        tMvcAppCb.setnAcWinId(messageItem.getMsgBody()[0]);
        tMvcAppCb.setnAcMsgTp(messageItem.getMsgBody()[4]);
        tMvcAppCb.setnAcErrNo(messageItem.getMsgBody()[8]);
        tMvcAppCb.setnAcCtxt(messageItem.getMsgBody()[12]);
        tMvcAppCb.setnAcSesn(messageItem.getMsgBody()[16]);
        tMvcAppCb.setnAcRetn(messageItem.getMsgBody()[20]);
        tMvcAppCb.setnAcRsvd(messageItem.getMsgBody()[24]);
        // The String is decoded from offset 28 with the length found below, using the platform
        // charset. Example: "abc" followed by a zero byte gives "abc".
        tMvcAppCb.setnSessionId(new String(messageItem.getMsgBody(),28,findNulOffset(messageItem.getMsgBody())));
        return tMvcAppCb;
    }

    private static int findNulOffset(byte[] msgBody) {
        for (int i = 28; i < msgBody.length; i++) {
            if(msgBody[i] == 0){
                return i- 28;
            }
        }
        // With no zero byte after offset 28, the length is 0 and the session id comes out empty.
        return 0;
    }
}
