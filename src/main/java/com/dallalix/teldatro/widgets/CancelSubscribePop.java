/*
 * Shows a drop-down popup with one cancel-subscription action under an anchor view. While the
 * popup is shown the activity window is dimmed. Tapping the action closes the popup and notifies
 * the listener, with repeat taps throttled. Every dismissal restores full window opacity through
 * the dismiss listener.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CancelSubscribePop {
    private PopupWindow mPopupWindow;
    private Activity mContext;
    private LinearLayout tvCancle;
    private TextView tvInfo;

    public interface CancelSubPopListener {
        void onCancelSubscribeClick();
    }

    private CancelSubPopListener cancelSubPopListener;

    public CancelSubscribePop(final Activity context, final CancelSubPopListener sharePopListener) {
        mContext = context;
        this.cancelSubPopListener = sharePopListener;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.pop_window_cancelsubscribe, null);
        // The popup wraps its content and takes focus, so touches outside and the back key can
        // close it.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // A transparent background is set; the popup's visible look comes from the inflated
        // layout.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        tvCancle = (LinearLayout) view.findViewById(R.id.llCancel);
        tvInfo = (TextView) view.findViewById(R.id.tvinfo);

        // throttleFirst lets only the first tap in any 2-second window through; taps are dropped
        // entirely when no listener was given.
        RxView.clicks(tvCancle).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (cancelSubPopListener != null) {
                    dismiss();
                    cancelSubPopListener.onCancelSubscribeClick();
                }
            }
        });

        // The dim from show() is undone on every dismissal path, including outside touches, not
        // only on the action tap.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void setText(int id){
        // Resource id 0 is skipped, so the layout's default text stays.
        if (id!=0){
            tvInfo.setText(id);
        }
    }



    public void dismiss(){
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        // Unlike dismiss(), there is no null check; the popup is always created in the
        // constructor.
        return mPopupWindow.isShowing();
    }

    public void show(View view) {
        int dimen = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(
                        R.dimen.dp10), mContext.getResources().getDisplayMetrics());
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.update();
        // The popup is placed right under the anchor with no offset, after update() applies the
        // animation style.
        mPopupWindow.showAsDropDown(view, 0, 0);
        backgroundAlpha(.82f);
    }

    private void backgroundAlpha(float bgAlpha) {
        // The alpha is set on the whole activity window, which dims everything behind the popup;
        // 0.82 on show, 1 on dismiss.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }
}
