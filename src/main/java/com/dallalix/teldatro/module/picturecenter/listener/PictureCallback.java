/*
 * Single callback asking the layer above to refresh its data.
 */
package com.dallalix.teldatro.module.picturecenter.listener;

/**
 * 需要将操作的事件通知到上一层
 */

public interface PictureCallback {
    void onRefresh();
}
