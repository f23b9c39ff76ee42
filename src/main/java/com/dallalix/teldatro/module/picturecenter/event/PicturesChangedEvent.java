package com.dallalix.teldatro.module.picturecenter.event;

/**
 * Posted when pictures were added to or removed from an album.
 */
public class PicturesChangedEvent {
}
