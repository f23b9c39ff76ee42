/*
 * Displays a drawable through two matrices. A base matrix fits the picture into the view and is
 * rebuilt whenever the picture or the view size changes. A supplementary matrix carries the user's
 * zoom and pan and is reset with every new picture. Touches go from onTouchEvent to a scale
 * detector for pinch zoom and to a gesture detector for drag, double-tap zoom and tap reports.
 * Each of these edits the supplementary matrix and then calls applyMatrix, which corrects the
 * position against the view and installs base followed by supplementary as the image matrix.
 */
package com.teldatro.framework.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的ImageView
 * <p>
 * The picture is fitted to the view and centred. Pinching zooms between the minimum and maximum
 * scale, dragging moves a zoomed picture, a double tap steps through the three scale levels and a
 * single tap reports to the tap listeners. A double-tap listener given by the caller takes over
 * double and single taps.
 */
public class PhotoView extends ImageView {

    /**
     * Length of an animated zoom in milliseconds, the unit ValueAnimator.setDuration takes.
     */
    private static final long ZOOM_DURATION = 200L;

    /**
     * Scales here are relative to the fitted picture, so 1 means fitted and 3 means three times
     * the fitted size.
     */
    private float mMinScale = 1.0f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3.0f;
    /**
     * When false, the scale detector is not fed and drag and double tap return early, but single
     * taps are still reported.
     */
    private boolean mZoomable = true;

    /**
     * Fits the picture into the view.
     */
    private Matrix mBaseMatrix;
    /**
     * The user's zoom and drag on top of the fit.
     */
    private Matrix mSuppMatrix;
    /**
     * Scratch matrix reused by getDrawMatrix, so each call overwrites the result of the one
     * before.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a returned rectangle changes on the next call.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Buffer for reading the supplementary matrix's entries in getScale.
     */
    private final float[] mValues = new float[9];

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;

