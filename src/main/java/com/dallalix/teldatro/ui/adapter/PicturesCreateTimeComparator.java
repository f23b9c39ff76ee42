package com.dallalix.teldatro.ui.adapter;

import com.dallalix.teldatro.model.Pictures;

import java.util.Comparator;

public class PicturesCreateTimeComparator implements Comparator{


    @Override
    public int compare(Object lhs, Object rhs) {
        Pictures mCC1 = (Pictures)lhs;
        Pictures mCC2 = (Pictures)rhs;
        int flag = compareCreateTime(mCC1, mCC2);
         
        return flag;
    }

    /**
     * Newest first: the second argument is compared with the first, so a later createTime sorts
     * earlier. Neither createTime may be null.
     */
    public int compareCreateTime(Pictures arg1, Pictures arg2) {
        return  arg2.getCreateTime().compareTo(arg1.getCreateTime());
    }

}
