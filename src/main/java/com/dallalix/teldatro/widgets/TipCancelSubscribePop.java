/*
 * Shows a popup below an anchor view whose description names a tag with that name coloured, plus a
 * button that closes it. Showing dims the host activity's window to alpha 0.82. Any dismissal,
 * whether by the button or otherwise, resets alpha to 1 and calls the CloseTipListener if one was
 * given. The popup is built once in the constructor, and show and dismiss then act on it.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 取消订阅提示框
 *
 */
public class TipCancelSubscribePop {

    private PopupWindow mPopupWindow;
    private Activity mContext;
    private CloseTipListener closeTipListener;
    private TextView tvKnow;
    private TextView tvDescription;

    /**
     * Takes an Activity rather than a plain Context because backgroundAlpha changes the activity's
     * own window. tagName may be null, in which case the description keeps the text from the
     * layout.
     */
    public TipCancelSubscribePop(final Activity context, CloseTipListener cancelSubPopListener, String tagName) {
        mContext = context;
        this.closeTipListener = cancelSubPopListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_window_tipcancelsubscribe, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        tvKnow = (TextView) view.findViewById(R.id.tvknow);
        // throttleFirst lets the first tap through and drops any more taps for the next 2 seconds,
        // so a quick double tap calls dismiss only once.
        RxView.clicks(tvKnow).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {

                dismiss();

            }
        });
        tvDescription = (TextView) view.findViewById(R.id.tipcancelsub_tv_des);
        if (tagName != null) {
            String name = tagName;
            String des1 = String.format(context.getResources().getString(R.string.homepage_tip_des1), tagName);
            StringBuilder sb = new StringBuilder(des1);

            SpannableStringBuilder builder = new SpannableStringBuilder(sb);
            // The coloured range starts where the name first appears in the formatted text. If the
            // format string already holds the same characters earlier, that earlier spot is the
            // one coloured.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_text_yellow_color)),
                    sb.indexOf(name),
                    sb.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvDescription.setText(builder);
        }


        // This listener is the only place in this class that undoes the dim, so the window is
        // restored however the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 在dismss中恢复透明度
                backgroundAlpha(1f);
                if (closeTipListener != null) {
                    closeTipListener.onCloseTip();
                }
            }
        });
    }

    public void dismiss() {
        // With this guard, calling dismiss when the popup is not showing does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Shows the popup right below the anchor's bottom-left corner with no offset, then fades the
     * activity behind it.
     */
    public void show(View view) {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.dp10), mContext.getResources().getDisplayMetrics());
        int xOff = widthPixels * 2 / 3 - dp10;
        // 动画效果
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.update();
        mPopupWindow.showAsDropDown(view, 0, 0);
        // 调节透明度
        backgroundAlpha(0.82f);
    }

    /**
     * 设置窗口背景透明度
     *
     * @param alpha
     */
    private void backgroundAlpha(float alpha) {
        // Alpha on the activity window's layout params applies to the whole window, and it only
        // takes effect once the params are set back. A value of 1 is fully opaque, while 0.82
        // leaves the window slightly faded.
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }


    public interface CloseTipListener {
        void onCloseTip();
    }


}
