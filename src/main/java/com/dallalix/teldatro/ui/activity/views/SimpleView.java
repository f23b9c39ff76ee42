/*
 * Empty MVP view contract that adds no methods beyond those of MvpView.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface SimpleView extends MvpView {
}
