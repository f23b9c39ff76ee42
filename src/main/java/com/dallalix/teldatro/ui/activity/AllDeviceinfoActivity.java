/*
 * Shows two device tabs in a ViewPager driven by a scrolling text indicator: the offline-device
 * fragment first and the online-device fragment second. initData builds the titles and the
 * fragment list in matching order, hands both to TextTabAdapter, and links the indicator to the
 * pager. The page-change listener records the selected tab index. The toolbar reuses the shared
 * right-hand menu with a fixed title on its action item.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.adapter.TextTabAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.FragmentOfflineDevice;
import com.dallalix.teldatro.ui.fragment.OnlineDeviceFragment;
import com.teldatro.framework.network.NetworkEvent;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class AllDeviceinfoActivity extends ToolbarActivity{



    @Bind(R.id.deviceinfo_indicator)
    ScrollIndicatorView scrollIndicatorView;
    @Bind(R.id.deviceinfo_viewPager)
    ViewPager viewPager;

    private IndicatorViewPager indicatorPager;
    private TextTabAdapter tabAdapter;
    private String[] tabTitles;
    /**
     * Must keep the same order as tabTitles, because the adapter pairs them by index: index 0 is
     * the offline fragment and index 1 is the online fragment.
     */
    private List<Fragment> fragments;
    private OnlineDeviceFragment onlineFragment;
    private FragmentOfflineDevice offlineFragment;

    /**
     * Index of the selected tab, updated by the indicator page-change listener.
     */
    private int currentTab = 0;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_alldeviceinfo;
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {

        setTitle("设备详情");

        tabTitles = new String[]{"未开启设备", "已开启设备"};
        fragments = new ArrayList<>();

        offlineFragment = new FragmentOfflineDevice();
        onlineFragment = new OnlineDeviceFragment();
        fragments.add(offlineFragment);
        fragments.add(onlineFragment);


        // Tab text changes between the two resource colors as pages change, and a down-arrow
        // drawable bar marks the selected tab.
        scrollIndicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(getResources().getColor(R.color.circle_button_pressed), getResources().getColor(R.color.colorTextG4)));
        scrollIndicatorView.setScrollBar(new DrawableBar(this, R.drawable.arrow_down));
        // With only two pages, a limit of 2 keeps both fragments attached when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        indicatorPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        tabAdapter = new TextTabAdapter(this, getSupportFragmentManager(), fragments, tabTitles);

        indicatorPager.setAdapter(tabAdapter);

        indicatorPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                currentTab = currentItem;
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right,menu);

        MenuItem menuItem = menu.findItem(R.id.action_commit);
        // Sets a fixed text on the shared action item instead of its own title.
        menuItem.setTitle("95%在线率");
        return true;
    }


    /**
     * Finds the tab's item_textview child and passes it to the superclass, so the transition
     * colors apply to that text view.
     */
    public class TabItemFactory extends com.shizhefei.view.indicator.transition.OnTransitionTextListener {

        @Override
        public TextView getTextView(View tabItemView, int position) {
            TextView textView = (TextView) tabItemView.findViewById(R.id.item_textview);
            return super.getTextView(textView, position);
        }


    }
}
