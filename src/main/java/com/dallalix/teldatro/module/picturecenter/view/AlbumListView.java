/*
 * View contract for the album list screen: showing the loaded albums, and reporting the result of
 * loading, creating and deleting albums.
 */
package com.dallalix.teldatro.module.picturecenter.view;

import com.dallalix.teldatro.module.picturecenter.model.AlbumJson;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface AlbumListView extends MvpView {
    void showAlbums(AlbumJson albumJson);

    void showLoadError(String msg);

    void showCreateError(String msg);

    void showDeleteError(String msg);

    void onAlbumCreated();

    void onAlbumDeleted();
}
