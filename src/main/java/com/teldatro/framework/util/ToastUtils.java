package com.teldatro.framework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DateFormatSymbols;

/**
 * 通用工具类: 提示、软键盘、防重复点击、对话框
 */
public class ToastUtils {

    private static Handler mainHandler;

    /**
     * Time of the last click that was let through, shared by isFastClick and isFastDoubleClick.
     */
    private static long lastClickTime;

    private ToastUtils() {
    }

    /**
     * Shows a short toast. A null context or an empty message shows nothing. Calls from a
     * worker thread are posted to the main thread.
     */
    public static void showToast(final Context context, final String msg) {
        makeToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Like showToast, but the toast stays for the long duration.
     */
    public static void showLong(Context context, String msg) {
        makeToast(context, msg, Toast.LENGTH_LONG);
    }

    private static void makeToast(final Context context, final String msg, final int duration) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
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
     * Hides the soft keyboard that belongs to the window of the given view.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /**
     * 7 gives "07", 12 stays "12".
     */
    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Name of the month in the default locale; month counts from 1 (January).
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Height the list needs to show all its rows without scrolling: every row measured at its
     * wanted height, plus the dividers and the list's vertical padding.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        int dividers = listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        return totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    /**
     * Confirm dialog with a positive and a negative button.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
            String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        return showDialog(context, title, message, positiveText, positiveListener, negativeText,
                negativeListener, null, null, null, null, -1, null);
    }

    /**
     * Builds and shows a dialog. Parts left null are left out: a multi-choice list is shown when
     * multiChoiceItems is given, a single-choice list when singleChoiceItems is given.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener,
            String[] multiChoiceItems, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener multiChoiceListener,
            String[] singleChoiceItems, int checkedItem,
            DialogInterface.OnClickListener singleChoiceListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (multiChoiceItems != null) {
            builder.setMultiChoiceItems(multiChoiceItems, checkedItems, multiChoiceListener);
        }
        if (singleChoiceItems != null) {
            builder.setSingleChoiceItems(singleChoiceItems, checkedItem, singleChoiceListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
