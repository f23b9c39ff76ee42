/*
 * Slides a view in or out along the Y axis while switching its visibility, and clips an ImageView
 * to the oval of its bounds through an outline provider on API 21 and later.
 */
package com.dallalix.teldatro.util;

import android.graphics.Outline;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class ViewUtils {
    public static void toggleViewSlide(View view){
        // True means the view is currently GONE and is about to be shown. It then slides to
        // translation 0, otherwise upward by its own height.
        boolean visible = view.getVisibility() == View.GONE;

        view.animate().translationY(visible ? 0 : -view.getHeight())
                .setInterpolator(new DecelerateInterpolator(2))
                .start();

        view.setVisibility(visible ? View.VISIBLE : View.GONE );
    }

    @RequiresApi(api = 21)
    public static void clipToCircle(ImageView imageView){
        ViewOutlineProvider vop = new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                // The oval fills the whole view, so the image is a circle only when its width
                // equals its height.
                outline.setOval( 0, 0, view.getWidth(), view.getHeight() );
            }
        };

        imageView.setOutlineProvider(vop);
        imageView.setClipToOutline(true);
    }
}
