package com.dallalix.teldatro.ui.activity.presenter;

import com.dallalix.teldatro.ui.activity.views.CreateGroupView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

/**
 * Presenter of the create-group screen; the screen creates the group itself, so it has nothing
 * to do.
 */
public class CreateGroupPresenter extends BasePresenter<CreateGroupView> {
}
