/*
 * View contract that receives one page of pictures with the total count, or an error message.
 */
package com.dallalix.teldatro.module.picturecenter.view;

import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface PictureListView extends MvpView {
    void showPictures(List<Pictures> data, int total);

    void showError(String msg);
}
