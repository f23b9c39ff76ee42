package com.dallalix.teldatro.module.picturecenter.model;

import java.io.Serializable;

/**
 * The pictures of an album.
 */
public class AlbumDetialJson implements Serializable {
}
