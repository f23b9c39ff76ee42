package com.dallalix.teldatro.module.video.player;

import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;

/**
 * Events of VideoDownloadProgressView while it fetches a recorded clip.
 */
public interface VideoDownloadCallback {

    /**
     * The server prepared the clip and the download starts.
     */
    void onSuccess(VideoDownLoadResult result);

    /**
     * Download progress in percent; 100 when the clip is saved, 0 or less when it failed.
     */
    void onProgress(int progress);

    /**
     * code is a server code or an HTTP status as text; both may be null.
     */
    void onError(String code, String msg);

    /**
     * The user asked to cancel the running download.
     */
    void onCancel();

    /**
     * The user asked to play the saved clip at path.
     */
    void onPlay(String path);

    /**
     * The user left the progress view.
     */
    void onBack();
}
