package com.dallalix.teldatro.ui.activity.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

/**
 * View of DefaultPresenter; it adds nothing beyond MvpView.
 */
public interface DefaultView extends MvpView {
}
