/*
 * MVP view contract with one history callback that takes a position and an opaque payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface IpcHistoryView extends MvpView {

    void updateHistory(int position, Object payload);

}
