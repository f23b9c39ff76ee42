package com.dallalix.teldatro.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds the views of a recycled list row and keeps them in a SparseArray stored as the row's tag,
 * so each id is looked up only once per row view.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * The same as get.
     */
    public static <T extends View> T find(View view, int id) {
        return get(view, id);
    }

    /**
     * The same as get.
     */
    public static <T extends View> T findView(View view, int id) {
        return get(view, id);
    }
}
