/*
 * Sets up and opens the gallery picker library used for choosing, taking and cropping photos.
 * initGalleryConfig builds a theme, a function config and a core config and passes them to
 * GalleryPicker.init. The core config carries the Glide-based loader and the folders for camera
 * and edit output. The other static methods forward to GalleryPicker with request code 23332 or
 * 23333 and the caller's ResultCallback, and several build their own FunctionConfig for that call.
 */
package com.dallalix.teldatro.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.oblaria.gallery.ThemeConfig;
import cn.oblaria.gallery.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;

import java.io.File;

public class GalleryHelper {

    /**
     * Shows picker thumbnails from local paths with Glide. Caching is turned off both on disk and
     * in memory, so each display decodes from the file.
     */
    private static class GlideGalleryLoader implements cn.oblaria.gallery.ImageLoader {

        @Override
        public void displayImage(Activity activity, String url, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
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
                            // Glide's request is kept under the keyed tag
                            // R.id.adapter_item_tag_key instead of the view's plain tag. Glide can
                            // still find and cancel the earlier request when the view is reused,
                            // and the plain tag is left free.
                            imageView.setTag(R.id.adapter_item_tag_key, request);
                        }

                        @Override
                        public com.bumptech.glide.request.Request getRequest() {
                            // Must read the same key that setRequest writes, or Glide would not
                            // see the earlier request on a reused view.
                            return (com.bumptech.glide.request.Request) imageView.getTag(R.id.adapter_item_tag_key);
                        }
                    });
        }

        /**
         * Left empty; the requests above skip the memory cache.
         */
        @Override
        public void clearMemoryCache() {
        }

    }


    /**
     * 初始化 Gallery 配置
     */
    public static void initGalleryConfig(Context context) {

        // the built theme is passed to the core config
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarBgColor(Color.rgb(0x33, 0x33, 0x33))
                .setCheckSelectedColor(Color.rgb(0x38, 0x42, 0x48))
                .setIconBack(R.drawable.back_selector)
                .setTranslucentStatusBar(false)
                .build();

        // Default picker features: camera, preview and original-image choice are on, while edit,
        // rotate and crop are off.
        cn.oblaria.gallery.FunctionConfig functionConfig = new cn.oblaria.gallery.FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setEnableCrop(false)
                .setEnablePreview(true)
                .setEnableOriginal(true)
                .build();

        // Camera shots go to CAMERA_DIR and edit output goes to CACHE_DIR, the same folder the
        // Glide module uses for its disk cache.
        cn.oblaria.gallery.CoreConfig coreConfig = new cn.oblaria.gallery.CoreConfig.Builder(context, new GlideGalleryLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setTakePhotoFolder(new File(Constants.StoragePaths.CAMERA_DIR))
                .setEditPhotoCacheFolder(new File(Constants.StoragePaths.CACHE_DIR))
                .setNoAnimation(true)
                .build();

        cn.oblaria.gallery.GalleryPicker.init(coreConfig);
    }

    public static void cropImage(String imagePath, cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback) {
        // Crop uses request code 23332; the other openers here use 23333.
        cn.oblaria.gallery.GalleryPicker.openCrop(23332, imagePath, resultCallback);
    }

    public static void openGallery(cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback) {
        cn.oblaria.gallery.GalleryPicker.openGallerySingle(23333, resultCallback);
    }

    public static void openCamera(cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback) {
        cn.oblaria.gallery.GalleryPicker.openCamera(23333, resultCallback);
    }

    /**
     * Builds its own config with setEnableCrop(true) and setMaxSize(1), where the other configs here pass setEnableCrop(false).
     */
    public static void openCropGallery(cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback) {
        // The crop box is 500x309, and the picker opens in its multi-select mode, limited to one
        // image.
        cn.oblaria.gallery.FunctionConfig functionConfig = new cn.oblaria.gallery.FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setEnableCrop(true)
                .setEnablePreview(true)
                .setMaxSize(1)
                .setCropWidth(500)
                .setCropHeight(309)
                .build();

        cn.oblaria.gallery.GalleryPicker.openGalleryMulti(23333, functionConfig, resultCallback);

    }

    public static void selectImages(int maxSize, cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback){
        // Goes through selectImagesWithOriginal and then selectImagesWithOptions, with original
        // false and lengthLimit 0.
        selectImagesWithOriginal(maxSize, false, resultCallback);
    }

    public static void selectImagesWithOriginal(int maxSize, boolean original, cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback){
        selectImagesWithOptions(maxSize, original, 0, resultCallback);
    }

    public static void selectImagesWithLimit(int maxSize, float lengthLimit, cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback){
        selectImagesWithOptions(maxSize, false, lengthLimit, resultCallback);
    }

    public static void selectImagesWithOptions(int maxSize, boolean original, float lengthLimit, cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback){
        // A maxSize below 1 returns without opening the picker, and the callback is never called.
        if (maxSize < 1) {
            return;
        }

        cn.oblaria.gallery.FunctionConfig functionConfig = new cn.oblaria.gallery.FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setEnableCrop(false)
                .setEnablePreview(true)
                .setEnableOriginal(true)
                .setMaxSize(maxSize)
                .setEnableOriginal(original)
                .setLengthLimit(lengthLimit)
                .build();

        cn.oblaria.gallery.GalleryPicker.openGalleryMulti(23333, functionConfig, resultCallback);

    }
    

    public static void cropImageTo(String imagePath, String outPath, cn.oblaria.gallery.GalleryPicker.ResultCallback resultCallback){
        // Unlike cropImage, this crop passes an output path and uses request code 23333.
        cn.oblaria.gallery.GalleryPicker.openCrop(23333, imagePath, outPath, resultCallback);
    }
}
