/*
 * Callback for open and close notifications, with no arguments.
 */
package com.dallalix.teldatro.tencentlive.callback;

public interface StatusListener {

    void onOpen();

    void onClose();
}
