/*
 * Draws one X-axis label as black 30 px text slanted upward, with the text's baseline starting
 * near the drawable's origin.
 */
package com.dallalix.teldatro.widgets.homepage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 功能：绘制客流类型的时候。X轴上面的标签旋转一定的角度展示
 */
public class LastSevenDaysFlowDraw  extends Drawable{


    private String value = null;            //显示到界面的内容

    Paint mPaint = null;                    //画笔

    public LastSevenDaysFlowDraw(String value) {
        this.value = value;
        init();
    }


    @Override
    public void draw(@NonNull Canvas canvas) {

        //测量文本的边界
        Rect rect = new Rect();
        mPaint.getTextBounds(value, 0, value.length(), rect);

        //逆时针旋转75度
        canvas.rotate(-75, 0, 0);
        // Rotating by -75 degrees turns the canvas counterclockwise on screen, so the text runs up
        // and slightly to the right. Because this translate comes after the rotation, the 10 px
        // shift runs along the slanted text direction and moves the text's start back past the
        // origin.
        canvas.translate(-10, 0);               //画布往左移动 10 px

        //开始画布的绘图 -> 默认以 左下角为 起始点
        canvas.drawText(value, 0, 0, mPaint);

    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }


    //初始化画笔
    private void init(){
        //初始化对象
        mPaint = new Paint();
        //设置文本的颜色
        mPaint.setColor(Color.BLACK);
        //设置文本的大小
        mPaint.setTextSize(30);

    }

}
