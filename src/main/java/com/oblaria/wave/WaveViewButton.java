/*
 * Draws a filled circle as the button face and animates rings that grow from its edge to the
 * view's edge while fading. A posted Runnable acts as the frame loop: each tick records a new ring
 * start time once the interval has passed, then asks for a redraw. onDraw turns each stored start
 * time into a radius and alpha and drops rings that have run their full duration. The running and
 * paused flags decide whether the loop posts itself again, so start, stop, pause and resume only
 * flip flags and add or remove the posted callback.
 */
package com.oblaria.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 圆形按钮，按钮外一圈圈水波向外扩散并变淡。
 * start开始扩散，stop停止并清除水波；页面onPause/onResume时用pause/resume暂停和继续。
 */
public class WaveViewButton extends Button {

    //按钮圆半径占控件半径的比例
    private static final float BUTTON_RATIO = 0.7f;
    /**
     * Roughly 60 frames per second.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //每个水波开始的时间
    private final List<Long> waves = new ArrayList<>();
    //一个水波从出现到消失的时间
    private long duration = 2000;
    //相邻水波出现的间隔
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    //0:站内，1:站外，站外时按钮外多画一圈细环
    private int waveTagType;
    /**
     * running stays true while paused; a frame posts itself again only while running is true and
     * paused is false.
     */
    private boolean running;
    private boolean paused;
    private long lastWaveTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // When this check fails, the Runnable does not post itself again, and that is how the
            // loop ends.
            if (running && !paused) {
                long now = System.currentTimeMillis();
                // One ring per interval. With the default 500 ms interval and 2000 ms duration,
                // about four rings show at once.
                if (now - lastWaveTime >= speed) {
                    waves.add(now);
                    lastWaveTime = now;
                }
                // Redraws on every frame, not only when a ring is added, so existing rings keep
                // growing.
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WaveViewButton(Context context) {
        super(context);
        init();
    }

    public WaveViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 按钮和水波都由onDraw画出
        setBackgroundColor(Color.TRANSPARENT);
        buttonPaint.setStyle(Paint.Style.FILL);
        buttonPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    /**
     * @param colorRes 按钮颜色的资源id
     */
    @SuppressWarnings("deprecation")
    public void setButtonColor(int colorRes) {
        // Takes a color resource id, not a color value.
        buttonPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * @param colorRes 水波颜色的资源id
     */
    @SuppressWarnings("deprecation")
    public void setCircleColor(int colorRes) {
        // The alpha of this color becomes the starting alpha from which each ring fades.
        circlePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    //水波画成实心(FILL)或圆环(STROKE)
    public void setCircleStyle(Paint.Style style) {
        circlePaint.setStyle(style);
        // Stroke width is 2dp, for example 6px on a density-3 screen; it only matters for the
        // STROKE style.
        circlePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Milliseconds between new rings; a smaller value puts more rings on screen at once.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    //水波扩散的变化曲线
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setWaveTagType(int waveTagType) {
        this.waveTagType = waveTagType;
        invalidate();
    }

    public void start() {
        if (!running) {
            running = true;
            paused = false;
            // A zero start time makes the first frame add a ring immediately.
            lastWaveTime = 0;
            // Removing any queued frame first keeps exactly one frame pending.
            removeCallbacks(frame);
            post(frame);
        }
    }

    public void stop() {
        running = false;
        paused = false;
        removeCallbacks(frame);
        // Clearing the start times and redrawing removes the rings from the screen at once.
        waves.clear();
        invalidate();
    }

    //页面回到前台时继续扩散
    public void resume() {
        if (running && paused) {
            paused = false;
            removeCallbacks(frame);
            // As in start, removing before posting keeps a single pending frame.
            post(frame);
        }
    }

    //页面进入后台时暂停扩散
    public void pause() {
        if (running) {
            paused = true;
            // Ring start times are kept. Since onDraw measures age by wall clock, rings older than
            // the duration disappear on the first frame after resume.
            removeCallbacks(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting frames once the view leaves its window.
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Rings fill the largest circle that fits. For example, a 200x200 view gives maxRadius 100
        // and a button radius of 70.
        float maxRadius = Math.min(centerX, centerY);
        float buttonRadius = maxRadius * BUTTON_RATIO;
        long now = System.currentTimeMillis();
        int baseAlpha = Color.alpha(circlePaint.getColor());
        Iterator<Long> iterator = waves.iterator();
        while (iterator.hasNext()) {
            long elapsed = now - iterator.next();
            // Expired rings are removed during drawing, so the list only holds rings still on
            // screen.
            if (elapsed >= duration) {
                iterator.remove();
                continue;
            }
            float progress = interpolator.getInterpolation(elapsed / (float) duration);
            // Continuing the 200x200 example: at elapsed 1000 of a linear 2000 ms ring, progress
            // is 0.5, the radius is 85 and the alpha is half the base, 127 of 255.
            float radius = buttonRadius + (maxRadius - buttonRadius) * progress;
            circlePaint.setAlpha((int) (baseAlpha * (1 - progress)));
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
        }
        // setAlpha changed the paint's color, so the base alpha is put back. Otherwise the next
        // frame would start from the last ring's faded value.
        circlePaint.setAlpha(baseAlpha);
        if (waveTagType == 1) {
            Paint.Style style = buttonPaint.getStyle();
            // Draws a 2dp ring just outside the button with the button paint, then restores the
            // style because the same paint fills the button next. With density 2 the stroke is 4px
            // and the ring radius is buttonRadius + 8.
            buttonPaint.setStyle(Paint.Style.STROKE);
            buttonPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
            canvas.drawCircle(centerX, centerY, buttonRadius + buttonPaint.getStrokeWidth() * 2, buttonPaint);
            buttonPaint.setStyle(style);
        }
        canvas.drawCircle(centerX, centerY, buttonRadius, buttonPaint);
        // Called last so the button's text is drawn over the circles.
        super.onDraw(canvas);
    }
}
