/*
 * Custom view that paints a message-tab icon on a rounded, colored background and, when a count is
 * set, a red circular badge with the number at its top-right corner. onDraw layers the background,
 * then the centered icon, then the badge, so the badge covers the rest. setNotifyText, setBgColor
 * and setIcon store new state and call invalidate to redraw. Measurement falls back to a dimension
 * resource size when the parent leaves the size open.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;

public class RoundView extends View {

    private Context context;

    private Paint paint;

    /**
     * Default ARGB fill for the background rectangle; setBgColor replaces it with a resolved color
     * resource.
     */
    private int mBackgroundColor = 0xFF47CC95;

    /**
     * Badge text; when it is empty or "0" no badge is drawn.
     */
    private String newCount = "";

    private Bitmap mIcon = null;

    public RoundView(Context context) {
        super(context);
        initView(context, null);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化view
     */
    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // BitmapFactory returns null if the resource cannot be decoded, and drawIcon then draws
        // nothing.
        mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gl_bj_blank);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int DEFAULT = context.getResources().getDimensionPixelOffset(R.dimen.tab_message_item_icon);// 默认宽度
        int width = measureDimension(DEFAULT, widthMeasureSpec);
        int height = measureDimension(DEFAULT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the default at the limit, and any other mode uses
     * the default; with a default of 48 and an AT_MOST limit of 30 the result is 30.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int resultSize;
        switch (specMode) {
            // match_parent , accurate
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
            // wrap_content
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(defaultSize, specSize);
                break;
            // unspecified
            case MeasureSpec.UNSPECIFIED:
            default:
                resultSize = defaultSize;
        }
        return resultSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 三个部分　背景　背景图标　以及　数字
        drawBackground(canvas);
        drawIcon(canvas);
        drawText(canvas);
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas){
        paint.setColor(mBackgroundColor);
        // Insets the rectangle by half the badge diameter on every side so the badge overhangs the
        // background; a 16 px badge gives an inset of 8 and corner radii of 4.
        float radius = context.getResources().getDimension(R.dimen.tab_message_text_num)/2;
        RectF rectF = new RectF(radius, radius, getWidth() - radius, getHeight() - radius);
        canvas.drawRoundRect(rectF, radius/2, radius/2, paint);
    }

    /**
     * 绘制数字
     */
    private void drawText(Canvas canvas){
        // Badge geometry, with stoke as the ring width: the red circle spans from width-height-3
        // to width-3 across and from 3 to height+3 down, and a white oval 3 px larger on every
        // side is drawn behind it as a ring.
        if(!StringUtils.isEmpty((CharSequence) newCount) && !newCount.equals("0")){
            int stoke = 3;
            int height = context.getResources().getDimensionPixelOffset(R.dimen.tab_message_text_num);

            int top = stoke;
            int bottom = height + stoke;
            int right = getWidth() - stoke;
            int left = getWidth() - height - stoke;

            // Clears the color and text settings the shared paint carries before the badge is
            // drawn; anti-aliasing has to be turned on again after the reset.
            paint.reset();
            paint.setAntiAlias(true);
            // 背景白色
            paint.setColor(0xffffffff);

            RectF ovalStoke = new RectF(left - stoke, 0, right + stoke, bottom + stoke);
            canvas.drawOval(ovalStoke, paint);
            RectF oval = new RectF(left, top, right, bottom);// 设置个新的长方形，扫描测量
            paint.setColor(0xffff0000);
            canvas.drawOval(oval, paint);
            //画提示消息内容
            paint.setColor(Color.WHITE);
            //字体大小
            paint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.mini_micro_text));
            //设置对齐方式
            paint.setTextAlign(Paint.Align.CENTER);
            Rect rect = new Rect();
            paint.getTextBounds(newCount,0,newCount.length(),rect);
            int textH = rect.height();
            // Text position: with a 16 px badge in a 48 px wide view and text 8 px tall, top is 3
            // and bottom 19, so baseY is (16 + 8) / 2 + 3 = 15 and baseX is 19 / 2 + 29 = 38 by
            // integer division.
            float baseY = (bottom - top + textH)/2f + oval.top;
            float baseX = bottom/2 + oval.left;
            canvas.drawText(newCount, baseX, baseY, paint);
        }
    }

    /**
     * 绘制图标
     */
    private void drawIcon(Canvas canvas){
        if(mIcon != null){
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Centers the bitmap at its own pixel size; a 24 px icon in a 48 px view starts at 12.
            final int left = getWidth() / 2 - mIcon.getWidth() / 2;
            final int top = getHeight() / 2 - mIcon.getHeight() / 2;
            canvas.drawBitmap(mIcon, left, top, paint);
        }
    }

    /**
     * 设置绘制数字
     */
    public void setNotifyText(int count){
        // Counts above 99 show as "99+"; 0 hides the badge, and other values, negatives included,
        // are drawn as their decimal text.
        if(count > 99){
            newCount = "99+";
        }else {
            newCount = Integer.toString(count);
        }
        invalidate();
    }

    /**
     * 设置背景色
     */
    public void setBgColor(int color){
        // The argument is a color resource id, not a color value; it is resolved to a color here.
        mBackgroundColor = getResources().getColor(color);
        invalidate();
    }

    /**
     * 设置图标
     */
    public void setIcon(int drawable){
        // Takes a drawable resource id and decodes it at once; a null result leaves the icon
        // undrawn.
        mIcon = BitmapFactory.decodeResource(getResources(), drawable);
        invalidate();
    }

    private int dp2px(int dipValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources()
                .getDisplayMetrics());
    }
}
