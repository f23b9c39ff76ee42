/*
 * Presenter that loads a device's ShakeCheckEntity through SignApi.getSnapshot, sending only the
 * device id, and passes the result or an error text to the VideoContract view. Each callback path
 * runs the base ProgressDialogCallback handler first, then calls the view inside a try block, so
 * an exception from getView or the view is printed rather than thrown. The loadTimeRuler inherited
 * from BaseVideoPresenter updates the view only if it also implements TimeRulerView.
 */
package com.dallalix.teldatro.module.video.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.h.sign.SignApi;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.video.api.VideoParams;
import com.dallalix.teldatro.module.video.view.VideoContract;

public class ShakeCheckPresenter extends BaseVideoPresenter<VideoContract> {


    @Override
    public void init() {

    }

    /**
     * 根据设备id加载ShakeCheckEntity
     */
    public void loadShakeCheck(TaggedRequest context, String id) {
        SignApi.getInstance().getSnapshot(VideoParams.paramsWithId(context, id), new ProgressDialogCallback<ShakeCheckEntity>() {
            @Override
            protected void onSuccess(ShakeCheckEntity data) {
                handleShakeCheck(data);
            }

            protected void handleShakeCheck(ShakeCheckEntity shakeCheckEntity) {
                // Goes through super.onSuccess rather than onSuccess, which would call back into
                // the override above.
                super.onSuccess(shakeCheckEntity);
                try {
                    ShakeCheckPresenter.this.getView().showShakeCheck(shakeCheckEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String code, String msg) {
                super.onSuccessError(code, msg);
                try {
                    ShakeCheckPresenter.this.getView().showShakeCheckError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                try {
                    // Failures pass the raw response content, while onSuccessError above passes
                    // the server message.
                    ShakeCheckPresenter.this.getView().showShakeCheckError(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
