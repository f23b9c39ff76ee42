package com.dallalix.teldatro.util;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 语音录制工具
 */
public class AudioRecorder {
    private static final String TAG = "RecorderUtil";

    private boolean recording;      //标记语音状态，只有在recording为语音状态时，才允许结束
    private String filePath = null;
    private MediaRecorder recorder = null;
    private long startTime;
    public long duration;

    /**
     * If FileUtils.getFilePath returns null, filePath stays null. Start and stop then do nothing, and
     * getRecordedBytes returns null.
     */
    public AudioRecorder() {
        filePath = FileUtils.getFilePath("tempAudio");
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        if (filePath != null) {       //当前的文件路径有效
            if (recording) {     //正在录音，先释放
                recorder.release();
                recorder = null;
            }
            //开始录音
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then output file and encoder,
            // then prepare() and start(). Each start overwrites the same file.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(filePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startTime = System.currentTimeMillis();
            duration = 0;
            try {
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (Exception e) {
                // A failure is logged, the recorder is released, and recording is not set to true here.
                Log.e(TAG, "prepare() failed");
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (filePath != null) {
            try {
                // stop() throws if no audio was captured, for example when called right after
                // start. That is logged, the recorder is released, the unusable file is removed
                // and recording is cleared. A call after the recorder was already stopped only
                // clears recording, and the finished file stays.
                recorder.stop();
                recorder.release();
                recorder = null;
                recording = false;
            } catch (Exception e) {
                Log.e(TAG, "release() failed");
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                    new File(filePath).delete();
                }
                recording = false;
            }

        }
    }

    /**
     * 获取录制的文件
     *
     * @return
     */
    public byte[] getRecordedBytes() {
        byte[] buffer = null;
        if (filePath != null) {
            try {
                buffer = readFileBytes(new File(filePath));
            } catch (IOException e) {
                Log.e(TAG, "read file error" + e);
            }
        }
        return buffer;
    }

    /**
     * 返回录音文件的地址
     * @return
     */
    public String getFilePath(){
        return filePath;
    }

    /**
     * 读取录音时长
     *
     * @return long 秒
     */
    public long getDuration() {
        // Gives whole seconds, truncated, so 2999 ms gives 2. The value is from the last
        // updateDuration() call, and 0 right after start.
        return duration / 1000;
    }

    public void updateDuration() {
        duration = System.currentTimeMillis() - startTime;
    }

    /**
     * 读取文件
     *
     * @param file
     * @return
     * @throws IOException
     */
    private static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile randomFile = new RandomAccessFile(file, "r");
        try {
            long longlength = randomFile.length();
            // The cast check rejects files too long for one byte array (over Integer.MAX_VALUE
            // bytes).
            int length = (int) longlength;
            byte[] data = null;
            if (length == longlength) {
                data = new byte[length];
                randomFile.readFully(data);
            } else {
                throw new IOException("File size >= 2 GB");
            }
            return data;
        } finally {
            randomFile.close();
        }
    }

    /**
     * 获取音量等级，根据目前振幅分为1到level+1级
     * @param level
     * @return
     */
    public int getAmplitudeLevel(int level){
        if(recording){
            try {
                // getMaxAmplitude() is 0..32767 and resets on each call, so the result is
                // 1..level. Amplitude 16384 with level 5 gives 81920/32768 = 2, plus 1 = 3.
                return recorder.getMaxAmplitude() * level/ 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 1;
    }

}
