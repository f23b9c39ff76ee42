/*
 * Sends an album picture edit request for an AlbumEditView and reports how it ends.
 * deleteAlbumPics builds the request params from the tagged request, the album id and the data id,
 * then sends them through the album API's addPicturesToAlbum call. A LoadingDialogCallback routes
 * the response. On success it tells the view and posts picture and album change events on the
 * default EventBus. A server-reported error or a transport failure passes its message to
 * showEditError.
 */
package com.dallalix.teldatro.module.picturecenter.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.module.picturecenter.event.AlbumChangedEvent;
import com.dallalix.teldatro.module.picturecenter.event.PicturesChangedEvent;
import com.dallalix.teldatro.module.picturecenter.view.AlbumEditView;
import com.dallalix.teldatro.h.album.AlbumApi;
import com.dallalix.teldatro.h.album.AlbumParams;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;

import org.greenrobot.eventbus.EventBus;

import mvp.MvpPresenter;

public class AlbumPicDeletePresenter extends MvpPresenter<AlbumEditView> {

    /**
     * There is nothing to release when the view detaches.
     */
    @Override
    public void onDetach() {
    }

    /**
     * 相册 追加 删除 图片
     */
    public void deleteAlbumPics(TaggedRequest context, int aid, String dataId) {
        // Whatever the params ask the server to do, only the callback below decides what the view
        // sees.
        new AlbumApi().addPicturesToAlbum(AlbumParams.buildPicturesInAlbumParams(context, aid, dataId), new LoadingDialogCallback<Object>() {
            @Override
            protected void onSuccess(Object object) {
                // The base callback does its own handling first, before the view is notified.
                super.onSuccess(object);
                // Any exception from the view or from posting is caught and printed, so it never
                // leaves the callback; if onEditSuccess throws, neither event is posted.
                try {
                    getView().onEditSuccess();
                    // Both events are posted so that subscribers to picture data and to album data
                    // can each react.
                    EventBus.getDefault().post(new PicturesChangedEvent());
                    EventBus.getDefault().post(new AlbumChangedEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String code, String msg) {
                // Server errors and transport failures look the same to the view: only the message
                // is shown.
                super.onSuccessError(code, msg);
                try {
                    getView().showEditError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                try {
                    getView().showEditError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
