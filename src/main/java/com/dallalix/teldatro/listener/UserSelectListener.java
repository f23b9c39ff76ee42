/*
 * Callbacks for picking a User and for a change of integer index offset.
 */
package com.dallalix.teldatro.listener;

import com.dallalix.teldatro.model.User;

public interface UserSelectListener {

    void onUserSelected(User user);

    void onUserIndexChanged(int offset);
}
