package com.dallalix.teldatro.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.oblaria.gallery.h_2;
import cn.oblaria.gallery.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;

import java.io.File;

/**
 * Sets up the gallery library with a Glide-based loader and wraps its open, crop and select entry
 * points.
 */
public class GalleryHelper {

    private static class GlideGalleryLoader implements cn.oblaria.gallery.f_2 {

        @Override
        public void a(Activity activity, String url, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
            Glide.with(activity)
                    .load("file://" + url)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(imageView) {
                        @Override
                        protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void setRequest(com.bumptech.glide.request.Request request) {
                            // The request is kept under a keyed tag, which leaves the view's plain
                            // tag free for other code.
                            imageView.setTag(R.id.adapter_item_tag_key, request);
                        }

                        @Override
                        public com.bumptech.glide.request.Request getRequest() {
                            // Returns null until a request has been stored, since the keyed tag
                            // starts empty.
                            return (com.bumptech.glide.request.Request) imageView.getTag(R.id.adapter_item_tag_key);
                        }
                    });
        }

        @Override
        public void a() {
        }

    }


    /**
     * 初始化 Gallery 配置
     */
    public static void initGalleryConfig(Context context) {

        // the built theme is not kept; the core config uses h_2.a
        new h_2.a_2()
                .b(Color.WHITE)
                .a(Color.rgb(0x33, 0x33, 0x33))
                .d(Color.rgb(0x38, 0x42, 0x48))
                .f(R.drawable.back_selector)
                .a(false)
                .a();

        // Uses the same flags as selectImagesWithOptions, but without its maxSize, original and
        // lengthLimit values.
        cn.oblaria.gallery.c_2 functionConfig = new cn.oblaria.gallery.c_2.a_2()
                .e(true)
                .b(false)
                .c(false)
                .d(false)
                .f(false)
                .k(true)
                .l(true)
                .a();

        // CAMERA_DIR and CACHE_DIR are passed as files; MineGlideModule passes the same CACHE_DIR.
        cn.oblaria.gallery.b_2 coreConfig = new cn.oblaria.gallery.b_2.a_2(context, new GlideGalleryLoader(), h_2.a)
                .a(functionConfig)
                .a(new File(Constants.StoragePaths.CAMERA_DIR))
                .b(new File(Constants.StoragePaths.CACHE_DIR))
                .a(true)
                .a();

        cn.oblaria.gallery.d_2.a(coreConfig);
    }

    public static void cropImage(String imagePath, cn.oblaria.gallery.d_2.a_2 resultCallback) {
        // Passes 23332, while every other helper here passes 23333.
        cn.oblaria.gallery.d_2.a(23332, imagePath, resultCallback);
    }

    public static void openGallery(cn.oblaria.gallery.d_2.a_2 resultCallback) {
        cn.oblaria.gallery.d_2.b(23333, resultCallback);
    }

    public static void openCamera(cn.oblaria.gallery.d_2.a_2 resultCallback) {
        cn.oblaria.gallery.d_2.a(23333, resultCallback);
    }

    /**
     * Builds its own config with f(true) and a(1), where the other configs here pass f(false).
     */
    public static void openCropGallery(cn.oblaria.gallery.d_2.a_2 resultCallback) {
        cn.oblaria.gallery.c_2 functionConfig = new cn.oblaria.gallery.c_2.a_2()
                .e(true)
                .b(false)
                .c(false)
                .d(false)
                .f(true)
                .k(true)
                .a(1)
                .b(500)
                .c(309)
                .a();

        cn.oblaria.gallery.d_2.b(23333, functionConfig, resultCallback);

    }

    /**
     * Forwards with original set to false and lengthLimit set to 0.
     */
    public static void selectImages(int maxSize, cn.oblaria.gallery.d_2.a_2 resultCallback){
        selectImagesWithOriginal(maxSize, false, resultCallback);
    }

    public static void selectImagesWithOriginal(int maxSize, boolean original, cn.oblaria.gallery.d_2.a_2 resultCallback){
        selectImagesWithOptions(maxSize, original, 0, resultCallback);
    }

    /**
     * original is false here; only lengthLimit is forwarded.
     */
    public static void selectImagesWithLimit(int maxSize, float lengthLimit, cn.oblaria.gallery.d_2.a_2 resultCallback){
        selectImagesWithOptions(maxSize, false, lengthLimit, resultCallback);
    }

    public static void selectImagesWithOptions(int maxSize, boolean original, float lengthLimit, cn.oblaria.gallery.d_2.a_2 resultCallback){
        // A maxSize below 1 returns without calling resultCallback, so the caller gets no result
        // at all.
        if (maxSize < 1) {
            return;
        }

        cn.oblaria.gallery.c_2 functionConfig = new cn.oblaria.gallery.c_2.a_2()
                .e(true)
                .b(false)
                .c(false)
                .d(false)
                .f(false)
                .k(true)
                .l(true)
                .a(maxSize)
                .l(original)
                .a(lengthLimit)
                .a();

        cn.oblaria.gallery.d_2.b(23333, functionConfig, resultCallback);

    }
    

    /**
     * Unlike cropImage, this passes 23333 and an output path.
     */
    public static void cropImageTo(String imagePath, String outPath, cn.oblaria.gallery.d_2.a_2 resultCallback){
        cn.oblaria.gallery.d_2.a(23333, imagePath, outPath, resultCallback);
    }
}
