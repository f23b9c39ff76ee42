/*
 * Callback invoked for logout, with no arguments.
 */
package com.dallalix.teldatro.tencentlive.callback;

public interface LogoutListener {

    public void onLogout();
}
