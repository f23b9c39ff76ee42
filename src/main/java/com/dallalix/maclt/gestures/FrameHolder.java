/*
 * Holds the raw byte buffer and the bitmap that a render thread reuses from frame to frame.
 */
package com.dallalix.maclt.gestures;

import android.graphics.Bitmap;

public class FrameHolder {
    private byte[] frameBuffer;
    private Bitmap frame;

    public byte[] getFrameBuffer() {
        return frameBuffer;
    }

    public void setFrameBuffer(byte[] buffer) {
        // A null argument is ignored, so the previous buffer is kept.
        if (buffer != null) {
            frameBuffer = buffer;
        }
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void setFrame(Bitmap currentFrame) {
        frame = currentFrame;
    }
}
