package com.dallalix.teldatro.event;

/**
 * Posted when a course, an alarm or a user audit changed, so that the lists reload.
 */
public class CourseChangedEvent {
}
