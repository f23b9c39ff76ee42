package com.dallalix.teldatro.ui.adapter;

import com.dallalix.teldatro.model.Pictures;

import java.util.Comparator;

/**
 * Orders pictures newest first by their creation time text ("yyyy-MM-dd HH:mm:ss" compares in
 * time order). Pictures without a time go last.
 */
public class PicturesComparator implements Comparator<Pictures> {

    @Override
    public int compare(Pictures lhs, Pictures rhs) {
        String left = lhs.getCreateTime();
        String right = rhs.getCreateTime();
        if (left == null) {
            return right == null ? 0 : 1;
        }
        if (right == null) {
            return -1;
        }
        return right.compareTo(left);
    }
}
