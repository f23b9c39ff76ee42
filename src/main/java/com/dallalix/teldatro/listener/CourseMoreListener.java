/*
 * Callback for a "more" tap that passes a string pid.
 */
package com.dallalix.teldatro.listener;

public interface CourseMoreListener {

    void onClickMoreCoures(String pid);

}
