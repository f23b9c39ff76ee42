/*
 * MVP view contract that either shows a UserApplyList or reports an error without details.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.UserApplyList;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface ApplyListView extends MvpView {
    void showApplyList(UserApplyList userApplyList);

    void showApplyError();
}
