/*
 * MVP view contract with one user-info callback that takes a position and a payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface MineImView extends MvpView {
    void updateUserInfo(int position, Object payload);
}
