/*
 * Stacks an ImageView driven by one shared Matrix under a mask view that dims everything outside
 * mClipRect. onSizeChanged places the window as a centred square of 80% of the shorter side,
 * setImageSrc loads a subsampled bitmap, and fitImage resets the matrix so the picture covers the
 * window. Touches then change that same matrix: one finger pans, a pinch scales around its focus
 * point. clip() replays the matrix onto a window-sized bitmap, so the result matches what shows
 * inside the frame.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture: the picture can be moved and pinched under a square window in the middle of
 * the view (the rest is dimmed); clip() returns the part inside the window.
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * Upper bound for either side of the decoded bitmap; the sample size doubles until both sides
     * fit.
     */
    private static final int MAX_BITMAP_SIDE = 2048;

    private ImageView mImageView;
    private View mMaskView;
    /**
     * The single transform shared by fitting, panning, pinching and clip(); each change is pushed
     * to the ImageView with setImageMatrix.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * The window in view coordinates; it stays empty until the first size change, and fitImage and
     * clip() treat empty as not ready.
     */
    private RectF mClipRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Last pointer position, used to turn each MOVE into a pan delta.
     */
    private float mLastX;
    private float mLastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        // The MATRIX scale type makes the view draw its drawable through mMatrix.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the ImageView, so it is drawn on top of it.
        mMaskView = new View(context) {
            private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                path.reset();
                // EVEN_ODD turns the overlap of the full rect and the window into a hole, so only
                // the area outside the window is dimmed.
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                path.addRect(mClipRect, Path.Direction.CW);
                paint.setColor(0x99000000);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(mClipRect, paint);
            }
        };
        addView(mMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is applied around the fingers' focus point, after the current pan and
                // zoom.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a 1000x600 view gives side 480 and the window (260, 60, 740, 540).
        float side = Math.min(w, h) * 0.8f;
        mClipRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // Refits the picture, which drops any pan or zoom made before the size change.
        fitImage();
    }

    /**
     * Loads the picture, scaled down to at most 2048 px a side.
     */
    public void setImageSrc(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            int sample = 1;
            // E.g. a 5000x3000 picture: 5000/2 = 2500 is still too wide, but 5000/4 = 1250 fits,
            // so the sample is 4 and about 1250x750 is decoded.
            while (options.outWidth / sample > MAX_BITMAP_SIDE || options.outHeight / sample > MAX_BITMAP_SIDE) {
                sample *= 2;
            }
            // The stream from the bounds pass was read and closed, so the pixels come from a newly
            // opened one.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            // If the failure comes before the decode, bitmap stays null, so setImageBitmap clears
            // the picture and fitImage returns early.
            e.printStackTrace();
        }
        mImageView.setImageBitmap(bitmap);
        fitImage();
    }

    /**
     * Scales the picture so that it covers the window, centred on it.
     */
    private void fitImage() {
        // Needs both a picture and a laid-out window; whichever of the two arrives last triggers
        // the fit.
        if (mImageView.getDrawable() == null || mClipRect.isEmpty()) {
            return;
        }
        float dw = mImageView.getDrawable().getIntrinsicWidth();
        float dh = mImageView.getDrawable().getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // max picks the scale that covers the window on both axes: a 2000x1000 picture and a 480
        // window give max(0.24, 0.48) = 0.48, i.e. 960x480.
        float scale = Math.max(mClipRect.width() / dw, mClipRect.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mClipRect.centerX() - dw * scale / 2, mClipRect.centerY() - dh * scale / 2);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so isInProgress is current for the MOVE check.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one pointer and no pinch, so a zoom gesture does not also drag
                // the image.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mImageView.setImageMatrix(mMatrix);
                }
                // Updated even when not panning, so the first one-finger move after a pinch does
                // not jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the remaining one: index 1 if index 0
                // lifted, else index 0.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
        }
        return true;
    }

    /**
     * The picture inside the window, or null when there is no picture or no size yet.
     */
    public Bitmap clip() {
        if (mImageView.getDrawable() == null || mClipRect.isEmpty()) {
            return null;
        }
        // The output is window-sized, e.g. 480x480, whatever the picture's resolution; the sides
        // are truncated to int.
        Bitmap bitmap = Bitmap.createBitmap((int) mClipRect.width(), (int) mClipRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the window origin and then applying mMatrix maps the window's top-left
        // corner to the bitmap's (0, 0).
        canvas.translate(-mClipRect.left, -mClipRect.top);
        canvas.concat(mMatrix);
        mImageView.getDrawable().draw(canvas);
        return bitmap;
    }
}
