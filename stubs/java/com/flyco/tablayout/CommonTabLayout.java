// Stand-in for FlycoTabLayout (not served on Maven Central): a row of tabs with title and icon; a tap switches the tab and reports it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStripLayout {

    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys;
        addTabs(tabEntitys.size());
    }

    @Override
    void bindTab(TextView tab, int position, boolean selected) {
        CustomTabEntity entity = mTabEntitys.get(position);
        tab.setText(entity.getTabTitle());
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
