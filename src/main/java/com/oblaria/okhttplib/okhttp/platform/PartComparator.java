/*
 * Orders request parameters by key using String.compareTo, which is case-sensitive; the raw
 * compare casts both arguments to Part first.
 */
package com.oblaria.okhttplib.okhttp.platform;

import com.oblaria.okhttplib.okhttp.Part;

import java.util.Comparator;

/**
 * 功能：按参数名对请求参数进行排序
 */
public class PartComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareParts((Part) o1, (Part) o2);
    }

    public int compareParts(Part part1, Part part2) {
        return part1.getKey().compareTo(part2.getKey());
    }
}
