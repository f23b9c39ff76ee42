package com.dallalix.teldatro.event;

/**
 * Posted when a problem changed, so that the problem lists reload.
 */
public class ProblemChangeEvent {
}
