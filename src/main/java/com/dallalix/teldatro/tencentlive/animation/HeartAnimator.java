/*
 * Builds the randomized curved flight path and tilt for a floating heart, and leaves it to
 * subclasses to decide how a heart view follows them. Settings come from AnimConfig, which is
 * filled from styled attributes with resource defaults. buildPath shapes each path from the
 * parent's height, a count supplied by the caller and random draws, so a larger count gives a
 * taller path.
 */
package com.dallalix.teldatro.tencentlive.animation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartAnimator {
    protected final AnimConfig config;
    private final Random random;

    public HeartAnimator(AnimConfig config) {
        this.config = config;
        random = new Random();
    }

    /**
     * Uniform random value in [-14.3, 14.3), which subclasses use as the end rotation.
     */
    public float randomOffset() {
        return random.nextFloat() * 28.6f - 14.3f;
    }

    /**
     * Two cubic segments rising from (startX, parent height - startY): the first goes to a
     * midpoint at half the rise, the second to the top at the full rise. Each segment ends at an x
     * of pointX plus a random draw below bezierXRand, and its control points sit yF = rise /
     * bezierFactor above or below the ends. Example: height 1000, startY 100, count 2, length 100,
     * offset 2, random 30 and bezierFactor 6 give start 900, rise 260, midpoint 770, top 640 and
     * yF 43.
     */
    public Path buildPath(AtomicInteger count, View parent, int offset) {
        // 生成贝塞尔 X 值的偏移
        int pX0 = random.nextInt(config.bezierXRand);
        int pX1 = random.nextInt(config.bezierXRand);

        // 贝塞尔 Y 值的偏移
        int pY0 = parent.getHeight() - config.startY;
        int pY1 = count.intValue() * 15 + config.length * offset + random.nextInt(config.lengthRand);

        // 距离偏移因子，值越大，弯曲越小
        int yF = pY1 / config.bezierFactor;

        pX0 += config.pointX;
        pX1 += config.pointX;
        int pY2 = pY0 - pY1;
        pY1 = pY0 - pY1 / 2;

        // 生成曲线路径
        Path path = new Path();
        path.moveTo(config.startX, pY0);
        path.cubicTo(config.startX, pY0 - yF, pX0, pY1 + yF, pX0, pY1);
        // moveTo starts a new contour at the midpoint, so the path holds two contours.
        path.moveTo(pX0, pY1);
        path.cubicTo(pX0, pY1 - yF, pX1, pY2 + yF, pX1, pY2);
        return path;
    }

    /**
     * 开始动画
     *
     * @param target 目标心形动画 View
     * @param parent 父容器
     */
    public abstract void start(View target, ViewGroup parent);

    /**
     * 动画配置文件
     */
    public static class AnimConfig {
        /** 心形视图宽 */
        public int heartWidth;
        /** 心形视图高 */
        public int heartHeight;
        /** 动画时长 */
        public int duration;
        /** 动画位置偏移基础距离 */
        public int length;
        /** 动画位置偏移随机因子 */
        public int lengthRand;
        /** 动画位置偏移控制值 */
        public int bezierFactor;
        /** 起始点 ImageView 左边距（px） */
        public int startX;
        /** 起始点相对容器底部边距（px） */
        public int startY;
        /** 起始点贝塞尔 X 轴区间（px） */
        public int bezierXRand;
        /** 贝塞尔 X 轴基础偏移（px） */
        public int pointX;

        /**
         * Reads styleable entries by index and truncates dimensions to whole pixels. startX and
         * startY fall back to the given values, and the bezier, length and duration settings fall
         * back to dimension and integer resources. pointX and the heart size come straight from
         * the arguments.
         */
        public static AnimConfig fromAttributes(TypedArray ta, float startX, float startY, int containAnchorX,
                                                int heartW, int heartH) {
            AnimConfig config = new AnimConfig();
            Resources resources = ta.getResources();
            config.startX = (int) ta.getDimension(6, startX);
            config.startY = (int) ta.getDimension(7, startY);
            config.bezierXRand = (int) ta.getDimension(9,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
            config.length = (int) ta.getDimension(0, resources
                    .getDimensionPixelOffset(R.dimen.heart_anim_length));
            config.lengthRand = (int) ta.getDimension(1,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
            config.bezierFactor = ta.getInteger(3,
                    resources.getInteger(R.integer.heart_anim_bezier_factor));
            config.pointX = containAnchorX;
            config.heartWidth = heartW;
            config.heartHeight = heartH;
            config.duration = ta.getInteger(2,
                    resources.getInteger(R.integer.anim_duration));
            return config;
        }
    }
}
