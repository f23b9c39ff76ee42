/*
 * Callbacks for a completed download, or a failed download or share.
 */
package com.dallalix.teldatro.module.picturecenter.listener;

public interface PictureActionListener {

    void onDownloadFailed(String error);

    void onShareFailed(String error);

    void onDownloadComplete();
}
