/*
 * Shows problem tickets on three tabs, with a sort and filter header above them and a filter panel
 * that opens and closes with a circular reveal. initData reads the filter options from a JSON
 * asset and may preselect one option and open the third tab, based on the "type" extra. It then
 * builds three list pages and links them to a ViewPager and a tab strip, which both write
 * currentPosition when the selection changes. The header's sort toggles, the panel's callbacks and
 * the popup's dismiss all end in applyFilterToCurrentTab, which sends the header's two sort orders
 * and the panel's filter results to the page at currentPosition. The popup is built on the first
 * count update from the third page, and later updates only refresh its counts.
 */
package com.dallalix.teldatro.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ProblemChangeEvent;
import com.dallalix.teldatro.listener.LifecycleListener;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;
import com.dallalix.teldatro.ui.base.TabItem;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.ProblemChangeFragment;
import com.dallalix.teldatro.ui.fragment.ProblemFilterFragment;
import com.dallalix.teldatro.util.ViewUtils;
import com.dallalix.teldatro.widgets.ProblemFilterPopWindow;
import com.dallalix.teldatro.widgets.problem.ProblemHeadLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.FileUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题单界面
 * 主要功能：对根据时间/创建时间进行排序
 */
public class ProblemChangeActivity extends ToolbarActivity {

    /**
     * Visible only while the third tab is selected. initData disables it, and it is enabled again
     * once the type-2 page reports onLoadStart.
     */
    @Bind(R.id.problem_head_layout)
    ProblemHeadLayout mHeadLayout;

    /**
     * Holds the filter panel and is the view that animateFilterReveal clips with the circular
     * reveal.
     */
    @Bind(R.id.problem_create_filter_layout)
    FrameLayout mContainer;

    /**
     * Made visible by a page's onScrollTop callback, and hidden by onScrollBottom or after the
     * current page is scrolled to the top.
     */
    @Bind(R.id.problem_top_btn)
    CircularImageView mTopBtn;

    @Bind(R.id.problem_tab_layout)
    CommonTabLayout mTabLayout;

    @Bind(R.id.problem_viewpager)
    ViewPager mViewPager;

    /**
     * Holds exactly three tab fragments, built once in initData; after a restore, the pager's saved
     * pages take their places. The pager adapter, the count callback and the event refresh all
     * index this list.
     */
    private ArrayList<ProblemChangeFragment> fragments = new ArrayList<>();// fragment列表

    /**
     * Hosted hidden in mContainer. Its getFilterResults is the filter state that every filter
     * request and popup reset reads.
     */
    private ProblemFilterFragment filterFragment;
    /**
     * Read at indexes 0 to 2 for both the tab labels and the pager titles, so the array needs at
     * least three entries.
     */
    private String[] headerTitles;

    /**
     * Replaced in initData by the list parsed from the asset, after the optional preselection has
     * been applied. The panel gets it, and so does every page as its starting filter.
     */
    private List<ProblemFilterResult> filterResults = new ArrayList<>();
    /**
     * Filled once, when updateCounts first builds the popup, so the popup items exist only after
     * the first count update.
     */
    private List<ProblemFilterData> filterDatas = new ArrayList<>();

