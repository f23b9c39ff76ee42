/*
 * MVP view contract whose two callbacks each take a position and an opaque payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface AccountDetailView extends MvpView {

    void updateLogs(int position, Object payload);

    void updateAccountInfo(int position, Object payload);

}
