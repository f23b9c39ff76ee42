/*
 * Holds no data and defines no behaviour beyond Object's methods.
 */
package com.dallalix.teldatro.event;

public class VoidEntity {

}
