package com.dallalix.teldatro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DimenRes;

import com.facebook.drawee.d.q;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Both loaders read a local file path and set a new controller on every call.
 */
public class FrescoImageUtils {

    /**
     * 读取本地图片，自适应图片
     */
    public static void loadLocalImage(Context context, SimpleDraweeView mImageView, String imagePath, @DimenRes int width, @DimenRes int height) {
        // imagePath must be non-null, because new File(null) throws NullPointerException.
        Uri uri = Uri.fromFile(new File(imagePath));
        // width and height are dimen resource ids; getDimensionPixelOffset turns them into whole
        // pixels by truncating.
        com.facebook.imagepipeline.request.c_2 request = com.facebook.imagepipeline.request.d_2.a(uri)
                .a(new com.facebook.imagepipeline.common.e_2(context.getResources().getDimensionPixelOffset(width), context.getResources().getDimensionPixelOffset(height)))
                .p();
        com.facebook.drawee.g.a_2 controller = ((com.facebook.drawee.backends.pipeline.e_2) com.facebook.drawee.backends.pipeline.c_2.b().b(request)).r();
        mImageView.setController(controller);
        mImageView.getHierarchy().a(q.c_2.g);
    }


    public static void loadLocalImageWithRatio(SimpleDraweeView mImageView, String imagePath, int width, float ratio) {
        Uri uri = Uri.fromFile(new File(imagePath));
        // Height is width/ratio truncated: 300 and 1.5 give 200, 100 and 3 give 33. A ratio of 0
        // with a positive width gives Integer.MAX_VALUE.
        com.facebook.imagepipeline.request.c_2 request = com.facebook.imagepipeline.request.d_2.a(uri)
                .a(new com.facebook.imagepipeline.common.e_2(width, (int)(width/ratio)))
                .p();
        com.facebook.drawee.g.a_2 controller = ((com.facebook.drawee.backends.pipeline.e_2) com.facebook.drawee.backends.pipeline.c_2.b().b(request)).r();
        mImageView.setController(controller);
        mImageView.getHierarchy().a(q.c_2.g);
    }
}
