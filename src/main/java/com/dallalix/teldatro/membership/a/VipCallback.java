/*
 * Receives a loaded member, either alone or paired with a face detail id.
 */
package com.dallalix.teldatro.membership.a;

import com.dallalix.teldatro.membership.model.VipBo;

/**
 * vip回调
 */

public interface VipCallback {
    void onVipLoaded(VipBo member);

    void onVipLoadedAt(VipBo member, int faceDetailId);
}
