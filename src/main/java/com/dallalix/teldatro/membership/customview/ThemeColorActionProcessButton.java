package com.dallalix.teldatro.membership.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dd.processbutton.iml.ActionProcessButton;

/**
 * The process button of the library (com.dd.processbutton) in the app's member color: its
 * progress bar (Mode.ENDLESS or Mode.PROGRESS) and its progress and complete backgrounds use
 * member_orange.
 */
public class ThemeColorActionProcessButton extends ActionProcessButton {

    public ThemeColorActionProcessButton(Context context) {
        super(context);
        init();
    }

    public ThemeColorActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeColorActionProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int themeColor = getResources().getColor(com.dallalix.teldatro.R.color.member_orange);
        setColorScheme(themeColor, Color.WHITE, themeColor, Color.WHITE);
        getProgressDrawable().setColor(themeColor);
        getCompleteDrawable().setColor(themeColor);
    }
}
