/*
 * Loads a local image file into a Fresco SimpleDraweeView. The file path becomes a file URI, and
 * the request asks the pipeline to decode the image at a reduced size. The view is then set to
 * center-crop. The two methods differ only in how the resize size is derived.
 */
package com.dallalix.teldatro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DimenRes;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class FrescoImageUtils {

    /**
     * 读取本地图片，自适应图片
     */
    public static void loadLocalImage(Context context, SimpleDraweeView mImageView, String imagePath, @DimenRes int width, @DimenRes int height) {
        Uri uri = Uri.fromFile(new File(imagePath));
        // The dimension resources are turned into whole pixel sizes before they are used as resize
        // hints.
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(context.getResources().getDimensionPixelOffset(width), context.getResources().getDimensionPixelOffset(height)))
                .build();
        com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
        mImageView.setController(controller);
        // Center crop fills the view and cuts the overflow, so the image keeps its aspect ratio.
        mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }


    public static void loadLocalImageWithRatio(SimpleDraweeView mImageView, String imagePath, int width, float ratio) {
        Uri uri = Uri.fromFile(new File(imagePath));
        // The height is width / ratio, cast to int, which drops the fraction. Example: width 300
        // and ratio 1.5 give 200, and ratio 1.6 gives 187.
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, (int)(width/ratio)))
                .build();
        com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
        mImageView.setController(controller);
        mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }
}
