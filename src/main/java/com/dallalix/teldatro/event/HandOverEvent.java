package com.dallalix.teldatro.event;

/**
 * Posted when a handover book reminder arrives, so that the reminder list reloads.
 */
public class HandOverEvent {
}
