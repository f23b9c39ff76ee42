/*
 * Tracks one scene of a capture task: its id and name, a completion flag, the url of the picture
 * and an upload progress value. Each of these is set separately.
 */
package com.dallalix.teldatro.result.obj;

import java.io.Serializable;

/**
 * A scene of a capture task: whether it is done, the picture taken and the upload progress.
 */
public class HandCaptureScenes implements Serializable {

    private int sceneId;

    private String sceneName;

    /**
     * An int flag rather than a boolean; the class does not tie it to imageUrl or progress.
     */
    private int isComplete;

    private String imageUrl;

    /**
     * Holds any int; no range is enforced here.
     */
    private int progress;

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
