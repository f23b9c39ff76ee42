/*
 * Single-method contract that maps one string to another.
 */
package com.teldatro.framework.util;

public interface StringConverter {
    String convert(String s);
}
