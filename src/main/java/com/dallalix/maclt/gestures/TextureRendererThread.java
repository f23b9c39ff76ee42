/*
 * Runs a loop that pulls decoded video frames from the native MacSdk and hands them to a
 * GLTextureView. Each pass makes sure the buffer holds at least width*height*2 bytes. It then
 * fetches a frame: by window id when flag is 2, otherwise as FLV video by session id. On success
 * with a nonzero size, it sizes the RGB_565 bitmap to match, copies the buffer's pixels into it
 * and calls drawBitmap on this thread. The loop sleeps 3 ms between passes until requestStop sets
 * the volatile flag. When flag is 1, it then tells the SDK that FLV fetching is finished.
 */
package com.dallalix.maclt.gestures;

import android.graphics.Bitmap;

import com.dallalix.maclt.sdk.ntv.MacSdk;
import com.teldatro.framework.util.LogUtils;

import java.nio.ByteBuffer;

public class TextureRendererThread extends Thread {
    private FrameHolder frameHolder;
    private byte winId;
    private int flag;
    private String sessionId;
    private String threadName = "TextureRendererThread";
    /**
     * volatile lets the loop see a requestStop from another thread; requestStop does not take the
     * lock that run holds.
     */
    private volatile boolean stopped = false;
    /**
     * Starting size until the SDK reports one; at 2 bytes per RGB_565 pixel the first buffer is
     * 1920*1080*2 = 4,147,200 bytes.
     */
    private int frameWidth = 1920;
    private int frameHeight = 1080;
    private GLTextureView textureView;

    public TextureRendererThread(byte winId,int flag, String mUrl, FrameHolder frameHolder, GLTextureView glTextureChangeView) {
        this.frameHolder = frameHolder;
        this.winId = winId;
        this.flag = flag;
        this.sessionId = mUrl;
        this.textureView = glTextureChangeView;
    }

    @Override
    synchronized public void run() {
        int[] mWidthHeight = new int[2];
        LogUtils.log(threadName, "*****CsGetVideo " + flag + "start");
        while (!stopped) {
            // The buffer is replaced only when it is missing or too small, so a smaller frame
            // reuses a larger buffer.
            if (frameHolder.getFrameBuffer() == null
                    || frameHolder.getFrameBuffer().length < frameWidth * frameHeight * 2) {
                frameHolder.setFrameBuffer(new byte[frameWidth * frameHeight * 2]);
            }
            // Checks the stop flag again after a possibly large allocation, before the native
            // call.
            if (stopped) {
                break;
            }
                boolean getFrameSuccess = false;
                if (flag == 2) {
                    LogUtils.log(threadName, "*****startCsGetVidFrame");
                    getFrameSuccess = MacSdk.CsGetVidFrame(winId, mWidthHeight, frameHolder.getFrameBuffer());
                    if (getFrameSuccess) {
                        LogUtils.log(threadName, "*****startCsGetVidFrame suc width"+mWidthHeight[0]+"  height"+mWidthHeight[1]);
                    }
                } else {
                    int[] flvBufferSize = new int[2];
                    String sessionId = this.sessionId;
                    try {
                        getFrameSuccess = MacSdk.CsGetFlvVideo(sessionId, mWidthHeight, frameHolder.getFrameBuffer(),flvBufferSize);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // mWidthHeight is reused across passes. While both values are zero nothing is
                // drawn, and continue also skips the sleep below.
                if (mWidthHeight[0] == 0 || mWidthHeight[1] == 0) {
                    continue;
                }
                if (getFrameSuccess) {
                    updateFrameSize(mWidthHeight[0], mWidthHeight[1]);
                    // If the reported frame is larger than the buffer filled this pass, drawing is
                    // skipped. frameWidth and frameHeight now hold the new size, so the next pass
                    // grows the buffer.
                    if (frameHolder.getFrameBuffer().length < frameWidth * frameHeight * 2) {
                        continue;
                    }
                    ByteBuffer mBuffer = ByteBuffer.wrap(frameHolder.getFrameBuffer());
                    // copyPixelsFromBuffer reads from the buffer's position and needs enough bytes
                    // remaining to fill the whole bitmap.
                    mBuffer.rewind();
                    if (frameHolder.getFrame() != null) {
                        frameHolder.getFrame().copyPixelsFromBuffer(mBuffer);
                    }
                    textureView.drawBitmap(frameHolder.getFrame());
                }
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }

        // Only flag 1 sends the confirmation, although the FLV fetch runs for every flag other
        // than 2.
        if (flag == 1) {
            LogUtils.log(threadName, "*****CsGetVideo " + flag + " CsConfirmFlvGetVideoFinish");
            MacSdk.CsConfirmFlvGetVideoFinish(sessionId);
        }
    }

    /**
     * 按帧尺寸按需重建位图
     *
     * @param actualWidth
     * @param actualHeight
     * @return 是否新建了位图
     */
    private boolean updateFrameSize(int actualWidth, int actualHeight) {
        // Returns true when a bitmap was created. Example: a 1280x720 frame after 1920x1080 frames
        // creates a new bitmap and records 1280x720.
        boolean newSizeCreated = true;

        if (frameHolder.getFrame() == null) {
            frameHolder.setFrame(Bitmap.createBitmap(actualWidth, actualHeight,
                    Bitmap.Config.RGB_565));
            frameWidth = actualWidth;
            frameHeight = actualHeight;
        } else {
            if (frameWidth != actualWidth || frameHeight != actualHeight) {
                frameHolder.setFrame(Bitmap.createBitmap(actualWidth, actualHeight,
                        Bitmap.Config.RGB_565));
                frameWidth = actualWidth;
                frameHeight = actualHeight;
            } else {
                newSizeCreated = false;
            }
        }

        return newSizeCreated;
    }

    public void requestStop () {
        stopped = true;
    }

}
