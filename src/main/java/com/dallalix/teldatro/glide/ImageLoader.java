package com.dallalix.teldatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.b.m;
import com.bumptech.glide.l;
import com.bumptech.glide.load.g_2;
import com.dallalix.teldatro.R;

/**
 * Most variants pass R.drawable.nopicture, or the given placeHolder, to both d and j.
 */
public class ImageLoader {

    public static void loadImage(Context context, String path, ImageView imageView){
        l.c(context).a(path).d(R.drawable.nopicture).j(R.drawable.nopicture).a(imageView);
    }
    public static void loadImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        // 0 is never a valid resource id, so it means no placeholder and skips d and j.
        if(placeHolder == 0){
            l.c(context).a(path).a(imageView);
        }else{
            l.c(context).a(path).d(placeHolder).j(placeHolder).a(imageView);
        }
    }
    public interface BitmapCallback{
        void onBitmapLoaded(Bitmap bitmap);
    }
    /**
     * Only the success path calls callBack, so a failed load never reaches it. A null callBack is
     * ignored.
     */
    public static void loadBitmap(Context context, String path, final BitmapCallback callBack){
        l.c(context).a(path).j().b(new j<Bitmap>() {
            @Override
            public void a(Bitmap resource, com.bumptech.glide.g.a.c_2<? super Bitmap> glideAnimation) {
                if(callBack != null)callBack.onBitmapLoaded(resource);
            }
        });
    }
    public interface ImageLoadCallback{
        void onLoadStart();
        void onLoadSuccess(Bitmap bitmap);
        void onLoadFailed();
    }


    /**
     * onLoadStart runs synchronously before the chain is built. Each hook is null-checked, so
     * callBack may be null.
     */
    public static void loadImageWithCallback(Context context, String path, ImageView imageView, final ImageLoadCallback callBack){
        if(callBack != null){
            callBack.onLoadStart();
        }
        l.c(context).a(path).j().a(new com.bumptech.glide.g.f_2<String,Bitmap>() {
            @Override
            public boolean a(Exception e, String model, m<Bitmap> target, boolean isFirstResource) {
                if(callBack != null){
                    callBack.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean a(Bitmap resource, String model, m<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if(callBack != null){
                    callBack.onLoadSuccess(resource);
                }
                return false;
            }
        }).a(imageView);
    }
    /**
     * Same chain as loadRoundedImage, with round set to 15 and R.drawable.nopicture as the
     * placeholder.
     */
    public static void loadBlurImage(Context context, String path, ImageView imageView){
        l.c(context).a(path).d(R.drawable.nopicture).j(R.drawable.nopicture).a(new com.bumptech.glide.load.resource.bitmap.f_2(context),new RoundCornerTransform(context, 15,0)).a(imageView);
    }
    public static void loadBlurImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        l.c(context).a(path).d(placeHolder).j(placeHolder).a(new com.bumptech.glide.load.resource.bitmap.f_2(context),new RoundCornerTransform(context, 15,0)).a(imageView);
    }

    public static void loadRoundedImage(Context context, int round, String url, int placeHolder, ImageView imageView) {
        l.c(context)
                .a(url)
                .d(placeHolder)
                .j(placeHolder)
                .a(new com.bumptech.glide.load.resource.bitmap.f_2(context), new RoundCornerTransform(context, round, 0))
                .a(imageView);
    }

    public static void loadCircleImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        l.c(context).a(path).d(placeHolder).j(placeHolder).a(new g_2[]{new CircleTransform(context)}).a(imageView);
    }
    public static void loadCircleImage(Context context, String path, ImageView imageView){
        l.c(context).a(path).a(new g_2[]{new CircleTransform(context)}).a(imageView);
    }
    public static void loadRoundedCornerImage(Context context, String path, ImageView imageView){
        l.c(context).a(path).a(new g_2[]{new com.bumptech.glide.load.resource.bitmap.f_2(context),new RoundCornerTransform(context, 5,0)}).a(imageView);
    }
    public static void loadRoundedCornerImageWithPlaceholder(Context context, String path,int placeHolder, ImageView imageView){
        // Unlike loadRoundedImage, placeHolder goes only to d, not to j.
        l.c(context).a(path).d(placeHolder).a(new com.bumptech.glide.load.resource.bitmap.f_2(context),new RoundCornerTransform(context, 5,0)).a(imageView);
    }
    public static void loadCircleImageWithDefault(Context context, String path, ImageView imageView){
        l.c(context).a(path).d(R.drawable.nopicture).j(R.drawable.nopicture).a(new g_2[]{new CircleTransform(context)}).a(imageView);
    }

    public static void loadCircleCropImage(Context context, String path, ImageView imageView) {
        // Applies f_2 alone, without the CircleTransform that the other circle variants use.
        l.c(context).a(path).d(R.drawable.nopicture).j(R.drawable.nopicture).a(new g_2[]{new com.bumptech.glide.load.resource.bitmap.f_2(context)}).a(imageView);
    }

    public static void loadImageNoPlaceholder(Context context, String path, ImageView imageView) {
        l.c(context).a(path).a(imageView);
    }
    
    /**
     * A width or height of 0 makes CropTransformation use the source size. Each call creates a new
     * instance, so that size applies to one load only.
     */
    public static void loadCroppedImage(Context context, String path, ImageView imageView, int width, int height) {
        l.c(context).a(path).d(R.drawable.nopicture).j(R.drawable.nopicture).a(new g_2[]{new CropTransformation(context, width, height)}).a(imageView);
    }

    /**
     * Same NONE and a(true) pair that GlideGalleryLoader uses for gallery files.
     */
    public static void loadImageNoCache(Context context, String path, ImageView imageView) {
        l.c(context).a(path)
                .a(com.bumptech.glide.load.b.c_2.NONE)
                .a(true)
                .a(imageView);
    }

    public static void clearMemoryCache(Context context){
        l.c(context).d();
    }
    
    
}
