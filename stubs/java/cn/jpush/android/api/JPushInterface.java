// Stand-in for the JPush SDK (not served on Maven Central): no push service runs here; clearing notifications clears the app's own.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    /** Page statistics of the push service: nothing is recorded here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        cancelAll(context);
    }

    public static void clearLocalNotifications(Context context) {
        cancelAll(context);
    }

    private static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
