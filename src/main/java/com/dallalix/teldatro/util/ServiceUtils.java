package com.dallalix.teldatro.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class ServiceUtils {

    /**
     * Starts the service; from Android O on as a foreground service, which the services of the app
     * confirm with startForeground in onCreate.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startService(Context context, Class<?> serviceClass, Bundle extras) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtras(extras);
        startService(context, intent);
    }

    /**
     * Whether a service of the app is running. The name is the class name, or its end: the
     * simple name, or the part after the package (".module.video.service.DownloadVideoService").
     */
    public static boolean isServiceRunning(Context context, String name) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().endsWith(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops the service of that name; stopping one that does not run does nothing.
     */
    public static void stopService(Context context, String name, Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }
}
