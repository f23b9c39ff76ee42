/*
 * Sorts UserApplyEntity objects by createTime, with entries that have a null time first and the
 * rest in descending order. Both arguments are cast to UserApplyEntity.
 */
package com.dallalix.teldatro.ui.adapter;

import com.dallalix.teldatro.model.UserApplyEntity;

import java.util.Comparator;

public class UserApplyCreateTimeComparator implements Comparator{


    @Override
    public int compare(Object lhs, Object rhs) {
        UserApplyEntity lhsApply = (UserApplyEntity)lhs;
        UserApplyEntity rhsApply = (UserApplyEntity)rhs;
        int flag = compareCreateTime(lhsApply, rhsApply);
         
        return flag;
    }

    public int compareCreateTime(UserApplyEntity lhs, UserApplyEntity rhs) {
        
        // Example: null against a time returns -1, so the null entry comes first; with two times,
        // rhs is compared to lhs, so the later time sorts ahead.
        if(lhs.createTime == null && rhs.createTime != null){
            return -1;
        }else if(rhs.createTime == null && lhs.createTime != null){
            return 1;
        }else if(rhs.createTime == null && lhs.createTime == null){
            return 0;
        }else{
            return  rhs.createTime.compareTo(lhs.createTime);
        }
    }

}
