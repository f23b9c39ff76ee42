package com.teldatro.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘弹出/收起的根布局
 * <p>
 * Meant as the root of a screen that resizes for the soft keyboard: when its height shrinks the
 * keyboard has come up, when it grows back the keyboard has gone.
 */
public class InputMethodLinearLayout extends LinearLayout {

    private OnSizeChangedListener onSizeChangedListener;

    public InputMethodLinearLayout(Context context) {
        super(context);
    }

    public InputMethodLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and equal heights are no keyboard change.
        if (onSizeChangedListener != null && oldh != 0 && h != oldh) {
            onSizeChangedListener.onSizeChanged(h < oldh, w, h);
        }
    }

    public interface OnSizeChangedListener {

        /**
         * @param isShow true when the keyboard came up
         */
        void onSizeChanged(boolean isShow, int w, int h);
    }
}
