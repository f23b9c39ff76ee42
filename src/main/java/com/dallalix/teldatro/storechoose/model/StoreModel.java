/*
 * Holds a private integer id and a name, with no accessors or other behavior.
 */
package com.dallalix.teldatro.storechoose.model;

public class StoreModel {
    private int id;
    private String name;
}
