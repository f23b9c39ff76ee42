/*
 * MVP view contract that receives the full and the selected User lists, a resolved name and
 * account string pair, and single-item updates by position.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface UserSelectView extends MvpView {
    void showUsers(List<User> users);

    void showSelectedUsers(List<User> users);

    void onNameResolved(String nameString, String accountString);

    void onItemUpdated(int position, Object payload);
}
