package com.dallalix.teldatro.module.picturecenter.event;

/**
 * Posted when the picture list has been laid out.
 */
public class PictureLayoutReadyEvent {
}
