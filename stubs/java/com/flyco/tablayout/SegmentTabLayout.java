// Stand-in for FlycoTabLayout (not served on Maven Central): a segmented row of title tabs; a tap switches the tab and reports it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabStripLayout {

    private String[] mTitles = new String[0];

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        mTitles = titles;
        addTabs(titles.length);
    }

    @Override
    void bindTab(TextView tab, int position, boolean selected) {
        tab.setText(mTitles[position]);
    }
}
