/*
 * A RadioGroup that lines its buttons up in a row unless the layout sets an orientation itself.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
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
        // Only android:orientation is read, so index 0 is that attribute; when it is absent the
        // row is set, otherwise the layout's value stays.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        if (!a.hasValue(0)) {
            setOrientation(HORIZONTAL);
        }
        a.recycle();
    }
}
