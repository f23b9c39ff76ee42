/*
 * Displays video frames on a TextureView. startRendering starts a TextureRendererThread with a new
 * FrameHolder, and that thread calls drawBitmap for each frame. drawBitmap locks this view's
 * canvas, clears it and draws the frame scaled to the view width. stopRendering and
 * releaseRenderer only set the thread's stop flag; the thread's loop exits on its next check. The
 * view is its own surface listener, and only the destroy callback does anything: it returns true.
 */
package com.dallalix.maclt.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Describe:
 * 自定义一个GLTextureView
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    static final String TAG = GLTextureView.class.getSimpleName();
    //新开绘制的线程
    protected TextureRendererThread renderThread;
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;
    private Bitmap lastBitmap = null;
    /**
     * GLTextureView的Constructs
     */
    public GLTextureView(Context context) {
        super(context);
        initState();
    }
    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }
    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    /**
     *  初始化状态
     */
    private void initState() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        srcRect = new Rect();
        dstRect = new Rect();
        setSurfaceTextureListener(this);
    }

    public void registerSurfaceListener() {
        setSurfaceTextureListener(this);
    }

    /**
     * Sets an identity transform and full opacity, undoing any scale or fade that was applied
     * earlier through setTransform or setAlpha.
     */
    public void resetTransform() {
        Matrix mMatrix = new Matrix();
        mMatrix.reset();
        mMatrix.postScale(1.0f,1.0f);
        setTransform(mMatrix);
        setAlpha(1.0f);
    }

    boolean paused = false;

    /**
     * 开启视频绘制
     *
     * @param winId
     * @param flag
     * @param url
     */
    public synchronized void startRendering(int winId, int flag, String url) {
            // winId is narrowed to a byte, so only its low 8 bits reach the thread; for example,
            // 300 arrives as 44.
            renderThread = new TextureRendererThread((byte) winId, flag, url, new FrameHolder(), this);
            renderThread.start();
    }

    /**
     * 停止绘制
     */
    public synchronized void stopRendering() {
        if (renderThread != null) {
            renderThread.requestStop();
        }
    }

    /**
     *释放绘制Thread
     */
    public synchronized void releaseRenderer() {
        // Unlike stopRendering, this has no null check, so startRendering must have run first.
        renderThread.requestStop();
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the framework release the SurfaceTexture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 画图
     *
     * @param bitmap
     */
    protected void drawBitmap(Bitmap bitmap) {
        if (bitmap == null) {

            return;
        }
        // The frame is remembered so that onDetachedFromWindow can recycle it.
        lastBitmap = bitmap;
        Canvas canvas = lockCanvas();
        // lockCanvas gives null when no surface is available; the frame is then dropped.
        if (canvas == null) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The destination fills the view width and keeps the frame's aspect ratio, anchored at the
        // top. For example, a 1920x1080 frame in a 1080-wide view gets height 1080*1080/1920 = 607
        // after integer division.
        dstRect.set(0, 0, getWidth(), bitmap.getHeight() * getWidth() / bitmap.getWidth());
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lastBitmap != null) {
            // Recycling frees the last drawn frame's pixel memory; that bitmap cannot be drawn
            // afterwards.
            lastBitmap.recycle();
            lastBitmap = null;
        }
    }
}
