/*
 * Presenter that requests a device's picture list through VideoApi.getDevicePictureList with index
 * 0 and num 4. The returned list, error responses and failures each go only to
 * ProgressDialogCallback's own handlers; no view method is called.
 */
package com.dallalix.teldatro.module.video.presenter;

import android.content.Context;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.video.api.VideoApi;
import com.dallalix.teldatro.module.video.api.VideoParams;
import com.dallalix.teldatro.module.video.view.VideoDownLoadView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

import java.util.List;

public class PictureListPresenter extends BasePresenter<VideoDownLoadView> {

    @Override
    public void init() {

    }

    public void prepareRecord(Context context, String userId, String deviceId, String depId, String date) {

    }


    public void loadPictureList(Context context, TaggedRequest httpCycleContext, String deviceId) {
        VideoApi.getInstance().getDevicePictureList(VideoParams.paramsWithIndex(httpCycleContext, deviceId), new ProgressDialogCallback<List<ShakeCheckEntity>>() {
            @Override
            protected void onSuccess(List<ShakeCheckEntity> shakeCheckEntities) {
                handlePictureList(shakeCheckEntities);
            }

            // The helper calls super.onSuccess so the ProgressDialogCallback implementation runs.
            // Calling onSuccess here instead would re-enter the override above and recurse.
            protected void handlePictureList(List<ShakeCheckEntity> shakeCheckEntities) {
                super.onSuccess(shakeCheckEntities);


            }

            @Override
            protected void onSuccessError(String code, String msg) {
                super.onSuccessError(code, msg);

            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
            }
        });
    }


    public void release(Context context) {

    }
}
