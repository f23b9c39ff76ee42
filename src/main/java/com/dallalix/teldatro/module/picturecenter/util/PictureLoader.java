package com.dallalix.teldatro.module.picturecenter.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.b.c_2;
import com.facebook.drawee.b.d_2;
import com.facebook.drawee.g.a_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.e_2;

/**
 * Helper that loads an image into a SimpleDraweeView through a controller with a listener.
 */
public class PictureLoader {


    /**
     * When the three-argument callback gets non-null info, the view is resized to a square of
     * imageWidth on each side, whatever the image's own size. For example, 200 gives 200 x 200.
     * The layout params object is read once and changed in place.
     */
    public static void loadImage(final SimpleDraweeView draweeView, final Uri path, final int imageWidth){
        final ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        d_2<e_2> listener = new c_2<e_2>() {
            @Override
            public void a(String id, @Nullable e_2 info, @Nullable Animatable animatable) {
                // Without info there is nothing to act on, so the view keeps its current layout.
                if (info == null) {
                    return;
                }
                info.i();
                info.h();
                params.width = imageWidth;
                params.height = imageWidth;
                draweeView.setLayoutParams(params);
            }

            @Override
            public void b(String id, @Nullable e_2 info) {

                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void b(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        a_2 controller = com.facebook.drawee.backends.pipeline.c_2.b()
                .a(listener)
                .a(path)
                .r();
        draweeView.setController(controller);
    }
}
