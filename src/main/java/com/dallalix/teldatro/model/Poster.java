package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A poster.
 */
public class Poster implements Serializable {
}
