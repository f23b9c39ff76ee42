package com.teldatro.framework.util;

import android.os.SystemClock;
import android.view.View;

import com.teldatro.framework.R;

/**
 * 防重复点击工具类
 */
public class ClickUtils {

    /**
     * Time of the last click that was let through.
     */
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when the previous accepted click is less than interval ms ago; such a click is
     * dropped and does not restart the interval. Otherwise the click is accepted and false is
     * returned.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long interval) {
        return isFastClick(interval);
    }

    /**
     * Whether the view was tagged under is_support_fast_click, so its clicks skip the
     * repeat check.
     */
    public static boolean isSupportFastClick(View view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag(R.id.is_support_fast_click);
        return tag instanceof Boolean && (Boolean) tag;
    }

    /**
     * Sets the same listener on every view; null views are skipped.
     */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
