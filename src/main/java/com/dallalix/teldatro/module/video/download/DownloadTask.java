/*
 * Mutable record of one video download: its progress, whether it runs in the background, whether
 * the file needs transcoding, a download type and the video path. Each constructor fills a
 * different subset of fields, and setters can change any field afterwards.
 */
package com.dallalix.teldatro.module.video.download;

/**
 * 下载任务
 */
public class DownloadTask {

    /**
     * 下载进度
     */
    private int progress;

    /**
     * 任务是否在后台  默认为前台
     */
    private boolean background = false;

    /**
     * 下载视频类型
     */
    private int downLoadType;

    /**
     * 下载文件是否需要转码  默认不需要
     */
    private boolean transCode = false;

    /**
     * 视频地址
     */
    private String videoPath;


    /**
     * Leaves videoPath null, transCode false and downLoadType 0 until setters change them. A third
     * boolean argument selects the constructor below instead, where the middle boolean is
     * transCode.
     */
    public DownloadTask(int progress, boolean background) {
        this.progress = progress;
        this.background = background;
    }

    /**
     * The only constructor that sets videoPath; transCode stays false here.
     */
    public DownloadTask(int progress, String videoPath, boolean background) {
        this.progress = progress;
        this.videoPath = videoPath;
        this.background = background;

    }

    /**
     *
     * @param progress  任务进度
     * @param transCode  是否需要转码
     * @param background  是否任务在后台
     */
    public DownloadTask(int progress, boolean transCode, boolean background) {
        this.progress = progress;
        this.transCode = transCode;
        this.background = background;


    }


    /**
     * Returns 0 unless setDownLoadType was called, because no constructor sets it.
     */
    public int getDownLoadType() {
        return downLoadType;
    }

    public void setDownLoadType(int downLoadType) {
        this.downLoadType = downLoadType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isTransCode() {
        return transCode;
    }

    public void setTransCode(boolean transCode) {
        this.transCode = transCode;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
