package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A snapshot of a scene.
 */
public class SnapShotPictures implements Serializable {
}
