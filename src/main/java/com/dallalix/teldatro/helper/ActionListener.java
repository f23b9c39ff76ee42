/*
 * Callback with a primary and a secondary action to implement.
 */
package com.dallalix.teldatro.helper;

public interface ActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
