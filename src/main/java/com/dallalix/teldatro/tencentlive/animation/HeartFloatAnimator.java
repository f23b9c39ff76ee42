/*
 * Animates a heart view along a path built by HeartAnimator. start adds the view to the parent and
 * runs a linear PathAnimation that moves the view along the measured path while rotating, scaling
 * and fading it, then removes the view when the animation ends. counter counts hearts between
 * animation start and end and feeds buildPath, so each heart in flight raises the next path by 15
 * px.
 */
package com.dallalix.teldatro.tencentlive.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 心形动画实现类
 */
public class HeartFloatAnimator extends HeartAnimator {

    private final AtomicInteger counter;
    private Handler handler;

    public HeartFloatAnimator(AnimConfig config) {
        super(config);
        counter = new AtomicInteger(0);
        // Bound to the main looper, so view removals run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start(View target, ViewGroup parent) {
        // 添加当前 View 至容器中
        parent.addView(target, new ViewGroup.LayoutParams(config.heartWidth, config.heartHeight));

        //创建动画
        PathAnimation anim = new PathAnimation(buildPath(counter, parent, 2), randomOffset(), parent, target);
        anim.setDuration(config.duration);
        anim.setInterpolator(new LinearInterpolator());
        //注册动画结束事件
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                counter.incrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //移除View
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(target);
                    }
                });
                counter.decrementAndGet();
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        target.startAnimation(anim);
    }

    /**
     * 自定义路径动画
     */
    static class PathAnimation extends Animation {
        private PathMeasure pathMeasure;
        private float pathLength;
        private float rotation;
        private View view;

        public PathAnimation(Path path, float rotation, View parent, View target) {
            // forceClosed false measures the path as drawn, and pathLength is the length of the
            // contour PathMeasure currently points at.
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            view = target;
            this.rotation = rotation;
            // The parent, not the heart, is switched to a hardware layer.
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // 根据时间系数匹配变化
            Matrix matrix = t.getMatrix();
            // Only the position part of the matrix is filled, which places the view at the current
            // fraction of pathLength.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            view.setRotation(rotation * interpolatedTime);

            // 模拟物理放大效果
            float ratio = 1;
            // Scale pops from 0.2 to 1.1 over the first fifteenth of the run, settles to 1.0 by a
            // tenth and then stays at 1. Example: time 0.0333 gives 0.2 + 0.5 * 0.9 = 0.65.
            if (interpolatedTime * 3000 < 200.0f) {
                // [ 0.0 , 0.067 ] 阶段，状态 0.2 > 1.1
                ratio = interpolate(interpolatedTime, 0.0, 0.06666667f, 0.2f, 1.1f);
            } else if (interpolatedTime * 3000 < 300) {
                // [0.067 , 0.1] 阶段，状态 1.1 > 1
                ratio = interpolate(interpolatedTime, 0.06666667f, 0.1f, 1.1f, 1.0f);
            }
            view.setScaleX(ratio);
            view.setScaleY(ratio);
            // Alpha falls linearly and reaches 0 at the end.
            t.setAlpha(1 - interpolatedTime);
        }
    }

    /**
     * Maps xCurrent linearly from [xMin, xMax] onto [yMin, yMax]. Example: 0.08 on [0.0667, 0.1]
     * mapped to [1.1, 1.0] gives about 1.06.
     */
    private static float interpolate(double xCurrent, double xMin, double xMax, double yMin, double yMax) {
        return (float) ((xCurrent - xMin) / (xMax - xMin) * (yMax - yMin) + yMin);
    }
}
