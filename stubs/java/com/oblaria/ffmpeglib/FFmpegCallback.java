/*
 * Stand-in for com.oblaria.ffmpeglib.FFmpegCallback, the progress callback of the native FFmpeg
 * transcoder (native code, not available here).
 */
package com.oblaria.ffmpeglib;

public interface FFmpegCallback {

    void onStart();

    void onProgress(int progress);

    void onFinish(int progress);
}