    /**
     * A nonzero value makes every page start with its flag set, and makes each count update reset
     * the popup from the panel's first group.
     */
    private int initialType;
    /**
     * Stays null until the type-2 page first reports counts, so onCheckItem does nothing before
     * then.
     */
    private ProblemFilterPopWindow filterPopWindow;

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();// 自定义的tab的布局
    /**
     * Kept in step by both the tab listener and the page listener. applyFilterToCurrentTab and
     * scroll-to-top act only on the fragment at this index.
     */
    private int currentPosition = 0;// 当前的fragment，开始为0
    /**
     * 2 for types 1, 2 and 3; 0 for any other value.
     */
    private int defaultTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_change;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // 排序控件，请求筛选及动画显示
        mHeadLayout.initDefault();
        // Both sort toggles send a new request for the visible page. onCheckItem opens the popup
        // under the header, and onSelectItem opens the filter panel.
        mHeadLayout.setCallback(new ProblemHeadLayout.IProblemHeadActionCallback() {
            @Override
            public void onCreateTime() {
                applyFilterToCurrentTab();
            }

            @Override
            public void onTalkTime() {
                applyFilterToCurrentTab();
            }

            @Override
            public void onCheckItem(View v) {
                // 弹出选择
                if (filterPopWindow != null && !filterPopWindow.isShowing()) {
                    filterPopWindow.show(mHeadLayout);
                }
            }

            @Override
            public void onSelectItem() {
                // 弹出筛选界面，进行填充
                animateFilterReveal(mContainer, true);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.message_issue_title);

        // Must be loaded before the tab loop below, which reads headerTitles[i] for each tab
        // label.
        headerTitles = getResources().getStringArray(R.array.problem_header);

        // 初始化筛选界面的信息
        String jsonList = FileUtils.readAsset(this, "problem_filter_item.json");
        filterResults = JSON.parseArray(jsonList, ProblemFilterResult.class);

        // 接收需要默认筛选的参数值
        initialType = getIntent().getIntExtra("type", 0);
        // Example: type 2 opens tab 2 and checks item 1 of group 2. Types 1 and 3 both use group
        // 0, checking item 1 and item 3.
        switch (initialType) {
            case 1:
                defaultTab = 2;
                filterResults.get(0).getList().get(1).setChecked(true);
                break;
            case 2:
                defaultTab = 2;
                filterResults.get(2).getList().get(1).setChecked(true);
                break;
            case 3:
                defaultTab = 2;
                filterResults.get(0).getList().get(3).setChecked(true);
                break;
            default:
                // 使用默认选项
                defaultTab = 0;
                break;
        }

        // 初始化筛选界面
        filterFragment = ProblemFilterFragment.newInstance(jsonList, filterResults, new LifecycleListener() {
            @Override
            public void onShow() {
                animateFilterReveal(mContainer, false);
                if (filterPopWindow != null) {
                    filterPopWindow.reset(filterFragment.getFilterResults().get(0).getList());
                }
                // 点击之后进行请求
                applyFilterToCurrentTab();
            }

            @Override
            public void onHide() {
                animateFilterReveal(mContainer, false);
            }
        });

        // 添加到指定容器，顶层，隐藏
        addFragment(R.id.problem_create_filter_layout, filterFragment, false);
        hideFragment(filterFragment);

        // 添加tabfragment数据进行相关处理
        for (int i = 0; i < 3; i++) {
            // The loop index becomes the page type. Only type 2 passes load starts and counts on
            // to the activity; the other pages drive only the top button.
            ProblemChangeFragment changeFragment = ProblemChangeFragment.newInstance(i, initialType != 0, new ProblemChangeFragment.ProblemChangeCallback() {
                @Override
                public void onScrollTop() {
                    mTopBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScrollBottom() {
                    mTopBtn.setVisibility(View.GONE);
                }

                @Override
                public void onLoadStart(int type) {
                    // 可以进行筛选的tab，允许使用排序控件
                    if (type == 2) {
                        mHeadLayout.setEnabled(true);
                    }
                }

                @Override
                public void onCountUpdated(int type, int reviewCount, int modifyCount, int complete, int all) {
                    // 传过来的角标数据进行更新
                    if (type == 2) {
                        updateCounts(reviewCount, modifyCount, complete, all);
                    }
                }
            });

            // 设置默认的参数值
            changeFragment.setFilter(mHeadLayout.getCreateTimeOrder(), mHeadLayout.getCommentTimeOrder(), filterResults);
            fragments.add(changeFragment);
            tabItems.add(new TabItem(headerTitles[i]));
        }

        // Viewpager 与 fragment进行关联
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        mTabLayout.setTabData(tabItems);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // viewpager跟随
                currentPosition = position;
                mViewPager.setCurrentItem(position);
                // 排序控件显示隐藏
                mHeadLayout.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabReselect(int position) {
                // no process
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                mTabLayout.setCurrentTab(position);
                mHeadLayout.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 默认打开第一个tab，有type参数时默认打开第3个
        mViewPager.setCurrentItem(defaultTab);
        // 问题单，直接需要保留所有数据
        mViewPager.setOffscreenPageLimit(2);
        // Stays disabled until the type-2 page calls onLoadStart.
        mHeadLayout.setEnabled(false);
        // 回到顶部
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied only from API 21 on, the same level animateFilterReveal needs for its
            // circular reveal.
            ViewUtils.clipToCircle(mTopBtn);
        }
    }

    /**
     * 筛选界面外部额外标签筛选功能
     */
    private void applyFilterToCurrentTab() {
        // Reads the panel's current filter results rather than the filterResults field. Only the
        // visible page is re-queried; the other pages keep their earlier filter.
        fragments.get(currentPosition).applyFilter(mHeadLayout.getCreateTimeOrder(), mHeadLayout.getCommentTimeOrder(), filterFragment.getFilterResults());
    }

    /**
     * 对筛选界面进行角标显示
     */
    private void updateCounts(int reviewCount, int modifyCount, int complete, int all) {
        // The first call builds the popup items from the string array. Index 0 gets id 1 with
        // modifyCount, index 1 gets id 2 with reviewCount, and index 2 gets id 4 with complete.
        // Any later entry gets id 0 and count 0. Example: review 5, modify 3, complete 7 gives (id
        // 1, 3), (id 2, 5) and (id 4, 7).
        if (filterPopWindow == null) {
            List<String> problemCategory = Arrays.asList(getResources().getStringArray(R.array.problem_filter_category_l));
            if (!CollectionUtils.isEmpty(problemCategory)) {
                for (int i = 0; i < problemCategory.size(); i++) {
                    int id = 0;
                    int num = 0;
                    switch (i) {
                        case 0:
                            num = modifyCount;
                            id = 1;
                            break;
                        case 1:
                            id = 2;
                            num = reviewCount;
                            break;
                        case 2:
                            id = 4;
                            num = complete;
                            break;
                    }

                    ProblemFilterData data = new ProblemFilterData(problemCategory.get(i), id, false, num);
                    filterDatas.add(data);
                }
            }

            // Picking an item puts its name on the header's check button. Dismissing copies the
            // checked states into the panel, then sends a new request for the current page.
            filterPopWindow = new ProblemFilterPopWindow(this, filterDatas, new ProblemFilterPopWindow.IPopWindowActionListener() {
                @Override
                public void onShowInfo(ProblemFilterData data) {
                    // 显示状态信息
                    mHeadLayout.setCheckBtnText(data.getName());
                }

                @Override
                public void onDismiss(List<ProblemFilterData> data) {
                    // 更新筛选界面原有的状态信息
                    filterFragment.applyCheckedStates(data);
                    // 进行列表请求
                    applyFilterToCurrentTab();
                }
            });
        } else {
            //实时数据刷新
            filterPopWindow.refresh(reviewCount, modifyCount, complete);
        }

        // 从其他界面跳转过来时，按筛选界面的状态重置过滤器
        if (initialType != 0 && filterPopWindow != null) {
            filterPopWindow.reset(filterFragment.getFilterResults().get(0).getList());
        }
    }

    /**
     * 筛选界面的圆形显示/隐藏动画
     */
    private void animateFilterReveal(View viewRoot, final boolean showOrHide) {
        // The circle is centered at the top-right corner, x equal to the width and y equal to 0,
        // with a radius of the larger side. Example: a 1080 by 1600 container gives 1600.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 获取最大的半径
            int finalRadius = Math.max(viewRoot.getWidth(), viewRoot.getHeight());
            Animator anim;

            if (showOrHide) {
                anim = ViewAnimationUtils.createCircularReveal(viewRoot,
                        viewRoot.getWidth(),
                        0,
                        0,
                        finalRadius);

            } else {
                anim = ViewAnimationUtils.createCircularReveal(viewRoot,
                        viewRoot.getWidth(),
                        0,
                        finalRadius,
                        0);
            }

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The panel is shown when the growing circle starts, so it is visible from the
                    // first frame of the reveal.
                    if (showOrHide) {
                        showFragment(filterFragment);
                    }
                }
            });

