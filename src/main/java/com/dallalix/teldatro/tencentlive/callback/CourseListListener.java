/*
 * Callback for a course list, with one method for a full load and one for added courses.
 */
package com.dallalix.teldatro.tencentlive.callback;

import com.dallalix.teldatro.tencentlive.live.LiveUser;

import java.util.ArrayList;

public interface CourseListListener {
    void onCoursesLoaded(ArrayList<LiveUser> courses);

    void onCoursesAdded(ArrayList<LiveUser> courses);
}
