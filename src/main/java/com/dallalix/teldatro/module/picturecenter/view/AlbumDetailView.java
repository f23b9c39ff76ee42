/*
 * View contract for an album's picture page: showing its detail, reporting errors, and being told
 * when its pictures change.
 */
package com.dallalix.teldatro.module.picturecenter.view;

import com.dallalix.teldatro.module.picturecenter.model.AlbumDetialJson;

public interface AlbumDetailView extends PictureView {
    void showAlbumDetail(AlbumDetialJson detailJson);

    void showError(String msg);

    void showDeleteError(String msg);

    void onPicturesChanged();
}
