/*
 * Callback contract for friend screens: incoming friend requests singly or as lists, status
 * results of friendship operations, optionally with a remark, and lists of user profiles.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMUserProfile;

import java.util.List;

public interface FriendView extends MvpView {
    void showFriendRequest(TIMFriendFutureItem item, final long length);

    void showFriendStatus(TIMFriendStatus status);

    void showFriendStatusWithRemark(TIMFriendStatus status, String remark);

    void showUpdatedStatus(TIMFriendStatus status);

    void showFriendRequests(List<TIMFriendFutureItem> requests);

    void showFriendProfiles(List<TIMUserProfile> profiles);
}
