/*
 * Draws two horizontally centred lines of black 30 px text around the drawable's origin: a fixed
 * time label on top and the given value below it.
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

public class HourlyFlowDraw  extends Drawable {


    private String value = null;                //显示的值


    Paint mPaint = null;

    private String oneHoursLast = "12小时前";  //显示的时间内容

    //构造函数
    public HourlyFlowDraw( String value ) {
        this.value = value;
        //进行初始化
        init();
    }


    @Override
    public void draw(@NonNull Canvas canvas) {

        //测量文本的边界，用于水平居中
        Rect rectTime = new Rect();
        mPaint.getTextBounds(oneHoursLast, 0, oneHoursLast.length(), rectTime);
        // Half the text width, used as a negative x so the text is centred on x = 0.
        int xTime = rectTime.width() / 2;

        Rect rectValue = new Rect();
        mPaint.getTextBounds(value, 0, value.length(), rectValue);
        int xValue = rectValue.width() / 2;         //  X
        int y= rectValue.height();                  //   Y

        //移动画布位置
        canvas.translate(0, -y);

        // After the canvas moves up by the value's height y, a label baseline at -1.5y puts the
        // label above the value. For example, y = 20 places the label baseline 50 px above the
        // original origin.
        canvas.drawText(oneHoursLast, -xTime, -( y/2 + y ), mPaint);
        // Using -bottom as the baseline puts the value's lowest pixel exactly on the shifted
        // origin, which is y pixels above the original one.
        canvas.drawText(value, -xValue, -rectValue.bottom, mPaint);




    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }


    //初始化画笔
    private void init() {

        //实例化一个对象
        mPaint = new Paint();

        //设置文本的颜色
        mPaint.setColor(Color.BLACK);

        //设置文本的大小
        mPaint.setTextSize(30);

    }
}
