/*
 * Follows a drag by the centroid of all pointers. ACTION_DOWN stores a copy of the event as the
 * previous one. The first MOVE after that asks the listener's onMove whether the gesture starts.
 * While the gesture is in progress, each MOVE computes the centroid shift from the previous event
 * and adds it to a running total. If pressure has not fallen below about two thirds of the
 * previous event's, the move also calls onMoveBegin, whose result decides whether this event
 * becomes the new reference. UP or CANCEL calls onMoveEnd and resets.
 */
package com.dallalix.maclt.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class PanGestureDetector extends BaseGestureDetector {
    /**
     * Shared instance returned by getMoveDelta whenever the pointer count changed between the two
     * events.
     */
    private static final PointF ZERO_POINT = new PointF();

    public interface OnMoveGestureListener {
        public boolean onMoveBegin(PanGestureDetector detector);

        public boolean onMove(PanGestureDetector detector);

        public void onMoveEnd(PanGestureDetector detector);
    }

    /**
     * Default listener: onMove returning true starts the gesture on the first move, and
     * onMoveBegin returning false keeps the older event as the reference.
     */
    public static class PanListener implements OnMoveGestureListener {
        @Override
        public boolean onMoveBegin(PanGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMove(PanGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(PanGestureDetector detector) {
            // Do nothing, overridden implementation may be used
        }
    }

    private final OnMoveGestureListener listener;
    private PointF focusCurr;
    private PointF focusPrev;
    /**
     * Sum of every moveDelta since construction; resetState does not clear it.
     */
    private PointF totalDelta = new PointF(); // Accumulated focus movement.
    private PointF moveDelta = new PointF();

    public PanGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStartEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // Recycles any leftover event copies before prevEvent is replaced.
                resetState(); // In case we missed an UP/CANCEL event
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                // Here prev is a copy of this same event, so the centroid shift is zero and the
                // total is unchanged; this sets currEvent and the pressures.
                updateStateByEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // No state is updated on this move; the gesture begins only if the listener
                // returns true.
                inProgress = listener.onMove(this);
                break;
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                listener.onMoveEnd(this);
                resetState(); // Kill pan
                break;

            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                // Only accept the event if our relative pressure is within
                // a certain limit - this can help filter shaky data as a
                // finger is lifted.
                if (currPressure / prevPressure > PRESSURE_RATIO_THRESHOLD) {
                    final boolean updatePrevious = listener.onMoveBegin(this);
                    // When true, the next delta is measured from this event. When false, deltas
                    // keep being measured against the older previous event.
                    if (updatePrevious) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
        }
    }

    @Override
    protected void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);

        final MotionEvent prev = prevEvent;

        focusCurr = getCentroid(curr);
        focusPrev = getCentroid(prev);

        // When a finger is added or lifted, the centroid jumps; a zero delta keeps that jump out
        // of the total.
        final boolean mSkipNextMoveEvent =
                prev.getPointerCount() != curr.getPointerCount() ? true : false;
        // Example: a centroid moving from (100,200) to (110,195) gives a delta of (10,-5).
        moveDelta = mSkipNextMoveEvent ? ZERO_POINT : new PointF(focusCurr.x - focusPrev.x, focusCurr.y - focusPrev.y);
        totalDelta.x += moveDelta.x;
        totalDelta.y += moveDelta.y;
    }

    // Average position of all pointers.
    private PointF getCentroid(MotionEvent e) {
        int pCount = e.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pCount; i++) {
            x += e.getX(i);
            y += e.getY(i);
        }
        // A MotionEvent has at least one pointer, so pCount is never zero. Example: pointers at
        // (0,0) and (100,50) average to (50,25).
        return new PointF(x / pCount, y / pCount);
    }

    public float getFocusDeltaX() {
        return totalDelta.x;
    }

    public float getFocusDeltaY() {
        return totalDelta.y;
    }

    public PointF getMoveDelta() {
        return moveDelta;
    }
}
