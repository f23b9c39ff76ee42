/*
 * Loads an image URI into a Fresco SimpleDraweeView and, when the final image arrives, resizes the
 * view to a square of the given width. It builds a controller that carries a listener and attaches
 * it to the view. The listener then changes the view's layout params when loading ends.
 * Intermediate images are only logged, and failures only print their stack trace.
 */
package com.dallalix.teldatro.module.picturecenter.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class PictureLoader {


    public static void loadImage(final SimpleDraweeView draweeView, final Uri path, final int imageWidth){
        // The params are read once and changed later in the callback, so the view must already
        // have layout params when loadImage is called.
        final ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable animatable) {
                // Without image info the view keeps its size.
                if (info == null) {
                    return;
                }
                info.getWidth();
                info.getHeight();
                // Both sides use imageWidth whatever the picture's own size; for example,
                // imageWidth 300 gives a 300 by 300 view.
                params.width = imageWidth;
                params.height = imageWidth;
                // Setting the params again makes the view lay out at its new size.
                draweeView.setLayoutParams(params);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo info) {

                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        // Setting this controller replaces any earlier one on the view, so a new load takes over
        // from the previous one.
        DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(path)
                .build();
        draweeView.setController(controller);
    }
}
