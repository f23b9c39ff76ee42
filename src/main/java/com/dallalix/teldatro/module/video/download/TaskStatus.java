/*
 * Holds two flags for a download: whether it is cancelled and whether it runs in the background.
 * The constructor sets both, and setters can change them.
 */
package com.dallalix.teldatro.module.video.download;

public class TaskStatus {

    /**
     * 下载任务是否取消
     */
    private boolean cancel = false;

    /**
     * 任务是否在后台  默认为前台
     */
    private boolean background = false;


    public TaskStatus(boolean cancel, boolean background) {
        this.cancel = cancel;
        this.background = background;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
