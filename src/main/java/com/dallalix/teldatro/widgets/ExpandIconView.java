/*
 * Draws a two-stroke chevron whose tip moves through the centre as mFraction goes from 0 to 1.
 * setState fixes the target fraction for the state and then sets it at once or runs a
 * ValueAnimator towards it. Every new value calls invalidate(), and onDraw rebuilds the path from
 * the current mFraction. mFraction is the only value the state methods share with drawing.
 */
package com.dallalix.teldatro.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron that turns between "more" (state 0, pointing down) and "less" (state 1, pointing
 * up), at once or animated.
 */
public class ExpandIconView extends View {

    public static final int MORE = 0;
    public static final int LESS = 1;

    /**
     * Length of the turn in milliseconds.
     */
    private static final long ANIMATION_DURATION = 150;

    private int mState = MORE;
    /**
     * 0 draws the "more" chevron, 1 the "less" one; values between are the turn.
     */
    private float mFraction = 0f;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private ValueAnimator mAnimator;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke of 2 dp, turned into pixels by the screen density.
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void switchState() {
        switchState(true);
    }

    public void switchState(boolean animate) {
        // Flips the logical state, not the drawn one, so a call during a running turn reverses it.
        setState(mState == MORE ? LESS : MORE, animate);
    }

    public void setState(int state, boolean animate) {
        mState = state;
        float target = state == LESS ? 1f : 0f;
        // A running turn must stop first, or its update listener would keep writing mFraction over
        // the new target.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animate) {
            // Starts from the current fraction, not from 0 or 1, so a turn that is cut short
            // continues smoothly from where it stopped.
            mAnimator = ValueAnimator.ofFloat(mFraction, target);
            mAnimator.setDuration(ANIMATION_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mFraction = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The chevron spans 60% of the smaller padded side.
        float size = Math.min(w, h) * 0.6f;
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        // The tip moves from below the centre (more) to above it (less).
        float tipOffset = size / 4 * (1 - 2 * mFraction);
        mPath.reset();
        mPath.moveTo(cx - size / 2, cy - tipOffset);
        mPath.lineTo(cx, cy + tipOffset);
        mPath.lineTo(cx + size / 2, cy - tipOffset);
        canvas.drawPath(mPath, mPaint);
    }
}
