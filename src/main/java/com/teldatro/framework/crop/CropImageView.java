/*
 * Lays a movable, resizable crop window over a picture that the view fits centred, and cuts the
 * window's part out of the picture's bitmap. updateImageRect works out where the picture sits in
 * view coordinates, and resetWindow re-centres the window there after setImageDrawable, a size
 * change or a change of the ratio settings. Each touch picks a mode on its down event, and each
 * move then either shifts the window or resizes it from one corner, limited by the picture's
 * rectangle, while onDraw darkens the picture around it. getCroppedImage maps the window back
 * through the inverse image matrix into bitmap pixels.
 */
package com.teldatro.framework.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.teldatro.framework.util.DensityUtils;

/**
 * 图片裁剪
 * <p>
 * Shows the picture fitted into the view with a crop window on it. Dragging inside the window
 * moves it, dragging a corner resizes it (keeping the aspect ratio when it is fixed), always
 * within the picture. getCroppedImage returns the window's part of the picture's bitmap.
 */
public class CropImageView extends ImageView {

    /**
     * Touch modes that findTouchMode picks on ACTION_DOWN: NONE ignores the gesture, MOVE drags
     * the whole window, and the four corner modes resize from that corner.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    private int mAspectX = 1;
    private int mAspectY = 1;
    private boolean mFixedAspectRatio = false;

    /**
     * Crop window and fitted picture bounds, both in view coordinates including padding; mWindow
     * stays empty until a sized picture is laid out, and while it is empty touch handling and the
     * overlay are off.
     */
    private final RectF mWindow = new RectF();
    private final RectF mImageRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Path mMaskPath = new Path();
    /**
     * Half the side of the square touch area around each corner, and the smallest side a resize
     * leaves the window, both converted from dp in init.
     */
    private float mHandleRadius;
    private float mMinSize;

