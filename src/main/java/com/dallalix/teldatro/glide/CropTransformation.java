/*
 * A Glide bitmap transformation that scales an image to cover a target box and crops off whatever
 * overflows. Every constructor ends in the four-argument one; the Context variants take Glide's
 * shared bitmap pool. transform draws the scaled source into a bitmap taken from that pool and
 * returns it wrapped so that Glide can recycle it into the same pool. getId gives Glide the cache
 * key part built from the size and crop type.
 */
package com.dallalix.teldatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

public class CropTransformation implements Transformation<Bitmap> {

    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private int targetWidth;
    private int targetHeight;

    /**
     * Every constructor chain passes a crop type, so this default is always overwritten.
     */
    private CropType cropType = CropType.CENTER;

    /**
     * Sets only the vertical alignment of the scaled image; horizontally it is always centered.
     */
    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    public CropTransformation(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, int width, int height, CropType cropType) {
        this.bitmapPool = pool;
        this.targetWidth = width;
        this.targetHeight = height;
        this.cropType = cropType;
    }

    public CropTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropTransformation(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool) {
        this(pool, 0, 0);
    }

    public CropTransformation(Context context, int width, int height) {
        this(Glide.get(context).getBitmapPool(), width, height);
    }

    public CropTransformation(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, int width, int height) {
        this(pool, width, height, CropType.CENTER);
    }

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        this(Glide.get(context).getBitmapPool(), width, height, cropType);
    }

    

    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> transform(com.bumptech.glide.load.engine.Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // a size of 0 takes the source's size and keeps it for later calls
        targetWidth = targetWidth == 0 ? source.getWidth() : targetWidth;
        targetHeight = targetHeight == 0 ? source.getHeight() : targetHeight;

        // getConfig can return null for some bitmaps, so ARGB_8888 is used then.
        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // A pooled bitmap of the same size and config is reused when one exists; otherwise a new
        // one is allocated.
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, config);
        }

        float scaleX = (float) targetWidth / source.getWidth();
        float scaleY = (float) targetHeight / source.getHeight();
        // The larger factor makes the scaled image cover both sides. Example: 400x200 into 100x100
        // gives scaleX 0.25 and scaleY 0.5, so scale 0.5 and a 200x100 image.
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();

        // For that 200x100 image in a 100-wide box, left is (100 - 200) / 2 = -50, so 50 pixels
        // are cut from each side.
        float left = (targetWidth - scaledWidth) / 2;
        float top = calculateTop(scaledHeight);

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole source, stretched into targetRect; the parts outside
        // the canvas are dropped.
        canvas.drawBitmap(source, null, targetRect, null);

        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, bitmapPool);
    }


    @Override
    public String getId() {
        return "CropTransformation(width=" + targetWidth + ", height=" + targetHeight
                + ", cropType=" + cropType + ")";
    }

    /**
     * Example for a 100x400 scaled image in a 100-high box: TOP gives 0, CENTER gives (100 - 400)
     * / 2 = -150, BOTTOM gives -300.
     */
    private float calculateTop(float scaledHeight) {
        float top = 0;
        switch (cropType) {
            case TOP:
                top = 0;
                break;
            case CENTER:
                top = (targetHeight - scaledHeight) / 2;
                break;
            case BOTTOM:
                top = targetHeight - scaledHeight;
                break;
        }
        return top;
    }
}
