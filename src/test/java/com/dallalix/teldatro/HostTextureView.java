package com.dallalix.teldatro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part for the player's video view (robolectric.properties): Robolectric gives a TextureView no
 * surface ("TextureView is not supported"), so the frames drawn on it are dropped and getBitmap is null.
 * This one gives it a surface of its size, as a device's window does: each frame is drawn on it, the view
 * shows it and getBitmap copies it.
 */
@Implements(TextureView.class)
public class HostTextureView extends org.robolectric.shadows.ShadowTextureView {

    @RealObject
    private TextureView view;

    private Bitmap surface;

    @Implementation
    protected synchronized Canvas lockCanvas() {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        surface = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        return new Canvas(surface);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
    }

    @Implementation
    protected synchronized void draw(Canvas canvas) {
        if (surface != null) {
            canvas.drawBitmap(surface, 0, 0, null);
        }
    }

    @Implementation
    protected synchronized Bitmap getBitmap() {
        return surface == null ? null : surface.copy(Bitmap.Config.ARGB_8888, false);
    }
}
