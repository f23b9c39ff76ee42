/*
 * MVP view contract: showSigns takes an index and an Object, and showSignExtra takes only an
 * index.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface SignDetailView extends MvpView {
    void showSigns(int index, Object action);

    void showSignExtra(int index);
}
