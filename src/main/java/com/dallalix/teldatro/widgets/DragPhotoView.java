/*
 * Intercepts touches in dispatchTouchEvent before PhotoView sees them. A one-finger move that
 * starts downward while getScale() is at most 1 switches into drag mode; from then on each move
 * sets translation and scale on the view itself, and the event is not passed on. Up or cancel ends
 * drag mode and either reports the exit or animates back. Other events, and moves in multi-finger
 * gestures, go on to PhotoView.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teldatro.framework.photoview.PhotoView;

/**
 * A PhotoView that can be dragged down with one finger to close: the picture follows the finger
 * and shrinks; let go past MAX_EXIT_Y and the OnExitListener gets the position and size, else it
 * springs back. A zoomed-in picture is panned instead. isTouchEvent() is true while such a drag is
 * going on.
 */
public class DragPhotoView extends PhotoView {

    /**
     * The downward drag distance in pixels that a release must pass to count as an exit.
     */
    private static final int MAX_EXIT_Y = 500;
    /**
     * Floor for the shrink, so the picture never goes below half size while dragged.
     */
    private static final float MIN_SCALE = 0.5f;

    private float mDownX;
    private float mDownY;
    private float mTranslateX;
    private float mTranslateY;
    /**
     * True from the first qualifying move until up or cancel; once set, later moves keep dragging
     * even sideways or upward.
     */
    private boolean mTouchEvent = false;
    private boolean mMultiTouch = false;
    private OnExitListener mExitListener;

    public DragPhotoView(Context context) {
        super(context);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    public boolean isTouchEvent() {
        return mTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Reset on each new gesture; a second finger at any point in the gesture stops
                // moves from starting or continuing the drag.
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // To start, the move must go down more than sideways: from a down at (100, 100),
                // (110, 150) starts a drag and (160, 150) does not.
                if (!mMultiTouch && (mTouchEvent || getScale() <= 1f && event.getY() - mDownY > Math.abs(event.getX() - mDownX) && event.getY() > mDownY)) {
                    mTouchEvent = true;
                    mTranslateX = event.getX() - mDownX;
                    // Clamped at 0, so dragging above the start point moves the picture only
                    // sideways and never enlarges it.
                    mTranslateY = Math.max(0, event.getY() - mDownY);
                    // E.g. a 1000 px tall view dragged 300 px down scales to 0.7; 500 px or more
                    // gives 0.5.
                    float scale = Math.max(MIN_SCALE, 1 - mTranslateY / getHeight());
                    setTranslationX(mTranslateX);
                    setTranslationY(mTranslateY);
                    setScaleX(scale);
                    setScaleY(scale);
                    // Consumed here so PhotoView does not also pan or zoom during the drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchEvent) {
                    mTouchEvent = false;
                    // Past 500 px the listener gets the offset and the on-screen size, and the
                    // translation and scale stay as they are; with no listener the picture springs
                    // back instead.
                    if (mTranslateY > MAX_EXIT_Y && mExitListener != null) {
                        mExitListener.onExit(this, mTranslateX, mTranslateY, getWidth() * getScaleX(), getHeight() * getScaleY());
                    } else {
                        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float w, float h);
    }
}
