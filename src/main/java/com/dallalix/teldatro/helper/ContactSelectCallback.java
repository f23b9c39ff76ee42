/*
 * Receives the chosen users, a tag, the at-all flag and a view index.
 */
package com.dallalix.teldatro.helper;

import com.dallalix.teldatro.model.User;

import java.util.List;

public interface ContactSelectCallback {

    void onContactsSelected(String tag, List<User> users, boolean atAllMember, int selectViewIndex);
}
