/*
 * An image view that keeps its URL and loads the picture by handing that URL and itself to
 * ImageLoader.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dallalix.teldatro.glide.ImageLoader;

/**
 * A work-circle picture loaded from its URL.
 */
public class CustomImageView extends AppCompatImageView {

    private String url;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        this.url = url;
        // Each call starts a new load into this view.
        ImageLoader.loadImage(getContext(), url, this);
    }
}
