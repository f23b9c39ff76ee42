/*
 * MVP view contract for one application: a loaded UserApplyMoreEntity, a load failure, and success
 * or failure messages after an action.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.UserApplyMoreEntity;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface ApplyDetailView extends MvpView {


    void onApplyDetailFailed();

    void onApplyActionFailed(String msg);

    void onApplyActionSuccess(String msg);

    void onApplyDetailLoaded(UserApplyMoreEntity entity);
}
