package com.teldatro.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择: a row of RadioButtons of which one is checked.
 */
public class SegmentGroup extends RadioGroup {

    public SegmentGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
