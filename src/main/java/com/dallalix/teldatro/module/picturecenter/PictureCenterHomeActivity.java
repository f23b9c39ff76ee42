/*
 * Shows the picture center as two pages, a home list and an album grid, kept in step with a tab
 * bar, plus an end-side drawer that holds a filter panel. initData registers for event-bus events,
 * reads optional organization extras, adds the filter panel to the drawer area and builds the
 * pager, in that order. Filter values live in the activity's string fields: the panel's commit
 * callback writes them, closes the drawer and reloads the list, and the manage menu action passes
 * them to another screen. Moving off the first page locks the drawer and hides both menu items.
 */
package com.dallalix.teldatro.module.picturecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.picturecenter.event.AlbumChangedEvent;
import com.dallalix.teldatro.module.picturecenter.event.PicturesChangedEvent;
import com.dallalix.teldatro.module.picturecenter.constants.FilterParams;
import com.dallalix.teldatro.module.picturecenter.presenter.PictureCenterPresenter;
import com.dallalix.teldatro.module.picturecenter.view.PictureCenterView;
import com.dallalix.teldatro.ui.base.TabItem;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.PicCenterFilterView;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureCenterHomeActivity extends BaseMvpActivity implements PictureCenterView {

    /**
     * Extra keys shared by putOrgExtras, which writes them, and parseArguments, which reads them.
     */
    private static final String KEY_ORG_IDS = "ORG_IDS";
    private static final String KEY_ORG_NAMES = "ORG_NAMES";
    /**
     * Read by the drawer listener; while it is true, each drawer close calls restore on the filter
     * view.
     */
    private boolean restoreFilterOnClose = true;
    private PicCenterFilterView filterView;
    private LinearLayout.LayoutParams filterLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * These start empty and are overwritten on each filter commit; orgIds and orgNames can also be
     * replaced by parseArguments.
     */
    private String orgIds = "";//筛选的部门ID
    private String orgNames = "";//筛选的部门集合
    private String sceneIds = "";//筛选的场景ID
    private String startDate = "";//筛选的开始时间
    private String endDate = "";//筛选的结束时间

    /**
     * Page fragments in pager order: index 0 is the home list and index 1 the album grid, matching
     * the tab titles at the same indices.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.piccenterhome_drawer_layout)
    DrawerLayout drawer;
    @Bind(R.id.piccenterhome_ll_filter_area)
    LinearLayout llFilterArea;
    @Bind(R.id.piccenter_viewpager)
    ViewPager viewPager;
    @Bind(R.id.piccenter_tab_layout)
    CommonTabLayout mTabLayout;
    private ArrayList<CustomTabEntity> tabEntities;
    private String[] tabTitles;

    /**
     * Both stay null until onCreateOptionsMenu runs, hence the null checks in updateMenuForTab.
     */
    private MenuItem secondMenuItem, firstMenuItem;
    private PicCenterAlbumFragment albumFragment;
    private PicCenterHomeListFragment homeListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_center_home_list;
    }

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    public PictureCenterPresenter providePresenter() {
        return new PictureCenterPresenter();
    }


    @Override
    protected void parseArguments(Bundle bundle) {
        // Bundle.getString returns null for a missing key, so any key the intent lacks turns that
        // field null rather than empty.
        orgIds = bundle.getString(KEY_ORG_IDS);
        orgNames = bundle.getString(KEY_ORG_NAMES);
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void initView() {
        // setOnClickListener also makes the view clickable, so clickability is switched off again
        // until toggleFilterView adds the panel.
        llFilterArea.setOnClickListener(this);
        llFilterArea.setClickable(false);

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Logger.d("onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Logger.d("onDrawerClosed");
                if (restoreFilterOnClose) {
                    filterView.restore();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Logger.d("onDrawerStateChanged");
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager, and onPageSelected in initViewPager drives the tab
                // back, so the two stay aligned whichever one the user touches.
                viewPager.setCurrentItem(position);
                updateMenuForTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initListeners() {
    }


    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so the two event handlers below are
        // active from initData until the activity is destroyed.
        EventBus.getDefault().register(this);
        setTitle(R.string.pic_center);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only reached when the intent carries extras; otherwise the filter fields keep
                // their empty defaults.
                parseArguments(bundle);
            }
        }

        // The filter area is still empty at this point, so this call builds the panel and adds it
        // rather than removing it.
        toggleFilterView();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        // filterView exists only after toggleFilterView has run once.
        if (filterView != null) {
            filterView.onDestory();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销订阅
    }


    /**
     * Both change events run on the main thread and refresh only the album page, not the home
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumChangedEvent albumChangedEvent) {
        albumFragment.onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PicturesChangedEvent picturesChangedEvent) {
        albumFragment.onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pic_center_home, menu);
        // Items are taken by their position in the inflated menu, so the resource needs at least
        // two items; updateMenuForTab shows or hides both together.
        secondMenuItem = menu.getItem(1);
        firstMenuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk = true;
        switch (item.getItemId()) {
            case R.id.action_filter:
                toggleDrawer();
                break;
            case R.id.action_pic_manager:
                // The manage screen receives the values last committed in the filter panel, or the
                // initial ones if nothing has been committed yet.
                Bundle bundle = new Bundle();
                bundle.putString("intent_pic_orgids", orgIds);
                bundle.putString("intent_pic_sceneids", sceneIds);
                bundle.putString("intent_pic_startdate", startDate);
                bundle.putString("intent_pic_enddate", endDate);
                AppNavigator.startActivity(PictureCenterHomeActivity.this, PicCenterManageActivity.class, bundle);
                break;
            default:
                // Items this switch does not handle fall back to the base class, whose result is
                // returned.
                isOk = super.onOptionsItemSelected(item);
        }
        return isOk;
    }

    /**
     * Callers fill a launching intent with this so that parseArguments finds the organization ids
     * and names under the same keys.
     */
    public static void putOrgExtras(Intent intent, String mOrgIds, String mOrgNames) {
        intent.putExtra(KEY_ORG_IDS, mOrgIds);
        intent.putExtra(KEY_ORG_NAMES, mOrgNames);
    }

    /**
     * Position 0 is the home list: there the drawer is unlocked and both menu items are shown. Any
     * other position locks the drawer closed and hides both items. For example, swiping to page 1
     * leaves the filter drawer unreachable by swipe and by menu.
     */
    private void updateMenuForTab(int position) {
        if (position == 0) {
            if (drawer != null) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            if (firstMenuItem != null) {
                firstMenuItem.setVisible(true);
            }
            if (secondMenuItem != null) {
                secondMenuItem.setVisible(true);
            }
        } else {
            if (drawer != null) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            if (firstMenuItem != null) {
                firstMenuItem.setVisible(false);
            }
            if (secondMenuItem != null) {
                secondMenuItem.setVisible(false);
            }
        }
    }

    /**
     * isDrawerOpen picks the direction, so a call while the drawer is open closes it; pressCommit
     * relies on this to close the drawer after a commit.
     */
    private void toggleDrawer() {
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            drawer.openDrawer(Gravity.END);
        }
    }

    private void initViewPager() {
        // The array needs at least two entries, read at indices 0 and 1 for the tab entries and by
        // getPageTitle.
        tabTitles = getResources().getStringArray(R.array.pic_center_header);
        tabEntities = new ArrayList<>();
        albumFragment = PicCenterAlbumFragment.newInstance();
        homeListFragment = PicCenterHomeListFragment.newInstance();
        // Insertion order fixes page order: home list first, album second, which matches
        // updateMenuForTab treating position 0 as the list.
        fragments.add(homeListFragment);
        fragments.add(albumFragment);
        tabEntities.add(new TabItem(tabTitles[0]));
        tabEntities.add(new TabItem(tabTitles[1]));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setTabData(tabEntities);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page swipes update the tab and the menu the same way a tab tap does.
                mTabLayout.setCurrentTab(position);
                updateMenuForTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // With only two pages this keeps both in memory whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    private void toggleFilterView() {
        // An empty filter area means the panel is not shown, so it is built on first need and then
        // added; otherwise it is removed. The same panel object is reused on later toggles.
        if (this.llFilterArea.getChildCount() == 0) {
            if (this.filterView == null) {
                this.filterView = new PicCenterFilterView(this);
                this.filterView.setInitOrgIds(this.orgIds);
                if (!StringUtils.isEmpty(this.orgNames)) {
                    this.filterView.setOrgNames(this.orgNames);
                    this.filterView.setOrganizationContent(this.orgNames);
                }
                // Publishes the starting filter to the FilterParams singleton; the scene and date
                // fields still hold their empty defaults here.
                FilterParams.getInstance().setFilter(this.orgIds, this.sceneIds, this.startDate, this.endDate);
                this.filterView.setPressCommitListener(new PicCenterFilterView.PressCommitListener() {
                    @Override
                    public void pressCommit(String selsId, String ids) {
                    }

                    @Override
                    public void pressCommit(String orgIds, String scengeIds, String startDate, String endTime) {
                        // Closing the drawer here also triggers restore. The committed values
                        // are stored before the list reloads.
                        PictureCenterHomeActivity.this.orgIds = orgIds;
                        PictureCenterHomeActivity.this.sceneIds = scengeIds;
                        PictureCenterHomeActivity.this.startDate = startDate;
                        PictureCenterHomeActivity.this.endDate = endTime;
                        toggleDrawer();
                        homeListFragment.reload();
                    }
                });
            }
            // The panel's root fills the area, which then becomes clickable; the else branch
            // reverses both steps.
            llFilterArea.addView(filterView.getRoot(), filterLayoutParams);
            llFilterArea.setClickable(true);
        } else {
            llFilterArea.removeView(filterView.getRoot());
            llFilterArea.setClickable(false);
        }
    }

    /**
     * getItem hands back the prebuilt fragments instead of creating new pages, so page count and
     * order follow that list.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array as the tab entries; position must be below its
            // length.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
