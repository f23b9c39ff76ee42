package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A comment.
 */
public class Comments implements Serializable {
}
