package com.teldatro.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Same size and equal elements at each position. Two null lists are equal; a null list and a
     * non-null one are not.
     */
    public static boolean isEqual(ArrayList<?> list1, ArrayList<?> list2) {
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            Object item1 = list1.get(i);
            Object item2 = list2.get(i);
            if (item1 == null ? item2 != null : !item1.equals(item2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the items at the given positions of the list as it stands before the call, so
     * later positions are not shifted by earlier removals. Positions outside the list are
     * skipped.
     */
    public static void removeAtPositions(List<?> list, List<Integer> positions) {
        if (isEmpty(list) || isEmpty(positions)) {
            return;
        }
        List<Integer> sorted = new ArrayList<>(positions);
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        for (Integer position : sorted) {
            if (position != null && position >= 0 && position < list.size()) {
                list.remove(position.intValue());
            }
        }
    }

    /**
     * Sorts in place by the items' natural order (they must be Comparable).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sort(List list) {
        if (!isEmpty(list)) {
            Collections.sort(list);
        }
    }
}
