package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A shop of a scene.
 */
public class DbViewShop implements Serializable {
}
