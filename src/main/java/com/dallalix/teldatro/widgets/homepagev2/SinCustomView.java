/*
 * Draws a sine wave with the whole area below the curve filled white, and can scroll it sideways
 * without end. onMeasure fixes the height, onSizeChanged records the width and vertical centre and
 * fits the amplitude, and onDraw fills one pixel-wide column per x position under the curve.
 * waveAnim starts a looping animator that rewrites the phase and redraws. Animators are kept in a
 * list so that detaching cancels them and reattaching starts them again.
 */
package com.dallalix.teldatro.widgets.homepagev2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SinCustomView extends View {

    private final String TAG = "SinCustomView";

    /**
     * Height in dp used when the parent does not give an exact height.
     */
    private static final int DEF_HEIGHT = 60;

    private int waveFirstColor;
    private int waveSecondColor;

    private float viewCenterY;
    private int viewWidth;

    private int waveLineFirstWidth;

    /**
     * Half the peak-to-peak height in pixels; cut to half the view height in onSizeChanged when it
     * would not fit.
     */
    private float waveFirstAmplifier;
    /**
     * Phase in degrees; the animator sweeps it from 0 to 360.
     */
    private float waveFirstPhase;
    private float waveFirstFrequency;

    private Paint waveFirstPaint;

    private final List<ValueAnimator> waveAnimators = new ArrayList<>();

    public SinCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SinCustomView(Context context) {
        this(context, null);
    }

    public SinCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        waveFirstColor = Color.WHITE;
        waveLineFirstWidth = 14;
        waveFirstAmplifier = 60;
        waveFirstPhase = 45f;
        waveFirstFrequency = 1f;

        waveFirstPaint = new Paint();
        waveFirstPaint.setColor(waveFirstColor);
        waveFirstPaint.setAntiAlias(true);  // 消除锯齿
        waveFirstPaint.setStyle(Paint.Style.FILL);
        waveFirstPaint.setStrokeJoin(Paint.Join.ROUND); // 边缘弧形
        waveFirstPaint.setStrokeCap(Paint.Cap.ROUND);   // 边缘弧形
        waveFirstPaint.setStrokeWidth(waveLineFirstWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v(TAG, "onDraw");
        // Each pass fills the quadrilateral from the curve segment between x=i and x=i+1 down to
        // the bottom edge, so together the columns cover the area under the wave; the last column
        // ends at viewWidth-1.
        for (int i = 0; i < viewWidth - 1; i++) {
            float startX = i;
            //确定起点
            float startWaveFirstY = viewCenterY - waveFirstAmplifier * (float) Math.sin(2 * waveFirstPhase * (float) Math.PI / 360 + 2 * Math.PI * waveFirstFrequency * i / viewWidth);

            //确定下一点
            float endX = i + 1;
            // The phase term converts degrees to radians. Example: width 360, phase 45, frequency
            // 1 and i+1=90 give sin(π/4 + π/2) ≈ 0.707, so with amplitude 60 this point sits about
            // 42 pixels above the centre line.
            float endWaveFirstY = viewCenterY - waveFirstAmplifier * (float) Math.sin(2 * waveFirstPhase * (float) Math.PI / 360 + 2 * Math.PI * waveFirstFrequency * (i + 1) / viewWidth);

            Path path = new Path();
            path.moveTo(startX, startWaveFirstY);
            path.lineTo(endX, endWaveFirstY);
            path.lineTo(endX, getHeight());
            path.lineTo(startX, getHeight());
            path.lineTo(startX, startWaveFirstY); //从当前的点画到开始点,产生闭合.
            //绘图
            canvas.drawPath(path, waveFirstPaint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Example: h=100 with amplitude 60 gives 120 > 100, so the amplitude becomes 50 and the
        // wave spans the full height from 0 to 100.
        viewCenterY = h / 2;
        //保证波正好能显示出来应有的图像
        waveFirstAmplifier = waveFirstAmplifier * 2 > h ? h / 2 : waveFirstAmplifier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED are both replaced by the 60dp default, and the result is passed
        // on as EXACTLY so the base measurement keeps it; an EXACTLY spec keeps its own size.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightSpecSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, DEF_HEIGHT, getResources().getDisplayMetrics());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpecSize,MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ValueAnimator animator : waveAnimators) {
            // A cancelled animator reports not started, so this restarts those cancelled on detach
            // and leaves running ones alone.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ValueAnimator animator : waveAnimators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Each call adds and starts another animator, and every one of them writes the same phase
     * field.
     */
    public void waveAnim(){
        ValueAnimator animHaveWater = ValueAnimator.ofFloat(0, 1);
        animHaveWater.setDuration(800);
        animHaveWater.setRepeatMode(ValueAnimator.RESTART);
        animHaveWater.setRepeatCount(ValueAnimator.INFINITE); // 设置一直循环执行
        animHaveWater.setInterpolator(new LinearInterpolator());
        animHaveWater.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.valueOf(animation.getAnimatedValue().toString());
                // Over each 800 ms cycle the phase moves linearly from 0 to 360 degrees, shifting
                // the wave by one full cycle, then restarts.
                waveFirstPhase = 360 * value;
                invalidate();
            }
        });
        waveAnimators.add(animHaveWater);
        animHaveWater.start();
    }

}
