/*
 * Drives the album list screen through three server calls: loading an enterprise's albums, saving
 * an album by id and name through the edit endpoint, and deleting an album by id. Each call builds
 * its RequestParams from AlbumParams with the caller's TaggedRequest and sends them with a new
 * AlbumApi. Its outcome maps to one AlbumListView method. Results arrive in asynchronous callbacks
 * that run the LoadingDialogCallback base handling first and then reach the view inside a try
 * block. Any exception while reaching or updating the view is therefore printed rather than
 * thrown.
 */
package com.dallalix.teldatro.module.picturecenter.presenter;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.h.album.AlbumApi;
import com.dallalix.teldatro.h.album.AlbumParams;
import com.dallalix.teldatro.module.picturecenter.view.AlbumListView;
import com.dallalix.teldatro.module.picturecenter.model.AlbumJson;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class AlbumListPresenter extends BasePresenter<AlbumListView> {

    /**
     * The presenter holds no state of its own, so detaching does no work.
     */
    @Override
    public void onDetach() {

    }

    /**
     * A parsed AlbumJson goes to showAlbums. A transport failure and a server-side error code both
     * end in showLoadError with the message.
     */
    public void loadAlbums(String enterpiseId, TaggedRequest httpCycleContext) {
        RequestParams params = AlbumParams.buildEnterpriseParams(httpCycleContext, enterpiseId);
        AlbumApi api = new AlbumApi();
        api.getAlbums(params, new LoadingDialogCallback<AlbumJson>() {
            @Override
            protected void onSuccess(AlbumJson albumJson) {
                super.onSuccess(albumJson);
                try {
                    getView().showAlbums(albumJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                try {
                    getView().showLoadError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String error, String msg) {
                super.onSuccessError(error, msg);
                try {
                    getView().showLoadError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the album id and name to the edit endpoint and calls onAlbumCreated when the call
     * succeeds.
     */
    public void createAlbum(String enterpise, TaggedRequest httpCycleContext, int albumId, String albumName) {
        RequestParams params = AlbumParams.buildAlbumEditParams(httpCycleContext, enterpise, albumId, albumName);
        AlbumApi api = new AlbumApi();
        api.editAlbum(params, new LoadingDialogCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    getView().onAlbumCreated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String error, String msg) {
                super.onSuccessError(error, msg);
                try {
                    // The DUPLICATE error code is replaced by the localized
                    // add_album_fail_duplicate string; any other code shows the server's message
                    // unchanged.
                    if ("DUPLICATE".equals(error)) {
                        String alertMsg = getContext().getString(R.string.add_album_fail_duplicate);
                        getView().showCreateError(alertMsg);
                    } else {
                        getView().showCreateError(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure carries only an int code, so its message goes straight to
            // showCreateError.
            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                try {
                    getView().showCreateError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the album with the given id. Success calls onAlbumDeleted, and either kind of error
     * calls showDeleteError with the message.
     */
    public void deleteAlbum(TaggedRequest httpCycleContext, int id) {
        RequestParams params = AlbumParams.buildAlbumIdParams(httpCycleContext, id);
        AlbumApi api = new AlbumApi();
        api.deleteAlbum(params, new LoadingDialogCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    getView().onAlbumDeleted();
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

            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                try {
                    getView().showDeleteError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