    /**
     * Also serves as the default double-tap listener, which setOnDoubleTapListener falls back to
     * on null.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claims the gesture from the start, so a scrolling parent does not steal a zoomed
            // drag; onScroll may hand it back.
            disallowParentIntercept(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mZoomable || mScaleDetector.isInProgress()) {
                return false;
            }
            // Distances are previous minus current position, so they are negated to move the
            // picture with the finger; applyMatrix then pulls it back if it would leave a gap.
            mSuppMatrix.postTranslate(-distanceX, -distanceY);
            applyMatrix();
            // At the left or right edge the parent (a pager) may take the drag over.
            RectF rect = getDisplayRect();
            // Checked after clamping, so at the edge the rectangle sits flush: left is 0 or right
            // equals the width.
            boolean atEdge = rect == null || rect.left >= 0 || rect.right <= getWidth();
            // Only a mostly horizontal drag is released to the parent; a vertical drag at a side
            // edge stays with the view.
            if (atEdge && Math.abs(distanceX) > Math.abs(distanceY)) {
                disallowParentIntercept(false);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mZoomable) {
                return false;
            }
            float scale = getScale();
            // Steps through the levels: a scale of 1 goes to 1.75, 1.75 is not below the middle
            // level so it goes to 3, and 3 goes back to 1 with the defaults.
            if (scale < mMidScale) {
                setScale(mMidScale, e.getX(), e.getY(), true);
            } else if (scale < mMaxScale) {
                setScale(mMaxScale, e.getX(), e.getY(), true);
            } else {
                setScale(mMinScale, e.getX(), e.getY(), true);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mPhotoTapListener != null) {
                RectF rect = getDisplayRect();
                // A tap beside a letterboxed or panned picture falls outside the rectangle and is
                // reported as an outside tap.
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    // Fractions of the shown picture; for example, a rectangle from 100 to 900
                    // across and a tap at x 500 give (500 - 100) / 800 = 0.5.
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                } else {
                    mPhotoTapListener.onOutsidePhotoTap();
                }
            }
            if (mViewTapListener != null) {
                mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
            }
            // The tap counts as handled even with no listener set.
            return true;
        }
    };

    private final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float scale = getScale();
            // Skips the step only when it would push past a limit that is already reached; for
            // example, at scale 3 with the maximum at 3 and a factor of 1.2, nothing happens.
            if ((scale < mMaxScale || factor < 1.0f) && (scale > mMinScale || factor > 1.0f)) {
                // Clamps the new scale; for example, 2.8 × 1.2 = 3.36 becomes 3.
                float target = Math.max(mMinScale, Math.min(mMaxScale, scale * factor));
                // postScale multiplies, so the step is the ratio that lands exactly on the clamped
                // target: 3 / 2.8 ≈ 1.071.
                float step = target / scale;
                mSuppMatrix.postScale(step, step, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
            }
            // Returning true makes the detector measure the next factor from this event, not from
            // the start of the pinch.
            return true;
        }
    };

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        // The detectors need the listener fields, which the field initialisers have already set by
        // the time init runs.
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        // Without MATRIX scale type, ImageView ignores setImageMatrix and lays the picture out
        // itself.
        setScaleType(ScaleType.MATRIX);
        // Usually the view has no size yet here, so the base matrix stays identity until
        // onSizeChanged.
        updateBaseMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture drops the previous zoom and pan and is fitted afresh.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed; the user's zoom is kept.
        updateBaseMatrix();
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    /**
     * The scales a double tap steps through, smallest first.
     */
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        mMinScale = minimumScale;
        mMidScale = mediumScale;
        mMaxScale = maximumScale;
    }

    /**
     * With false, touches no longer zoom or move the picture, and it returns to its fitted size.
     */
    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            resetMatrix();
        }
    }

    /**
     * Zooms around the view's centre.
     */
    public void setScale(float scale) {
        // Not animated, and setScale replaces any pan with a scale around the centre before
        // applyMatrix re-centres.
        setScale(scale, getWidth() / 2f, getHeight() / 2f, false);
    }

    /**
     * Zooms to scale (1 = fitted) around the point (focalX, focalY) of the view.
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (!animate) {
            // setScale overwrites the whole supplementary matrix, discarding the earlier pan, so
            // the focal point sets the position directly.
            mSuppMatrix.setScale(scale, scale, focalX, focalY);
            applyMatrix();
            return;
        }
        // Animates the scale value itself; each frame turns it into a relative step below.
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(ZOOM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Dividing by the current scale makes the multiplied result equal the animated
                // value; for example, from 1.5 toward 2.0 the step is 2.0 / 1.5.
                float step = (Float) animation.getAnimatedValue() / getScale();
                mSuppMatrix.postScale(step, step, focalX, focalY);
                applyMatrix();
            }
        });
        animator.start();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        // Passing null restores the view's own double-tap and single-tap handling.
        mGestureDetector.setOnDoubleTapListener(listener != null ? listener : mGestureListener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture there is nothing to zoom, so the plain ImageView handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (mZoomable) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event so that the detectors receive the rest of the gesture.
        return true;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only the x scale is read; every scale applied to this matrix here uses the same factor
        // for both axes, and translation leaves this entry unchanged.
        return mValues[Matrix.MSCALE_X];
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Lets a child stop or allow the parent, such as a pager, from taking over the touch
            // stream.
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void resetMatrix() {
        if (mSuppMatrix == null) {
            // Called by ImageView's constructor, before init.
            return;
        }
        mSuppMatrix.reset();
        // Also applies the matrices, so the reset picture is shown at once.
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Without a picture or a size, the base stays identity and the picture is drawn at its
        // intrinsic size until both are known.
        mBaseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio and centres the result; for example, a 2000×1000
            // picture in a 1000×800 view is scaled by 0.5 to 1000×500 with 150 above and below.
            mBaseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the supplementary matrix after the fit, so zoom and pan act in view
        // coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * The picture's rectangle in view coordinates, or null without a sized picture.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the picture's own bounds through base and supplementary to get where it lands in
        // the view.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view, and without gaps at the edges
     * where it is larger, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float dx = 0;
            float dy = 0;
            // Worked case: a 1000×800 view showing a 1000×500 rectangle at top 100 gets dy = (800
            // - 500) / 2 - 100 = 50, which centres it at 150.
            if (rect.height() <= viewHeight) {
                // Along an axis where the picture fits, it is always centred, which also undoes
                // any drag along that axis.
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // Same rule across the width; a larger picture is pulled back only on the side that
            // shows a gap.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction goes into the supplementary matrix, so later zoom steps start from
            // the corrected position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Installs the combined matrix even when there is no rectangle, so the view always shows
        // the current state.
        setImageMatrix(getDrawMatrix());
    }
}
