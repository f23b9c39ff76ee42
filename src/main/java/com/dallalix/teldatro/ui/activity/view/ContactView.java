package com.dallalix.teldatro.ui.activity.view;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

/**
 * What ContactPresenter reports to the contact screen.
 */
public interface ContactView extends MvpView {

    /**
     * All contacts read from the local database.
     */
    void showContacts(List<User> userList);

    /**
     * The recent contacts, shown in front of all contacts.
     */
    void showRecentContacts(List<User> userList);

    /**
     * State 0 on start, 1 with the parsed result, 2 with the failure message.
     */
    void onSaveTagsResult(int state, Object object);

    /**
     * The user is a friend (now or already), so the chat can open.
     */
    void onFriendReady(String identify, String chat);
}
