/*
 * Static helpers that load an image path or URL into an ImageView with Glide. They add a
 * placeholder and error drawable, center crop with rounded corners, a circle, CropTransformation,
 * callbacks or bypassed caches. Each request starts from Glide.with(context), so it follows that
 * context's lifecycle. clearMemoryCache empties Glide's shared memory cache, which every helper
 * here reads from, except loadImageNoCache.
 */
package com.dallalix.teldatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dallalix.teldatro.R;

public class ImageLoader {

    public static void loadImage(Context context, String path, ImageView imageView){
        // R.drawable.nopicture shows while loading and again if the load fails.
        Glide.with(context).load(path).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).into(imageView);
    }
    public static void loadImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        // 0 is not a valid resource id, so it means no placeholder, and the request carries no
        // placeholder or error drawable.
        if(placeHolder == 0){
            Glide.with(context).load(path).into(imageView);
        }else{
            Glide.with(context).load(path).placeholder(placeHolder).error(placeHolder).into(imageView);
        }
    }
    public interface BitmapCallback{
        void onBitmapLoaded(Bitmap bitmap);
    }
    public static void loadBitmap(Context context, String path, final BitmapCallback callBack){
        // Decoded as a Bitmap into a SimpleTarget, not into a view. If the load fails, no callback
        // is made, and a null callback is ignored.
        Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                if(callBack != null)callBack.onBitmapLoaded(resource);
            }
        });
    }
    public interface ImageLoadCallback{
        void onLoadStart();
        void onLoadSuccess(Bitmap bitmap);
        void onLoadFailed();
    }


    public static void loadImageWithCallback(Context context, String path, ImageView imageView, final ImageLoadCallback callBack){
        if(callBack != null){
            // Called at once on the caller's thread, before Glide starts the request.
            callBack.onLoadStart();
        }
        Glide.with(context).load(path).asBitmap().listener(new com.bumptech.glide.request.RequestListener<String,Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                if(callBack != null){
                    callBack.onLoadFailed();
                }
                // Returning false lets Glide carry on with its usual failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if(callBack != null){
                    callBack.onLoadSuccess(resource);
                }
                // Returning false lets Glide still set the bitmap into imageView after the
                // callback.
                return false;
            }
        }).into(imageView);
    }
    public static void loadBlurImage(Context context, String path, ImageView imageView){
        // CenterCrop runs before RoundCornerTransform, which gets 15 and 0, so the corners are
        // rounded on the cropped bitmap that is shown.
        Glide.with(context).load(path).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),new RoundCornerTransform(context, 15,0)).into(imageView);
    }
    public static void loadBlurImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        Glide.with(context).load(path).placeholder(placeHolder).error(placeHolder).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),new RoundCornerTransform(context, 15,0)).into(imageView);
    }

    public static void loadRoundedImage(Context context, int round, String url, int placeHolder, ImageView imageView) {
        // round is passed as the second argument to RoundCornerTransform, in the place of the 15
        // and 5 used by the other helpers.
        Glide.with(context)
                .load(url)
                .placeholder(placeHolder)
                .error(placeHolder)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundCornerTransform(context, round, 0))
                .into(imageView);
    }

    public static void loadCircleImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        Glide.with(context).load(path).placeholder(placeHolder).error(placeHolder).bitmapTransform(new Transformation[]{new CircleTransform(context)}).into(imageView);
    }
    public static void loadCircleImage(Context context, String path, ImageView imageView){
        Glide.with(context).load(path).bitmapTransform(new Transformation[]{new CircleTransform(context)}).into(imageView);
    }
    public static void loadRoundedCornerImage(Context context, String path, ImageView imageView){
        Glide.with(context).load(path).bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),new RoundCornerTransform(context, 5,0)}).into(imageView);
    }
    public static void loadRoundedCornerImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        // Sets a placeholder but no error drawable, unlike loadRoundedCornerImage's siblings.
        Glide.with(context).load(path).placeholder(placeHolder).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),new RoundCornerTransform(context, 5,0)).into(imageView);
    }
    public static void loadCircleImageWithDefault(Context context, String path, ImageView imageView){
        Glide.with(context).load(path).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).bitmapTransform(new Transformation[]{new CircleTransform(context)}).into(imageView);
    }

    public static void loadCircleCropImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context)}).into(imageView);
    }

    public static void loadImageNoPlaceholder(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
    
    public static void loadCroppedImage(Context context, String path, ImageView imageView, int width, int height) {
        // Each call builds a new CropTransformation; a width or height of 0 takes the source's
        // size.
        Glide.with(context).load(path).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).bitmapTransform(new Transformation[]{new CropTransformation(context, width, height)}).into(imageView);
    }

    public static void loadImageNoCache(Context context, String path, ImageView imageView) {
        // Skips both caches, so every call decodes again from the source.
        Glide.with(context).load(path)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    public static void clearMemoryCache(Context context){
        // Glide's clearMemory has to be called on the main thread.
        Glide.get(context).clearMemory();
    }
    
    
}
