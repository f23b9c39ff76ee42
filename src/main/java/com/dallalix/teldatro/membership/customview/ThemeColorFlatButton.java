/*
 * An AppCompatButton whose background is a StateListDrawable built from app drawables and color
 * resources, with a corner radius read from XML. Every constructor calls init, which creates the
 * state list, fills it from attributes only when an AttributeSet is given, records the current
 * text, and installs the state list as the background while keeping the padding. Without
 * attributes the state list gets no states and cornerRadius stays 0. Pressed, focused and selected
 * each get a separate pressed drawable, and every other state falls to the layered normal
 * drawable. All three colors are loaded from the same member_orange resource.
 */
package com.dallalix.teldatro.membership.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.dd.processbutton.R;

public class ThemeColorFlatButton extends AppCompatButton {

     /**
      * Stays 0 until readAttributes sets it, and is applied to every shape placed in the state
      * list.
      */
     private float cornerRadius;
     private StateListDrawable normalDrawable;
    /**
     * Captured once in init; setNormalText changes only this field, not the displayed text.
     */
    private CharSequence normalText;

    public ThemeColorFlatButton(Context context) {
        super(context);
        init(context, null);
    }

    public ThemeColorFlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThemeColorFlatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        normalDrawable = new StateListDrawable();

        if (attrs != null) {
            readAttributes(context, attrs);
        }

        // toString keeps only the characters, so any spans on the current text are dropped.
        normalText = getText().toString();
        setBackgroundCompat(normalDrawable);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {

        TypedArray attr = obtainTypedAttributes(context, attributeSet, R.styleable.FlatButton);

        if (attr == null) {
            return;
        }

        try {

            // Used when the XML gives no corner radius.
            float defValue = loadDimension(com.dallalix.teldatro.R.dimen.corner_radius);

            // index 2 of the FlatButton styleable holds the corner radius
            cornerRadius = attr.getDimension(2, defValue);

            // A StateListDrawable uses the first state set that matches, and the empty set added
            // last matches everything, so the specific states must be added before it. Each call
            // creates its own drawable instance.
            normalDrawable.addState(new int[]{android.R.attr.state_pressed}, createPressedDrawable(attr));
            normalDrawable.addState(new int[]{android.R.attr.state_focused}, createPressedDrawable(attr));
            normalDrawable.addState(new int[]{android.R.attr.state_selected}, createPressedDrawable(attr));
            normalDrawable.addState(new int[]{}, createNormalDrawable(attr));

        } finally {
            // Recycled in finally so the array is released even when a resource load or cast
            // throws.
            attr.recycle();
        }
    }

    private LayerDrawable createNormalDrawable(TypedArray attr) {

        // mutate keeps the radius and color changes off other users of the same resource; layers 0
        // and 1 must be GradientDrawables or the casts below throw ClassCastException.
        LayerDrawable drawableNormal = (LayerDrawable) loadDrawable(com.dallalix.teldatro.R.drawable.theme_color_rect_normal).mutate();

        GradientDrawable drawableTop = (GradientDrawable) drawableNormal.getDrawable(0).mutate();
        // Relies on readAttributes having set cornerRadius before any state drawable is created.
        drawableTop.setCornerRadius(getCornerRadius());

        final int orangeDark = loadColor(com.dallalix.teldatro.R.color.member_orange);
        drawableTop.setColor( orangeDark );

        GradientDrawable drawableBottom = (GradientDrawable) drawableNormal.getDrawable(1).mutate();
        drawableBottom.setCornerRadius(getCornerRadius());

        final int orangeNormal = loadColor(com.dallalix.teldatro.R.color.member_orange);
        drawableBottom.setColor( orangeNormal );

        return drawableNormal;
    }

    private Drawable createPressedDrawable(TypedArray attr) {
        // The pressed resource must be a single GradientDrawable, not a layer list, for this cast
        // to succeed.
        GradientDrawable drawablePressed = (GradientDrawable) loadDrawable(com.dallalix.teldatro.R.drawable.theme_color_rect_pressed).mutate();
        drawablePressed.setCornerRadius(getCornerRadius());

        final int blueDark = loadColor(com.dallalix.teldatro.R.color.member_orange);
        drawablePressed.setColor( blueDark );

        return drawablePressed;
    }

    /**
     * These loaders are protected so a subclass can supply other resources; they use the
     * theme-less single-argument Resources lookups.
     */
    protected Drawable loadDrawable(int id) {
        return getResources().getDrawable(id);
    }

    protected float loadDimension(int id) {
        return getResources().getDimension(id);
    }

    protected int loadColor(int id) {
        return getResources().getColor(id);
    }

    protected TypedArray obtainTypedAttributes(Context context, AttributeSet attributeSet, int[] attr) {
        // Passes 0 for both default style arguments, so values come only from the attribute set
        // and the theme.
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public StateListDrawable getNormalDrawable() {
        return normalDrawable;
    }

    public CharSequence getNormalText() {
        return normalText;
    }

    public void setNormalText(CharSequence normalText) {
        this.normalText = normalText;
    }

    @SuppressLint("NewApi")
    public void setBackgroundCompat(Drawable drawable) {

        // Padding is saved first because setting a background drawable can replace it with the
        // drawable's own padding; restoring it keeps the button's padding.
        int pL = getPaddingLeft();
        int pT = getPaddingTop();

        int pR = getPaddingRight();
        int pB = getPaddingBottom();

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable; the
        // SuppressLint covers the newer call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }

        setPadding(pL, pT, pR, pB);
    }
}
