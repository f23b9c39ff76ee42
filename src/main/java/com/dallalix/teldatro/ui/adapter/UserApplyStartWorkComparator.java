/*
 * Sorts UserApplyEntity objects by startWork, with a null startWork first and the rest in
 * descending order; both arguments are cast to UserApplyEntity.
 */
package com.dallalix.teldatro.ui.adapter;

import com.dallalix.teldatro.model.UserApplyEntity;

import java.util.Comparator;

public class UserApplyStartWorkComparator implements Comparator{


    @Override
    public int compare(Object lhs, Object rhs) {
        UserApplyEntity lhsApply = (UserApplyEntity)lhs;
        UserApplyEntity rhsApply = (UserApplyEntity)rhs;
        int flag = compareStartWork(lhsApply, rhsApply);
         
        return flag;
    }

    /**
     * Two nulls compare equal; a null against a value returns -1; two values compare rhs to lhs,
     * so the later start sorts first.
     */
    public int compareStartWork(UserApplyEntity lhs, UserApplyEntity rhs) {
        if(lhs.startWork == null && rhs.startWork != null){
            return -1;
        }else if(rhs.startWork == null && lhs.startWork != null){
            return 1;
        }else if(rhs.startWork == null && lhs.startWork == null){
            return 0;
        }else{
            return  rhs.startWork.compareTo(lhs.startWork);
        }

    }

}
