/*
 * Draws one rounded rectangle filled from the source through a BitmapShader into a pooled or new
 * bitmap of the source's own size. outWidth and outHeight are not used.
 */
package com.dallalix.teldatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the image with the given radius, in pixels, leaving margin pixels
 * transparent around it. ImageLoader applies it after a center crop.
 */
public class RoundCornerTransform extends BitmapTransformation {

    private int radius;
    private int margin;

    public RoundCornerTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // null when the pool has no free bitmap of that size.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The shader is not offset, so the margin trims the image's own edges rather than
        // shrinking it: width 200 with margin 4 shows source columns 4 to 196.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide's cache key carries both values, so transforms with a different radius or margin
        // are cached apart.
        return "RoundCornerTransform(radius=" + radius + ", margin=" + margin + ")";
    }
}
