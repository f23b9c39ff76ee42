/*
 * FriendCheckPresenter reports here after a friend check or add request.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface FriendCheckView extends MvpView {
    void showAlreadyFriend(String id, String name);
}
