/*
 * Each drag becomes one RectF in mShapes, which is reshaped in place while the finger moves.
 * onDraw and getResultBitmap walk the same list with the same paint, so the screen and the export
 * match. Undo pushes the last shape onto a stack that redo pops from, and a new drag empties that
 * stack.
 */
package com.dallalix.teldatro.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Circle marking over a picture: each drag draws a red ellipse in the rectangle from where the
 * finger went down to where it is. Ellipses can be undone and redone one by one, or cleared;
 * getResultBitmap returns them alone, at the size given to resize.
 */
public class ShapeCircleView extends View {

    private List<RectF> mShapes = new ArrayList<>();
    private List<RectF> mUndoneShapes = new ArrayList<>();
    /**
     * While a drag lasts this is the same object as the last entry of mShapes, so updating it
     * changes what is drawn; it is null between drags.
     */
    private RectF mCurrentShape;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    private float mDownX;
    private float mDownY;

    public ShapeCircleView(Context context) {
        this(context, null);
    }

    public ShapeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // A zero-size rectangle at the touch point is added at once, so a tap with no move
                // still leaves an entry that undo must remove.
                mCurrentShape = new RectF(x, y, x, y);
                mShapes.add(mCurrentShape);
                mUndoneShapes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mCurrentShape != null) {
                    // min and max keep left above right whichever way the finger goes: down at
                    // (100, 80) with the finger at (40, 120) gives (40, 80, 100, 120).
                    mCurrentShape.set(Math.min(mDownX, x), Math.min(mDownY, y), Math.max(mDownX, x), Math.max(mDownY, y));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCurrentShape = null;
                }
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF shape : mShapes) {
            canvas.drawOval(shape, mPaint);
        }
    }

    public void undo() {
        if (!mShapes.isEmpty()) {
            mUndoneShapes.add(mShapes.remove(mShapes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!mUndoneShapes.isEmpty()) {
            mShapes.add(mUndoneShapes.remove(mUndoneShapes.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        mShapes.clear();
        mUndoneShapes.clear();
        invalidate();
    }

    public Bitmap getResultBitmap() {
        // Without resize this falls back to the view size, at least 1 because createBitmap rejects
        // 0. Shapes keep their view coordinates and are not scaled.
        int width = mWidth > 0 ? mWidth : Math.max(getWidth(), 1);
        int height = mHeight > 0 ? mHeight : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (RectF shape : mShapes) {
            canvas.drawOval(shape, mPaint);
        }
        return bitmap;
    }
}
