package com.dallalix.teldatro.module.video.view;

import com.dallalix.teldatro.model.ShakeCheckEntity;

/**
 * Player page: the time ruler of the recordings (from TimeRulerView) and the snapshot taken of the
 * playing device.
 */
public interface VideoContract extends TimeRulerView {

    /**
     * The entity may be null when the server sent none.
     */
    void showShakeCheck(ShakeCheckEntity entity);

    void showShakeCheckError(String msg);
}
