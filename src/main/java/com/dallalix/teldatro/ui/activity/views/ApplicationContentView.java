/*
 * MVP view contract with two callbacks, for apply users and commit results, each taking a position
 * and a payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface ApplicationContentView extends MvpView {
    void onApplyUsersResult(int position, Object payload);

    void onCommitResult(int position, Object payload);
}
