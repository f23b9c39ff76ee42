/*
 * Draws a rounded rectangle behind its text, as an outline or filled, in one frame color that also
 * colors the text unless the frame is filled; filled frames get white text. For a plain label the
 * stroke setting decides the fill. After setPressAble(true) the checked state decides it, and the
 * view is its own click listener: each tap flips the state, repaints, and reports the position and
 * new state to the callback. The color, stroke, checked and background-color setters call
 * updateColors to keep text and frame in step.
 */
package com.dallalix.teldatro.widgets.problem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.dallalix.teldatro.listener.ProblemFilterListener;

/**
 * A label in a rounded frame: stroked, or filled with setStokeOrFill(false). With setPressAble it
 * toggles its checked state on each tap (checked is drawn filled) and reports it with its position.
 * setEnumType picks the color of a status label.
 */
public class RoundStokeTextView extends AppCompatTextView implements View.OnClickListener {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mColor = Color.parseColor("#999999");
    /**
     * Corner radius in pixels.
     */
    private float mRadius = 8;
    private boolean mStoke = true;
    private boolean mChecked = false;
    private boolean mPressAble = false;
    private int mPosition;
    private ProblemFilterListener mCallback;

    public RoundStokeTextView(Context context) {
        this(context, null);
    }

    public RoundStokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundStokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeWidth(2);
        updateColors();
    }

    /**
     * Status colors: 6 pending rectification, 10 to be reviewed / unread, 11 read, 12 completed.
     */
    public void setEnumType(int type) {
        switch (type) {
            case 6:
                mColor = Color.parseColor("#FB8C00");
                break;
            case 10:
                mColor = Color.parseColor("#E53935");
                break;
            case 11:
                mColor = Color.parseColor("#1E88E5");
                break;
            case 12:
                mColor = Color.parseColor("#43A047");
                break;
            default:
                mColor = Color.parseColor("#999999");
                break;
        }
        updateColors();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    /**
     * true: a stroked frame with colored text; false: a filled frame with white text.
     */
    public void setStokeOrFill(boolean stoke) {
        mStoke = stoke;
        updateColors();
    }

    public void setPressAble(boolean pressAble) {
        mPressAble = pressAble;
        // Passing false removes the click listener, and the fill falls back to the stroke setting.
        setOnClickListener(pressAble ? this : null);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setCallback(ProblemFilterListener callback) {
        mCallback = callback;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        updateColors();
    }

    @Override
    public void setBackgroundColor(int color) {
        mColor = color;
        updateColors();
    }

    private boolean isFilled() {
        // With setPressAble(true), setStokeOrFill no longer decides the fill.
        return mPressAble ? mChecked : !mStoke;
    }

    private void updateColors() {
        setTextColor(isFilled() ? Color.WHITE : mColor);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The state flips before the callback, so the callback receives the new value.
        setChecked(!mChecked);
        if (mCallback != null) {
            mCallback.onItemClick(this, mPosition, mChecked);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Insetting the rectangle by half the 2 px stroke keeps the outline inside the view
        // bounds.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(mColor);
        mPaint.setStyle(isFilled() ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        // The frame is drawn before super.draw, so the text appears above it.
        super.draw(canvas);
    }
}
