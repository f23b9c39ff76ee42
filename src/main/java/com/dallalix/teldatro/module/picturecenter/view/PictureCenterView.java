/*
 * Marker view contract for the picture center screen; it adds no methods.
 */
package com.dallalix.teldatro.module.picturecenter.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface PictureCenterView extends MvpView {
}
