/*
 * Supplies a title string and a subtitle string to whatever displays them.
 */
package com.dallalix.teldatro.listener;

/**
 * 提供标题和子标题
 */
public interface TextProvider {

    String getTitle();

    String getSubtitle();

}
