/*
 * Gesture listener that sends an empty message with what 88888 to the handler on each confirmed
 * single tap. Fling and double-tap callbacks keep the default behaviour, and a null handler throws
 * on the first tap.
 */
package com.dallalix.maclt.touch;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapForwardListener  extends
        GestureDetector.SimpleOnGestureListener  {


    protected Handler handler = null;

    public TapForwardListener(Handler h) {

        super();

        handler = h;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        handler.sendEmptyMessage(88888);
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {

        }

        return super.onDoubleTapEvent(e);
    }
}
