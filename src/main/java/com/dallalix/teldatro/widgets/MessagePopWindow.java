/*
 * Builds a small drop-down menu from pop_window_message and forwards taps on its problem and task
 * rows to an optional IMessagePopActionListener. show() anchors the popup under a view, shifted
 * right, and dims the host activity window to 0.9 alpha. The dismiss listener sets the alpha back
 * to 1 and then notifies the listener, so the dimming is undone however the popup closes. The
 * listener is read at each tap, so it can be set before or after the popup is shown.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dallalix.teldatro.R;

public class MessagePopWindow {

    private Activity activity;

    private PopupWindow popupWindow;

    private IMessagePopActionListener listener;

    public void setListener(IMessagePopActionListener listener) {
        this.listener = listener;
    }

    public MessagePopWindow(Activity activity) {

        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_window_message, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A non-null background lets the outside-touch setting made in init() take effect on
        // platform versions that need one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        init(view);
    }

    private void init(View view) {

        LinearLayout problem = (LinearLayout) view.findViewById(R.id.message_pop_problem);
        LinearLayout task = (LinearLayout) view.findViewById(R.id.message_pop_task);
        LinearLayout refresh = (LinearLayout) view.findViewById(R.id.message_pop_refresh);
        problem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps made before setListener is called do nothing.
                if (listener != null) {
                    listener.onProblem();
                }
            }
        });
        task.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTask();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Undoes the 0.9 dimming that show() applies.
                backgroundAlpha(1f);
                if(listener != null){
                    listener.onDismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    public void dismiss() {
        // Calling this while the popup is hidden does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Writes the alpha into the whole activity window's attributes: 1f is fully opaque, and lower
     * values fade the screen behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;

        activity.getWindow().setAttributes(lp);
    }

    public boolean isShowing() {

        return popupWindow.isShowing();
    }

    public void show(View v) {

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // COMPLEX_UNIT_PX returns its input unchanged, so this is getDimension's pixel value. On a
        // 1080 px screen with dp10 at 30 px, the offset is 1080*2/3 - 30 = 690.
        int diffPx = screenWidth * 2 / 3 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimension(R.dimen.dp10), activity.getResources().getDisplayMetrics());

        popupWindow.update();
        popupWindow.showAsDropDown(v, diffPx, 0);

        // Dims only after the popup is shown; onDismiss restores it.
        backgroundAlpha(0.9f);
    }

    /**
     * onDismiss fires on every close, after the background has been restored.
     */
    public interface IMessagePopActionListener {

        void onProblem();

        void onTask();

        void onDismiss();
    }
}
