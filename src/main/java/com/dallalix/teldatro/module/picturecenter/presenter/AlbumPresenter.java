/*
 * Album detail presenter that pages through an album's pictures and submits a set of picture ids
 * for the album. It also inherits the share, download and caching actions of
 * PictureSharePresenter. Both requests go through AlbumApi with params built by AlbumParams. Their
 * results reach the AlbumDetailView from asynchronous callbacks that print exceptions instead of
 * throwing them. A successful change to the album's pictures is reported twice: to the view, and
 * as a PicturesChangedEvent on the default EventBus for any other subscriber.
 */
package com.dallalix.teldatro.module.picturecenter.presenter;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.h.album.AlbumApi;
import com.dallalix.teldatro.h.album.AlbumParams;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.module.picturecenter.view.AlbumDetailView;
import com.dallalix.teldatro.module.picturecenter.model.AlbumDetialJson;
import com.dallalix.teldatro.module.picturecenter.event.PicturesChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class AlbumPresenter extends PictureSharePresenter<AlbumDetailView> {

    public void addPicturesToAlbum(Map<String, Pictures> pictures, int id, TaggedRequest targetRequest) {
        // A null or empty map does nothing, which also keeps the deleteCharAt below from running
        // on an empty buffer.
        if (pictures == null || pictures.size() == 0) {
            return;
        }
        // Joins the map's keys in its iteration order: keys a and b build a,b, and removing the
        // trailing comma leaves a,b. The result is sent together with the album id.
        final StringBuffer sb = new StringBuffer();
        for (String key : pictures.keySet()) {
            sb.append(key).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        RequestParams params = AlbumParams.buildDeletePicturesParams(targetRequest, id, sb.toString());
        AlbumApi api = new AlbumApi();
        api.deletePicturesFromAlbum(params, new LoadingDialogCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // The view refreshes first and the event is posted after it. If the view
                    // throws, the post is skipped.
                    getView().onPicturesChanged();
                    EventBus.getDefault().post(new PicturesChangedEvent());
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

            @Override
            protected void onSuccessError(String error, String msg) {
                super.onSuccessError(error, msg);
                try {
                    getView().showError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one page of the album's pictures, passing page and PAGE_SIZE through unchanged; a
     * parsed AlbumDetialJson goes to showAlbumDetail.
     */
    public void loadAlbumPictures(int id, TaggedRequest targetRequest, int page, int PAGE_SIZE) {
        RequestParams params = AlbumParams.buildAlbumPageParams(targetRequest, id, page, PAGE_SIZE);
        AlbumApi api = new AlbumApi();
        api.getPicturesByAlbumId(params, new LoadingDialogCallback<AlbumDetialJson>() {
            @Override
            protected void onSuccess(AlbumDetialJson albumDetialJson) {
                super.onSuccess(albumDetialJson);
                try {
                    getView().showAlbumDetail(albumDetialJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                try {
                    getView().showDeleteError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String error, String msg) {
                super.onSuccessError(error, msg);
                try {
                    getView().showDeleteError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
