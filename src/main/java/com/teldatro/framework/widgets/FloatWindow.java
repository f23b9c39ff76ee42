/*
 * Floating overlay window whose content is a drag-aware FrameLayout. The constructor anchors the
 * layout params at the top-left with the given offset. show() and dismiss() add or remove the
 * container through the window manager; the showing flag makes repeat calls do nothing. The inner
 * layout records where a touch started. Once the touch passes the touch slop, it takes the gesture
 * and rewrites layoutParams.x and y, which it shares with the outer class, and applies them while
 * the window is showing.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 悬浮窗
 * <p>
 * A window above other apps at (x, y) of the screen, holding the views added to it. Dragging it
 * moves it; taps still reach its views. Showing it needs the overlay permission.
 */
public class FloatWindow {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final DragLayout container;
    private boolean showing = false;

    public FloatWindow(Context context, int x, int y) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later use the application overlay type; earlier releases use the phone
        // window type.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside it pass on to the windows behind
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With left-top gravity, x and y are pixel offsets from the screen's top-left corner, and
        // the drag code adds to them.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;
        container = new DragLayout(context);
    }

    public void addView(View view) {
        container.addView(view);
    }

    public void show() {
        if (!showing) {
            // Guarded so a second show() does not add the same view again, which the window
            // manager refuses.
            windowManager.addView(container, layoutParams);
            showing = true;
        }
    }

    public void dismiss() {
        if (showing) {
            // Guarded so dismiss() before show(), or a second dismiss(), does not try to remove a
            // view that is not attached.
            windowManager.removeView(container);
            showing = false;
        }
    }

    /**
     * Takes a touch over from its children once it moves further than a tap, and moves the window
     * with it.
     */
    private class DragLayout extends FrameLayout {

        /**
         * How far, in pixels, a finger may move and still count as a tap.
         */
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they are not shifted as the window
                    // moves under the finger. The window's position at the down is kept beside
                    // them.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = layoutParams.x;
                    downY = layoutParams.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the slop were 16 px, a move of 10 px would stay a tap and reach the
                    // children. A move of 20 px sets dragging, and the rest of the gesture comes
                    // to onTouchEvent.
                    if (Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                    }
                    break;
            }
            // Returning true once dragging has started takes the rest of the gesture away from the
            // children.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached when no child took the down. It records the start point again, and
                    // returning true keeps the moves coming here.
                    onInterceptTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The new position is the window's position at the down plus how far the
                    // finger has travelled. With the window at x 50, a down at 100 and the finger
                    // now at 130, x becomes 80.
                    layoutParams.x = downX + (int) (event.getRawX() - downRawX);
                    layoutParams.y = downY + (int) (event.getRawY() - downRawY);
                    // updateViewLayout works only on an attached view, so it is skipped once
                    // dismiss() has removed the container.
                    if (showing) {
                        windowManager.updateViewLayout(this, layoutParams);
                    }
                    return true;
            }
            return true;
        }
    }
}
