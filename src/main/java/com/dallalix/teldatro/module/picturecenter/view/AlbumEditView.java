/*
 * View contract that reports whether editing an album succeeded or failed.
 */
package com.dallalix.teldatro.module.picturecenter.view;

public interface AlbumEditView extends PictureView {

    void showEditError(String msg);

    void onEditSuccess();
}
