/*
 * Crop view in which one Matrix positions the picture under a fixed frame. fitImage places the
 * frame 20 dp inside the view at the aspect ratio mAspectX:mAspectY and resets the matrix so the
 * picture just covers it. Drags, pinches and rotateImage then change that matrix, and each change
 * is followed by coverFrame, which grows and shifts the picture until the frame is covered again.
 * onDraw darkens everything outside the frame and outlines it. getClippedBitmap redraws the
 * picture through the same matrix, sized by the current zoom from getScale.
 */
package com.teldatro.framework.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.teldatro.framework.util.DensityUtils;

/**
 * 图片裁剪
 * <p>
 * A fixed frame of the given aspect ratio sits in the middle of the view; the picture is moved
 * and pinched under it and always covers it. getClippedBitmap returns what lies inside the frame,
 * at the picture's own resolution.
 */
public class ClipImageView extends ImageView {

    /**
     * Stays 1:1 when the view is built from XML, because attributes are not read. Both values must
     * be positive, since fitImage divides by them.
     */
    private int mAspectX = 1;
    private int mAspectY = 1;

    /**
     * Null until init runs; fitImage uses that to skip calls made during ImageView's own
     * constructor.
     */
    private Matrix mMatrix;
    private final RectF mFrame = new RectF();
    /**
     * Scratch rectangle holding the picture's bounds in view coordinates, reused to avoid
     * allocating on each gesture.
     */
    private final RectF mImageRect = new RectF();
    private final float[] mValues = new float[9];
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Path mMaskPath = new Path();

    private ScaleGestureDetector mScaleDetector;
    /**
     * Centre of the fingers at the previous event, used to compute each drag step.
     */
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public ClipImageView(Context context, int aspectX, int aspectY) {
        super(context);
        mAspectX = aspectX;
        mAspectY = aspectY;
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
        // Scaling about the focus point keeps the spot between the fingers still; coverFrame then
        // undoes any shrink below the frame's size.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                coverFrame();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture is fitted again, so earlier moves, zooms and rotations are dropped.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on the view size, so a size change places it again and resets the
        // picture.
        fitImage();
    }

    /**
     * Turns the picture by degrees (negative is anticlockwise) around the frame's centre.
     */
    public void rotateImage(int degrees) {
        if (getDrawable() == null) {
            return;
        }
        // Turning about the frame's centre keeps the crop centred. With a non-square picture, a
        // 90-degree turn can leave gaps, which coverFrame closes.
        mMatrix.postRotate(degrees, mFrame.centerX(), mFrame.centerY());
        coverFrame();
    }

    /**
     * @return the part of the picture inside the frame, or null without a picture
     */
    public Bitmap getClippedBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || mFrame.isEmpty()) {
            return null;
        }
        float scale = getScale();
        // Frame pixels divided by the zoom give picture pixels. For example, a 600×600 frame at
        // scale 2 gives a 300×300 bitmap; Math.max keeps each side at least 1.
        int width = Math.max(1, Math.round(mFrame.width() / scale));
        int height = Math.max(1, Math.round(mFrame.height() / scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Canvas transforms apply to drawn points in reverse order: mMatrix first, then the shift
        // that puts the frame's corner at the origin, then the 1/scale reduction to picture
        // resolution.
        canvas.scale(1 / scale, 1 / scale);
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.concat(mMatrix);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector gets every event, so it can track pinches that start at any moment.
        mScaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers, so pinching does not jump.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger is added or lifted the centre jumps. For example, it might move from
        // (100,100) to (150,120). Resetting the last point here keeps the picture from jumping by
        // 50,20.
        if (count != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = count;
        // Dragging is skipped while a pinch is in progress, so the two gestures do not both move
        // the picture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            coverFrame();
        }
        mLastX = x;
        mLastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mLastPointerCount = 0;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        mMaskPath.reset();
        // With even-odd filling, the frame rectangle inside the view rectangle becomes a hole, so
        // only the area outside the frame is darkened.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMaskPath.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Returns the length of the matrix's x axis, which stays the zoom after a rotation. For
        // example, at zoom 2 turned 90 degrees, MSCALE_X is 0 and MSKEW_Y is 2, giving 2.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    /**
     * Places the frame and scales the picture to just cover it, centred.
     */
    private void fitImage() {
        if (mMatrix == null) {
            // Called by ImageView's constructor, before init.
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // For example, in a 1080×1920 view with a 60 px margin, the frame is 960 wide. At a 4:3
        // aspect it is 960×720, which fits. If that height exceeded the view height minus the
        // margins, the height would be capped and the width derived from it.
        float margin = DensityUtils.dpToPx(getContext(), 20);
        float frameWidth = width - 2 * margin;
        float frameHeight = frameWidth * mAspectY / mAspectX;
        if (frameHeight > height - 2 * margin) {
            frameHeight = height - 2 * margin;
            frameWidth = frameHeight * mAspectX / mAspectY;
        }
        mFrame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);

        mMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Taking the larger ratio covers the frame. For example, a 2000×1000 picture in a
            // 960×720 frame gives ratios 0.48 and 0.72, so it is shown at 1440×720, centred, with
            // its sides outside the frame.
            float scale = Math.max(mFrame.width() / drawable.getIntrinsicWidth(),
                    mFrame.height() / drawable.getIntrinsicHeight());
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(mFrame.centerX() - drawable.getIntrinsicWidth() * scale / 2,
                    mFrame.centerY() - drawable.getIntrinsicHeight() * scale / 2);
        }
        setImageMatrix(mMatrix);
        invalidate();
    }

    /**
     * Scales the picture up where it has become smaller than the frame and moves it so that no
     * part of the frame is left uncovered, then shows it.
     */
    private void coverFrame() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mImageRect);
        // A value above 1 means the picture has become narrower or shorter than the frame, for
        // example after a pinch. It is grown about the frame's centre and its bounds are mapped
        // again.
        float grow = Math.max(mFrame.width() / mImageRect.width(), mFrame.height() / mImageRect.height());
        if (grow > 1) {
            mMatrix.postScale(grow, grow, mFrame.centerX(), mFrame.centerY());
            mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(mImageRect);
        }
        float dx = 0;
        float dy = 0;
        // After growing, the picture is at least as large as the frame on each axis, so at most
        // one side per axis can leave a gap. The shift closes that gap.
        if (mImageRect.left > mFrame.left) {
            dx = mFrame.left - mImageRect.left;
        } else if (mImageRect.right < mFrame.right) {
            dx = mFrame.right - mImageRect.right;
        }
        if (mImageRect.top > mFrame.top) {
            dy = mFrame.top - mImageRect.top;
        } else if (mImageRect.bottom < mFrame.bottom) {
            dy = mFrame.bottom - mImageRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        // Hands the corrected matrix to ImageView so the picture is drawn with it.
        setImageMatrix(mMatrix);
    }
}
