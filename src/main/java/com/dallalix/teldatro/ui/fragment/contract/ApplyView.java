/*
 * Callbacks ApplyPresenter drives: state codes 0 start, 1 success with data, 2 failure with null.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface ApplyView extends MvpView
{
    void showApplyState(int applyStatus, Object data);
    
    void showApplyStartTimes(int contractStatus,Object data);
    
    void showApplyError();
}
