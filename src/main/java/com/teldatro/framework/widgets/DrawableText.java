/*
 * A LinearLayout that pairs an ImageView icon with a TextView, set up from DrawableText styleable
 * attributes: text, single line, max lines, color, size, icon, background, padding and mode. The
 * mode chooses whether the icon comes before or after the text, in a horizontal or vertical row,
 * and gives the icon margins of drawablePadding along that axis. The two child views are added
 * only when DtMode is present. Otherwise, including with the one-argument constructor, which
 * supplies no attributes, setStyle must be called before either child is shown. setStyle later
 * rebuilds the same two views in a new order.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.framework.R;
import com.teldatro.framework.util.DensityUtils;

public class DrawableText extends LinearLayout {
    private ImageView iconView;
    private TextView textView;
    private int drawablePadding;

    public DrawableText(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableText);
        // Empty text is ignored, leaving the TextView's default.
        if (a.hasValue(R.styleable.DrawableText_DtText)) {
            String text = a.getString(R.styleable.DrawableText_DtText);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        }
        // End ellipsizing is set whenever this attribute is present, even when its value is false.
        if (a.hasValue(R.styleable.DrawableText_DtSingleLine)) {
            boolean isSingleLine = a.getBoolean(R.styleable.DrawableText_DtSingleLine, true);
            textView.setSingleLine(isSingleLine);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (a.hasValue(R.styleable.DrawableText_DtMaxLines)) {
            int maxLines = a.getInteger(R.styleable.DrawableText_DtMaxLines, 2);
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (a.hasValue(R.styleable.DrawableText_DtTextColor)) {
            ColorStateList colorStateList = a.getColorStateList(R.styleable.DrawableText_DtTextColor);
            if (colorStateList != null) {
                textView.setTextColor(colorStateList);
            }
        }

        if (a.hasValue(R.styleable.DrawableText_DtTextSize)) {

            // The size is read in pixels with a 12 px default. It is passed through
            // DensityUtils.pxToDp before setTextSize, which takes its argument in scaled pixels.
            int textSizei = DensityUtils.pxToDp(context, a.getDimensionPixelSize(R.styleable.DrawableText_DtTextSize, 12));
            textView.setTextSize(textSizei);
        }
        if (a.hasValue(R.styleable.DrawableText_Dtdrawable)) {
            Drawable drawable = a.getDrawable(R.styleable.DrawableText_Dtdrawable);
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
        }
        if (a.hasValue(R.styleable.DrawableText_Dtbackground)) {
            Drawable drawable = a.getDrawable(R.styleable.DrawableText_Dtbackground);

            if (drawable != null) {
                setBackgroundDrawable(drawable);
            } else {
                // If the attribute is present but yields no drawable, the background becomes fully
                // transparent.
                setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        // This must be read before the mode block below, which uses it as the icon margin; it
        // stays 0 when the attribute is absent.
        if (a.hasValue(R.styleable.DrawableText_DtdrawablePadding)) {
            drawablePadding = a.getDimensionPixelSize(R.styleable.DrawableText_DtdrawablePadding, 10);
        }
        if (a.hasValue(R.styleable.DrawableText_DtMode)) {
            if (a.hasValue(R.styleable.DrawableText_DtMode)) {
                int style = a.getInteger(R.styleable.DrawableText_DtMode, 0);
                // Values that match no Position fall back to left.
                Position mode = Position.fromValue(style);
                switch (mode) {
                    case top:
                        setOrientation(LinearLayout.VERTICAL);
                        addIconFirst();
                        // The cast works only after addIconFirst has attached iconView, because
                        // the LinearLayout then gives it LinearLayout.LayoutParams; before that
                        // getLayoutParams has nothing to cast.
                        LayoutParams topParams = (LayoutParams) iconView.getLayoutParams();
                        topParams.topMargin = drawablePadding;
                        topParams.bottomMargin = drawablePadding;
                        iconView.setLayoutParams(topParams);

                        break;
                    // Bottom mode adds the text first, so the icon sits below it in the vertical
                    // row.
                    case bottom:

                        setOrientation(LinearLayout.VERTICAL);
                        addTextFirst();

                        LayoutParams btParams = (LayoutParams) iconView.getLayoutParams();
                        btParams.topMargin = drawablePadding;
                        btParams.bottomMargin = drawablePadding;
                        iconView.setLayoutParams(btParams);

                        break;
                    case left:
                        setOrientation(LinearLayout.HORIZONTAL);
                        addIconFirst();

                        LayoutParams lParams = (LayoutParams) iconView.getLayoutParams();
                        lParams.leftMargin = drawablePadding;
                        lParams.rightMargin = drawablePadding;
                        iconView.setLayoutParams(lParams);

                        break;
                    // Right mode adds the text first, so the icon follows it horizontally.
                    case right:
                        setOrientation(LinearLayout.HORIZONTAL);
                        addTextFirst();
                        LayoutParams rtParams = (LayoutParams) iconView.getLayoutParams();
                        rtParams.leftMargin = drawablePadding;
                        rtParams.rightMargin = drawablePadding;
                        iconView.setLayoutParams(rtParams);

                        break;
                }
            } else {
                setOrientation(LinearLayout.HORIZONTAL);
                addIconFirst();

                LayoutParams params = (LayoutParams) iconView.getLayoutParams();
                params.leftMargin = drawablePadding;
                params.rightMargin = drawablePadding;
                iconView.setLayoutParams(params);
            }
        }
        // Every attribute is read before recycling, since the TypedArray must not be used
        // afterwards.
        a.recycle();
        this.setGravity(Gravity.CENTER);
        // A fixed 10 dp on every side, for example 20 px at density 2.0. setPadding replaces any
        // padding set in XML.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        // Children never take focus themselves, so focus and pressed state apply to the widget as
        // a whole.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void addIconFirst() {
        addView(iconView);
        addView(textView);
    }

    private void addTextFirst() {
        addView(textView);
        addView(iconView);
    }


    /**
     * 动态设置模式
     *
     * @param mode
     */
    public void setStyle(Position mode) {
        // Both children are detached first, so they can be re-added in the order the new mode
        // needs.
        this.removeAllViews();
        switch (mode) {
            case top:
                setOrientation(LinearLayout.VERTICAL);
                addIconFirst();
                LayoutParams topParams = (LayoutParams) iconView.getLayoutParams();
                topParams.topMargin = drawablePadding;
                topParams.bottomMargin = drawablePadding;
                iconView.setLayoutParams(topParams);
                break;
            case bottom:
                setOrientation(LinearLayout.VERTICAL);
                addTextFirst();
                LayoutParams btParams = (LayoutParams) iconView.getLayoutParams();
                btParams.topMargin = drawablePadding;
                btParams.bottomMargin = drawablePadding;
                iconView.setLayoutParams(btParams);
                break;
            case left:
                setOrientation(LinearLayout.HORIZONTAL);
                addIconFirst();
                LayoutParams lParams = (LayoutParams) iconView.getLayoutParams();
                lParams.leftMargin = drawablePadding;
                lParams.rightMargin = drawablePadding;
                iconView.setLayoutParams(lParams);
                break;
            case right:
                setOrientation(LinearLayout.HORIZONTAL);
                addTextFirst();
                LayoutParams rtParams = (LayoutParams) iconView.getLayoutParams();
                rtParams.leftMargin = drawablePadding;
                rtParams.rightMargin = drawablePadding;
                iconView.setLayoutParams(rtParams);
                break;
        }
        postInvalidate();
    }


    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 获取文字
     *
     * @return
     */
    public String getText() {
        // Returns the trimmed text, which can differ from the string passed to setText.
        return textView.getText().toString().trim();
    }

    /**
     * 设置文字颜色
     */
    public void setTextColorRes(int color) {
        // The int goes to TextView.setTextColor, which treats it as a color value, not a resource
        // id.
        textView.setTextColor(color);
    }


    /**
     * 设置绘制在上面的图标 资源
     *
     * @param drawableResource
     */
    public void setDrawableResource(int drawableResource) {
        iconView.setImageResource(drawableResource);
    }
    /**
     * 设置绘制在上面的图标 bitmap
     *
     * @param bitmap
     */
    public void setDrawableBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /**
     * 图标显示的位置，top，right，left，bottom
     */
    public enum Position {
        /**
         * These numbers match the integer DtMode attribute read in applyAttributes.
         */
        left(0), right(1), top(2), bottom(3);
        private int value;

        /**
         * A linear scan over all constants; any value that matches none gives left.
         */
        static Position fromValue(int dtModeInt) {
            for (Position mode : Position.values()) {
                if (dtModeInt == mode.getValue()) {
                    return mode;
                }
            }
            return Position.left;
        }

        private Position(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }
}
