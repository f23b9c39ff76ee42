/*
 * Notified with the from and to values when an integer changes.
 */
package com.dallalix.teldatro.helper;

public interface ValueChangeListener {
    void onValueChanged(int from, int to);
}
