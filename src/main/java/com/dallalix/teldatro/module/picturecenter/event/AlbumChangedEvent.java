package com.dallalix.teldatro.module.picturecenter.event;

/**
 * Posted when an album was created, deleted or changed.
 */
public class AlbumChangedEvent {
}
