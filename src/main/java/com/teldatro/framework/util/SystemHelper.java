package com.teldatro.framework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 系统相关工具类
 */
public class SystemHelper {

    /**
     * Whether the activity is the one on top of its task, so a dialog shown for it is visible.
     * A finishing or null activity is never on top. Where the system reports no running task at
     * all, a live activity is taken as the top one.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return true;
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        return topActivity != null && activity.getClass().getName().equals(topActivity.getClassName());
    }
}
