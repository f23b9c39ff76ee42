/*
 * Receives face-confidence results: the loaded id list with a reference id, each member with its
 * position and total count, or a failure message.
 */
package com.dallalix.teldatro.membership.a;

import com.dallalix.teldatro.membership.model.FaceConfidenceVip;

import java.util.List;

/**
 * 置信度回调
 */

public interface FaceConfidenceCallback {
    void onListLoaded(List<Long> faceDetailList, int referenceId);

    void onFaceConfidence(FaceConfidenceVip member, int faceSetDetailId, int allCount, int position);

    void onFailure(String message);
}
