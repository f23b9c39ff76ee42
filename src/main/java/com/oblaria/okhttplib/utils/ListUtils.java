/*
 * Collection helper whose one check folds null into empty, so callers need no separate null test.
 */
package com.oblaria.okhttplib.utils;

import java.util.Collection;

/**
 * 功能：集合工具
 */
public class ListUtils {

    //null或没有元素
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
