package com.dallalix.teldatro.widgets.pos;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A tappable text such as the service phone number, drawn underlined like a link.
 */
public class SplashTextView extends AppCompatTextView {

    public SplashTextView(Context context) {
        this(context, null);
    }

    public SplashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
