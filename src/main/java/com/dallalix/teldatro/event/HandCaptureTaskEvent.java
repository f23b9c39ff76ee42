package com.dallalix.teldatro.event;

/**
 * Posted when a capture task arrives, so that the task list reloads.
 */
public class HandCaptureTaskEvent {
}
