/*
 * Stand-in for com.oblaria.ffmpeglib.FFmpegRunner, which transcodes a downloaded recording to
 * mp4 with a native FFmpeg build (native code, not available here). The stand-in copies the file
 * unchanged to the output path and reports start, 100 % and finish on the calling thread.
 */
package com.oblaria.ffmpeglib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegRunner {

    public static void transcode(String inputPath, String outputPath, FFmpegCallback callback) {
        callback.onStart();
        File output = new File(outputPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onProgress(100);
        callback.onFinish(100);
    }
}
