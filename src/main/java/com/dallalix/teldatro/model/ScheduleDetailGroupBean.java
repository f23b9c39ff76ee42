/*
 * Group row for an expandable list. Its child count, child lookup and expandability are all worked
 * out from the details list.
 */
package com.dallalix.teldatro.model;

import com.teldatro.framework.widgets.expandable.ExpandableItems;

import java.util.List;

public class ScheduleDetailGroupBean implements ExpandableItems.Group<ScheduleDetailChildBean> {
    public String title;
    public String subTitle;
    public int type;
    public List<ScheduleDetailChildBean> details;

    /**
     * Treats a null details list as zero children.
     */
    @Override
    public int getChildCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public ScheduleDetailChildBean getChildAt(int i) {
        // Returns null for any index at or past the end. For example, with 3 details, i = 3 gives
        // null.
        if(details.size() <= i){
            return null;
        }
        return details.get(i);
    }

    /**
     * True only when details is non-null and holds at least one child.
     */
    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }
}
