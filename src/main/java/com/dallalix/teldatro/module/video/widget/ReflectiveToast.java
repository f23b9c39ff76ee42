/*
 * Shows a floating, draggable toast whose lifetime this class controls, not the system's toast
 * timeout. show() first calls hookToast(), which uses reflection to reach the wrapped Toast's
 * private TN object and get its show and hide methods, its window layout params and its pending
 * view. It then calls TN's show directly and posts a Handler runnable that calls hide() after
 * duration seconds. The showing flag guards both calls: show() does nothing while showing, and
 * hide() does nothing otherwise. Touch events on the inflated view move the window by rewriting
 * the shared TN params and passing them to the WindowManager.
 */
package com.dallalix.teldatro.module.video.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dallalix.teldatro.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 悬浮toast 可拖动
 */

public class ReflectiveToast implements View.OnTouchListener {


    public final static int MODE_IDLE = 0b0;
    public final static int MODE_MOVE = 0b10;
    public final static int MODE_HOLD = 0b100;

    /**
     * Set only on ACTION_DOWN and kept for the rest of the gesture.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Latest raw screen coordinates, refreshed by every touch event before its action is handled.
     */
    private float rawX;
    private float rawY;

    private Context context;
    private Toast toast;
    private View view;

    // 持续时间
    private int duration = 2;
    // 动画
    private int windowAnimations = -1;

    // 延时隐藏
    private Handler handler;
    /**
     * Calls hide() when the delay posted by show() runs out; hide() ignores it if the toast is
     * already hidden.
     */
    private Runnable hideRunnable;

    /**
     * hookToast() reloads the TN object, its methods and its params on every show(). layoutParams
     * is TN's own instance, so editing it changes TN's window directly.
     */
    private Object toastTn;

    // 显示隐藏方法
    private Method showMethod;
    private Method hideMethod;
    // wm布局参数
    private WindowManager.LayoutParams layoutParams;
    // wm显示控制
    private WindowManager windowManager;

    // 是否显示
    private boolean showing;

    /**
     * new Handler() binds to the calling thread's Looper, so construct this on a thread that has
     * one, normally the main thread; the delayed hide runs there too.
     */
    public ReflectiveToast(Context context) {
        showing = false;
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
        this.context = context;
        if (this.toast == null) {
            this.toast = new Toast(this.context);
        }
        this.view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_menu_checkbox,null);
        // Only this inflated view gets the drag listener, so dragging works only when it is the
        // view shown, that is, when the toast had no view of its own.
        view.setOnTouchListener(this);
        init();
    }

    private void init() {

    }

    /**
     * Shows the Toast's internal TN object directly by reflection. The window then stays until
     * hide() or the delayed runnable, not the system timeout. duration is in seconds: 2 gives 2000
     * ms, and zero or less keeps it until hide(). The toast's own view (makeText's text or the view
     * given to setView) is shown; only a toast without one shows the inflated view.
     */
    public void show() {
        if (!showing) {
            if (toast.getView() == null) {
                toast.setView(this.view);
            }
            hookToast();
            try {
                showMethod.invoke(toastTn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showing = true;
            // Drops a hide still pending from an earlier show: after hide() then show() inside the
            // delay, the old runnable would otherwise close the new window early.
            this.handler.removeCallbacks(hideRunnable);
            if (duration > 0) {
                this.handler.postDelayed(hideRunnable, ((this.duration * 1000)));
            }
        }
    }

    public void hide() {
        if (showing) {
            try {
                // The pending hide runnable is left in place; when it fires later, showing is
                // false and hide() does nothing.
                hideMethod.invoke(toastTn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showing = false;
        }
    }

    public void setView(View view) {
        this.toast.setView(view);
    }

    public View getView() {
        return this.toast.getView();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        this.toast.setMargin(horizontalMargin, verticalMargin);
    }

    public float getHorizontalMargin() {
        return this.toast.getHorizontalMargin();
    }

    public float getVerticalMargin() {
        return this.toast.getVerticalMargin();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {

        toast.setGravity(gravity, xOffset, yOffset);

    }

    public int getGravity() {
        return this.toast.getGravity();
    }

    public int getXOffset() {
        return this.toast.getXOffset();
    }

    public int getYOffset() {
        return this.toast.getYOffset();
    }

    public static ReflectiveToast makeText(Context context, CharSequence text, int duration) {
        // Toast.makeText gives the toast the platform's text view. duration stays in this object
        // in seconds and is not passed to the Toast.
        Toast toast = Toast.makeText(context, text, 0);
        final ReflectiveToast exToast = new ReflectiveToast(context);
        // Replaces the Toast the constructor created.
        exToast.toast = toast;
        exToast.duration = duration;
        return exToast;
    }

    public static ReflectiveToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId),  duration);
    }

    public void setText(int resId) {
        setText(context.getText(resId));
    }

    public void setText(CharSequence s) {
        this.toast.setText(s);
    }

    public int getAnimations() {
        return this.windowAnimations;
    }

    public void setAnimations(int animations) {
        this.windowAnimations = animations;
    }

    private void hookToast() {

        try{
            // getDeclaredField looks only at the runtime class itself, so this expects a plain
            // Toast. Any exception below is logged, and the method carries on with whatever fields
            // were already set.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            this.toastTn = tnField.get(toast);
            this.showMethod = toastTn.getClass().getMethod("show");
            this.hideMethod = toastTn.getClass().getMethod("hide");
            Field tnParamsField = this.toastTn.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            this.layoutParams = (WindowManager.LayoutParams)tnParamsField.get(toastTn);
            // Overwrites TN's flags with this fixed combination instead of adding to them.
            this.layoutParams.flags =  0x0008 | 0x0020;
            // -1 keeps TN's own animation; any other value set through setAnimations() is written
            // into the params on the next show().
            if (windowAnimations != - 1) {
                this.layoutParams.windowAnimations = this.windowAnimations;
            }
            Field tnNextViewField = this.toastTn.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            // Copies the toast's current view into TN's mNextView field, after show() has set the
            // inflated view if the toast had none.
            tnNextViewField.set(toastTn,this.toast.getView());
            this.windowManager = (WindowManager)this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when reflection failed, and on each show() replaces any gravity or offsets set
        // earlier with end|bottom and zero offsets.
        setGravity(Gravity.END | Gravity.BOTTOM, 0, 0);
    }

    private void updatePosition() {

        // The point first touched stays under the finger. With end|bottom gravity the offsets count
        // from the right and bottom edges, so the offset is the sum of raw position and window
        // offset taken on ACTION_DOWN minus the current raw position.
        layoutParams.x = (int) (touchOffsetX - rawX);
        layoutParams.y = (int) (touchOffsetY - rawY);
        windowManager.updateViewLayout(this.toast.getView(), layoutParams);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: raw x 500 with params x 20 stores 520. Dragging left to raw 450 then
                // gives x = 70, so the window sits 50 px further from the right edge.
                touchOffsetX = rawX + layoutParams.x;
                touchOffsetY = rawY + layoutParams.y;
                break;
            case MotionEvent.ACTION_UP:
                updatePosition();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps this view receiving the MOVE and UP
        // events of the same gesture.
        return true;
    }
}