            anim.setDuration((long) 300);
            anim.start();

            // The panel is hidden 200 ms after the 300 ms shrink starts. The isVisible check skips
            // it if the panel is already hidden by then.
            if (!showOrHide) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (filterFragment != null && filterFragment.isVisible()) {
                            hideFragment(filterFragment);
                        }
                    }
                }, 200);
            }

        } else {
            // Below API 21 the panel is shown or hidden at once, with no animation.
            if (showOrHide) {
                showFragment(filterFragment);
            } else {
                hideFragment(filterFragment);
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onToolbarClick() {
        super.onToolbarClick();
        // Scrolls the visible page to the top. Any exception is printed and dropped, so the
        // toolbar click never fails.
        try {
            fragments.get(currentPosition).scrollToTop();
            // 隐藏回到顶部按钮
            mTopBtn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the action_setting item gets its icon set here. Selecting it opens
        // ProblemEditActivity with the create source type.
        getMenuInflater().inflate(R.menu.menu_video_setting, menu);
        menu.findItem(R.id.action_setting).setIcon(R.drawable.more_selector);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isEventHandle = true;
        switch (item.getItemId()) {
            case R.id.action_setting:

                Bundle arg = new Bundle();
                arg.putInt("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_CREATE);
                openActivityWithExtras(ProblemEditActivity.class, arg);

                break;
            default:
                isEventHandle = super.onOptionsItemSelected(item);
                break;
        }
        return isEventHandle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it closes the filter panel when it is open and otherwise
        // finishes the activity. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 筛选界面显示的时候，执行方法
            if (filterFragment != null && filterFragment.isVisible()) {
                animateFilterReveal(mContainer, false);
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProblemChangeEvent event) {
        // All three pages are refreshed, not just the visible one, because the offscreen limit
        // keeps every page alive.
        if (event != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).refresh();
            }
        }
    }

    @OnClick({R.id.problem_top_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Same action as the toolbar click; the binder also routes this button's clicks here.
            case R.id.problem_top_btn:
                try {
                    fragments.get(currentPosition).scrollToTop();
                    // 隐藏回到顶部按钮
                    mTopBtn.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Returns the prebuilt pages instead of creating new ones, and keeps the list in step with the
     * pages the pager actually shows.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tab显示的title
            return headerTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // tab对应的实际fragment
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the pager shows its saved page, which takes the built one's place
            ProblemChangeFragment page = (ProblemChangeFragment) super.instantiateItem(container, position);
            // After a restore, the pager can return its saved page, not the one built in initData.
            // takeOver receives the built page, and the list slot is replaced, so filter, refresh
            // and scroll calls reach the page on screen.
            if (page != fragments.get(position)) {
                page.takeOver(fragments.get(position));
                fragments.set(position, page);
            }
            return page;
        }
    }
}
