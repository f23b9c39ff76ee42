/*
 * Adds no behaviour to ImageView: each constructor hands its arguments straight to the matching
 * ImageView constructor.
 */
package cn.oblaria.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片选择页显示缩略图的ImageView，由ImageLoader加载图片
 */
public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }

    /**
     * The AttributeSet form lets layout XML inflate the view.
     */
    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