    /**
     * Mode of the current gesture and the previous touch point, so each move applies only the
     * delta since the last event.
     */
    private int mTouchMode = NONE;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        // Translucent black that darkens the picture outside the window; the border is a 2dp white
        // outline.
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
        mHandleRadius = DensityUtils.dpToPx(context, 24);
        mMinSize = DensityUtils.dpToPx(context, 40);
    }

    /**
     * The ratio is width to height and takes effect only while the fixed flag is set and both
     * values are positive; either setter re-centres the window, dropping the user's adjustment.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectX = aspectRatioX;
        mAspectY = aspectRatioY;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        resetWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetWindow();
    }

    /**
     * A new size moves the fitted picture, so the window is recomputed instead of keeping its old
     * coordinates.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWindow();
    }

    /**
     * @return the picture inside the crop window, or null when the picture is not a bitmap
     */
    public Bitmap getCroppedImage() {
        // The result is also null for an empty window or when the mapped window covers none of the
        // bitmap.
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || mWindow.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // Undoes FIT_CENTER: the window is moved from view to content coordinates by removing the
        // padding, then goes through the inverse image matrix into the drawable's own units.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF crop = new RectF(mWindow);
        crop.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(crop);
        // From the drawable's size to the bitmap's pixels, which differ when their densities do.
        float scale = source.getWidth() / (float) drawable.getIntrinsicWidth();
        // E.g. a 1000-pixel-wide bitmap whose drawable reports 500 gives scale 2, so a crop from
        // 100 to 300 becomes 200 to 600 pixels.
        crop.set(crop.left * scale, crop.top * scale, crop.right * scale, crop.bottom * scale);
        // Rounding can push the rectangle slightly past the bitmap, so the origin is clamped to 0
        // and the size to what remains from it; Bitmap.createBitmap throws for a rectangle outside
        // the source.
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(source.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(source.getHeight() - top, Math.round(crop.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    private boolean hasRatio() {
        return mFixedAspectRatio && mAspectX > 0 && mAspectY > 0;
    }

    /**
     * Puts the window in the middle of the picture, as large as the ratio allows at 80% of it.
     */
    private void resetWindow() {
        if (mWindow == null || !updateImageRect()) {
            // mWindow is null while ImageView's constructor runs.
            return;
        }
        // E.g. a 500×300 picture rect gives 400×240; with ratio 1:1 a height of 400 would not fit
        // in 240, so the width drops to 240 and the window is 240×240 in the centre.
        float width = mImageRect.width() * 0.8f;
        float height = mImageRect.height() * 0.8f;
        if (hasRatio()) {
            // Keeps the full 80% width if the matching height fits, otherwise keeps the 80% height
            // and narrows the width.
            if (width * mAspectY / mAspectX <= height) {
                height = width * mAspectY / mAspectX;
            } else {
                width = height * mAspectX / mAspectY;
            }
        }
        mWindow.set(mImageRect.centerX() - width / 2, mImageRect.centerY() - height / 2,
                mImageRect.centerX() + width / 2, mImageRect.centerY() + height / 2);
        invalidate();
    }

    /**
     * The picture's rectangle in view coordinates; false without a sized picture.
     */
    private boolean updateImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            // resetWindow then returns at once and leaves the window as it was.
            mImageRect.setEmpty();
            return false;
        }
        // The image matrix is set up at layout; FIT_CENTER is worked out here the same way.
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // E.g. a 2000×1000 drawable in a 1080×800 view without padding: scale is min(0.54, 0.8) =
        // 0.54, giving 1080×540 with 130 px above and below.
        float scale = Math.min(availableWidth / drawable.getIntrinsicWidth(),
                availableHeight / drawable.getIntrinsicHeight());
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float left = getPaddingLeft() + (availableWidth - width) / 2;
        float top = getPaddingTop() + (availableHeight - height) / 2;
        mImageRect.set(left, top, left + width, top + height);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a window the view handles touches as a plain ImageView.
        if (mWindow.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = findTouchMode(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false for a touch outside the window and its handles means this view
                // receives no further events of that gesture.
                return mTouchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == MOVE) {
                    moveWindow(x - mLastX, y - mLastY);
                } else if (mTouchMode != NONE) {
                    resizeWindow(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                return true;
        }
        return true;
    }

    private int findTouchMode(float x, float y) {
        // Corners are tested before the inside, so a touch within a handle's reach resizes even
        // inside the window; when the window is smaller than two handle radii the handle areas
        // overlap and the earlier test wins, left-top first.
        if (near(x, y, mWindow.left, mWindow.top)) {
            return LEFT_TOP;
        } else if (near(x, y, mWindow.right, mWindow.top)) {
            return RIGHT_TOP;
        } else if (near(x, y, mWindow.left, mWindow.bottom)) {
            return LEFT_BOTTOM;
        } else if (near(x, y, mWindow.right, mWindow.bottom)) {
            return RIGHT_BOTTOM;
        } else if (mWindow.contains(x, y)) {
            return MOVE;
        }
        return NONE;
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= mHandleRadius && Math.abs(y - cornerY) <= mHandleRadius;
    }

    private void moveWindow(float dx, float dy) {
        // Clamps the delta so no edge leaves the picture: e.g. with the window's right edge 10 px
        // from the picture's and dx = 30, dx becomes 10.
        dx = Math.max(mImageRect.left - mWindow.left, Math.min(mImageRect.right - mWindow.right, dx));
        dy = Math.max(mImageRect.top - mWindow.top, Math.min(mImageRect.bottom - mWindow.bottom, dy));
        mWindow.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to (x, y); the opposite corner stays where it is.
     */
    private void resizeWindow(float x, float y) {
        boolean left = mTouchMode == LEFT_TOP || mTouchMode == LEFT_BOTTOM;
        boolean top = mTouchMode == LEFT_TOP || mTouchMode == RIGHT_TOP;
        // The corner opposite the dragged one stays fixed; the finger's distance from it gives the
        // new size, taken as an absolute value so dragging past the anchor does not flip the
        // window to the other side.
        float anchorX = left ? mWindow.right : mWindow.left;
        float anchorY = top ? mWindow.bottom : mWindow.top;
        // The largest size the picture leaves room for on the dragged side.
        float maxWidth = left ? anchorX - mImageRect.left : mImageRect.right - anchorX;
        float maxHeight = top ? anchorY - mImageRect.top : mImageRect.bottom - anchorY;
        // Each side is capped at the available room, then raised to the minimum size.
        float width = Math.max(mMinSize, Math.min(maxWidth, Math.abs(x - anchorX)));
        float height = Math.max(mMinSize, Math.min(maxHeight, Math.abs(y - anchorY)));
        if (hasRatio()) {
            // With a fixed ratio the width leads and the height follows; if that height does not
            // fit, the height is capped and the width derived from it. E.g. 4:3 with width 400
            // gives height 300; with maxHeight 240 the window becomes 320×240.
            height = width * mAspectY / mAspectX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * mAspectX / mAspectY;
            }
        }
        mWindow.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWindow.isEmpty()) {
            return;
        }
        // The reused path is rebuilt each draw; with even-odd fill the window's rectangle inside
        // the picture's rectangle becomes a hole, so only the picture around the window is
        // darkened and the padding and letterbox bands stay untouched.
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(mImageRect, Path.Direction.CW);
        mMaskPath.addRect(mWindow, Path.Direction.CW);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawRect(mWindow, mBorderPaint);
    }
}
