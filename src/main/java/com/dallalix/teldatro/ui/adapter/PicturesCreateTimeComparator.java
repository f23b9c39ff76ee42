/*
 * Sorts Pictures by createTime in descending order: compare casts both arguments to Pictures and
 * compares rhs to lhs, so the greater time sorts first.
 */
package com.dallalix.teldatro.ui.adapter;

import com.dallalix.teldatro.model.Pictures;

import java.util.Comparator;

public class PicturesCreateTimeComparator implements Comparator{


    @Override
    public int compare(Object lhs, Object rhs) {
        Pictures lhsPicture = (Pictures)lhs;
        Pictures rhsPicture = (Pictures)rhs;
        int flag = compareCreateTime(lhsPicture, rhsPicture);
         
        return flag;
    }

    public int compareCreateTime(Pictures lhs, Pictures rhs) {
        return  rhs.getCreateTime().compareTo(lhs.getCreateTime());
    }

}
