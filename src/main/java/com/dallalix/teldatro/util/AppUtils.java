package com.dallalix.teldatro.util;

import android.content.Context;

import com.dallalix.teldatro.ActivityStack;

public class AppUtils {

    /**
     * True while at least one screen of the app is open, that is, pushed on ActivityStack and not
     * finished. A process kept alive only by a receiver or a service counts as not running.
     */
    public static boolean isAppRunning(Context context) {
        return ActivityStack.getInstance().getActivityCount() > 0;
    }
}
