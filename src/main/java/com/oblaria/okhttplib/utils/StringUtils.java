/*
 * String helpers that treat null like the empty string; isNotEmpty is the plain negation, so null
 * gives false.
 */
package com.oblaria.okhttplib.utils;

/**
 * 功能：字符串工具
 */
public class StringUtils {

    //null或长度为0
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
