/*
 * A Button that shows a drawable above its text and takes a click listener of its own interface
 * type.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 图标在上、文字在下的方块按钮
 */
public class TileButton extends Button {

    public TileButton(Context context) {
        super(context);
    }

    public TileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the drawable above the text.
     */
    public void setDrawableResource(int resId) {
        // Zero ids leave the other three sides without a drawable.
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setOnTileButtonClickListener(final OnTileClickListener listener) {
        // A null listener clears the click listener; otherwise the wrapper passes the clicked view
        // on to onTileClick.
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTileClick(v);
            }
        });
    }

    public interface OnTileClickListener {
        void onTileClick(View view);
    }
}
