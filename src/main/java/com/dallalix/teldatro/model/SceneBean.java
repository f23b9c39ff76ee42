package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A scene to choose.
 */
public class SceneBean implements Serializable {

    public String id;

    public String name;
}
