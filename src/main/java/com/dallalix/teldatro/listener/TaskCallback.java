/*
 * Start and progress callbacks; progress comes as a string along with an integer maximum.
 */
package com.dallalix.teldatro.listener;

public interface TaskCallback{
    void onStart();
    void onProgress(String progress, int max);
}
