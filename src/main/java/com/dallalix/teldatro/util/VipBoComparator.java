/*
 * Orders VipBo objects by sort letter with the same rule as FavorShopComparator: "@" first, "#"
 * last, other letters in String order. Arguments of any other type fail the cast in compare.
 */
package com.dallalix.teldatro.util;

import com.dallalix.teldatro.membership.model.VipBo;

import java.util.Comparator;

public class VipBoComparator implements Comparator{

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortLetter((VipBo) lhs , (VipBo) rhs);
    }

    public int compareSortLetter(VipBo o1 , VipBo o2){
        if(o1.getSortLetter().equals(o2.getSortLetter()))
            return 0;
        else if(o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#"))
            return -1;
        else if(o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@"))
            return 1;
        else
            return o1.getSortLetter().compareTo(o2.getSortLetter());
    }
}
