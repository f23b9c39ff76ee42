/*
 * Base view contract for screens that show and hide a loading indicator.
 */
package com.dallalix.teldatro.module.picturecenter.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface PictureView extends MvpView {
    void showLoading();

    void hideLoading();
}
