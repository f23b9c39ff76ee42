package com.dallalix.teldatro;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's part for the player's frames (robolectric.properties): Robolectric's legacy Bitmap copies
 * pixels from a buffer only at 4 bytes a pixel, so the player's renderer, which copies each frame into an
 * RGB 565 bitmap as on a device, stops at the first frame. This one copies RGB 565 pixels as well.
 */
@Implements(value = Bitmap.class, shadowPicker = HostBitmap.Picker.class)
public class HostBitmap extends ShadowLegacyBitmap {

    @RealObject
    private Bitmap bitmap;

    @Implementation
    protected void copyPixelsFromBuffer(Buffer src) {
        if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
            super.copyPixelsFromBuffer(src);
            return;
        }
        ByteBuffer bytes = ((ByteBuffer) src).order(ByteOrder.LITTLE_ENDIAN);
        int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
        for (int i = 0; i < colors.length; i++) {
            int p = bytes.getShort() & 0xffff;
            colors[i] = 0xff000000 | (p >> 11) * 255 / 31 << 16 | (p >> 5 & 63) * 255 / 63 << 8 | (p & 31) * 255 / 31;
        }
        bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** Native graphics keep their own Bitmap. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(HostBitmap.class, ShadowNativeBitmap.class);
        }
    }
}
