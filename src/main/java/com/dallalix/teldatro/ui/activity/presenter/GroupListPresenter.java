package com.dallalix.teldatro.ui.activity.presenter;

import com.dallalix.teldatro.ui.activity.view.SelectionCallback;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

/**
 * Presenter of the group list; the screen loads its groups itself, so it has nothing to do.
 */
public class GroupListPresenter extends BasePresenter<SelectionCallback> {
}
