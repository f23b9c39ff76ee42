package com.teldatro.framework.widgets.expandable;

/**
 * 可展开的分组列表的数据
 */
public final class ExpandableItems {

    private ExpandableItems() {
    }

    /**
     * A group and its children; only an expandable group opens to show them.
     *
     * @param <C> the type of the children
     */
    public interface Group<C> {

        int getChildCount();

        C getChildAt(int index);

        boolean isExpandable();
    }
}
