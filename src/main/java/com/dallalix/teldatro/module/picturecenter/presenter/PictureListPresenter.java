/*
 * Loads one page of the picture list, filtered by organization ids, scene ids and a start and end
 * time, and hands it to the PictureListView. The request uses a ProgressDialogCallback whose
 * success carries the page's pictures together with a total count, and both go to showPictures. A
 * server-side error code and a transport failure both end in showError with the message.
 * Exceptions from the view are printed, not thrown.
 */
package com.dallalix.teldatro.module.picturecenter.presenter;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.h.album.AlbumApi;
import com.dallalix.teldatro.h.album.AlbumParams;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.module.picturecenter.view.PictureListView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

import java.util.List;

public class PictureListPresenter extends BasePresenter<PictureListView> {

    /**
     * The presenter holds no state, so detaching does no work.
     */
    @Override
    public void onDetach() {

    }

    /**
     * Filter values and paging numbers go to buildPhotoListParams as given; this method neither
     * checks nor formats them.
     */
    public void loadPictures(TaggedRequest httpCycleContext, String orgIds, String sceneIds, String startTime, String endTime, int page, int pageSize) {
        RequestParams params = AlbumParams.buildPhotoListParams(
                httpCycleContext, orgIds, sceneIds, startTime, endTime, page, pageSize);
        AlbumApi api = new AlbumApi();
        api.getPhotoList(params, new ProgressDialogCallback<List<Pictures>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(List<Pictures> data, Integer total) {
                super.onSuccess(data, total);
                try {
                    getView().showPictures(data, total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String error, String msg) {
                super.onSuccessError(error, msg);
                try {
                    getView().showError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                try {
                    getView().showError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
