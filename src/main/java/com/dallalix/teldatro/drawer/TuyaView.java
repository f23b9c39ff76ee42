/*
 * Each finger stroke becomes one Path in mPaths, built up while the finger moves. onDraw and
 * getResultBitmap draw the same list with the same paint, so the screen and the export match. Undo
 * moves the last stroke onto a stack that redo pops from, and a new stroke empties that stack.
 */
package com.dallalix.teldatro.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand marking over a picture: each finger stroke is a red line. Strokes can be undone and
 * redone one by one, or cleared; getResultBitmap returns the strokes alone, at the size given to
 * resize.
 */
public class TuyaView extends View {

    private List<Path> mPaths = new ArrayList<>();
    private List<Path> mUndonePaths = new ArrayList<>();
    /**
     * While a stroke lasts this is the last entry of mPaths and is extended in place. It is null
     * between strokes, so stray MOVE or UP events add nothing.
     */
    private Path mCurrentPath;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    /**
     * The previous touch point, stored after every event including DOWN, so the first MOVE curves
     * from where the finger went down.
     */
    private float mLastX;
    private float mLastY;

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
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
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                mPaths.add(mCurrentPath);
                mUndonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    // Curves with the last point as control and ends at the midpoint of the last
                    // and current points, which smooths the line: last (10, 10) and now (20, 30)
                    // end the segment at (15, 20).
                    mCurrentPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentPath != null) {
                    // quadTo stops at midpoints, so this carries the line to the exact lift-off
                    // point.
                    mCurrentPath.lineTo(x, y);
                }
                mCurrentPath = null;
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
    }

    public void undo() {
        if (!mPaths.isEmpty()) {
            mUndonePaths.add(mPaths.remove(mPaths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!mUndonePaths.isEmpty()) {
            mPaths.add(mUndonePaths.remove(mUndonePaths.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        mPaths.clear();
        mUndonePaths.clear();
        invalidate();
    }

    public Bitmap getResultBitmap() {
        // Without resize this falls back to the view size, at least 1 because createBitmap rejects
        // 0. Paths keep their view coordinates and are not scaled.
        int width = mWidth > 0 ? mWidth : Math.max(getWidth(), 1);
        int height = mHeight > 0 ? mHeight : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
        return bitmap;
    }
}
