/*
 * Routes each touch event to a subclass's start handler until a gesture is marked in progress,
 * then to its in-progress handler. Subclasses store a copy of the previous event in prevEvent.
 * updateStateByEvent then keeps a copy of the current event and derives the time gap and both
 * pressures from the pair. resetState recycles both copies and clears the in-progress flag,
 * returning the detector to its start state.
 */
package com.dallalix.maclt.gestures;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected final Context mContext;

    protected boolean inProgress;

    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;

    protected float currPressure;
    protected float prevPressure;
    protected long timeDelta;

    protected static final float PRESSURE_RATIO_THRESHOLD = 0.67f;

    public BaseGestureDetector(Context context) {
        mContext = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so secondary-pointer actions compare equal to
        // their plain action constants.
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        if (!inProgress) {
            handleStartEvent(actionCode, event);
        } else {
            handleInProgressEvent(actionCode, event);
        }
        // Returning true for every event keeps the view delivering the rest of the gesture to this
        // detector.
        return true;
    }

    protected abstract void handleStartEvent(int actionCode, MotionEvent event);

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    /**
     * Precondition: prevEvent must already hold an event, or the time and pressure reads below
     * fail. The old current copy is recycled before a fresh pooled copy replaces it.
     */
    protected void updateStateByEvent(MotionEvent curr) {
        final MotionEvent prev = prevEvent;

        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        currEvent = MotionEvent.obtain(curr);
        timeDelta = curr.getEventTime() - prev.getEventTime();
        currPressure = curr.getPressure(curr.getActionIndex());
        prevPressure = prev.getPressure(prev.getActionIndex());
    }

    protected void resetState() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public long getTimeDelta() {
        return timeDelta;
    }

    public long getEventTime() {
        // Fails if no current event is held, for example after resetState.
        return currEvent.getEventTime();
    }
}
