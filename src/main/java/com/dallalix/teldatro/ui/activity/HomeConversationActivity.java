/*
 * Hosts a three-tab home screen whose pages are a conversation list, a contact list and an
 * attendance application fragment, shown in an XViewPager with swiping turned off. Each tab view
 * gets its icon and title from the parallel tabIcons and tabTitles arrays. A click on a tab jumps
 * the pager to that page, and the page-change listener then records the page in currentTab and
 * marks only that tab as selected. Tab view, array index and fragment list position all use the
 * same 0 to 2 numbering and must stay aligned. initView also registers a TIMManager user status
 * listener that only logs forced-offline and expired-signature events.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.views.HomeView;
import com.dallalix.teldatro.ui.activity.presenter.PlaceholderPresenter;
import com.dallalix.teldatro.ui.adapter.FragmentListPagerAdapter2;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.AttendanceApplicationFragment;
import com.dallalix.teldatro.ui.fragment.FragmentContact;
import com.dallalix.teldatro.ui.fragment.FragmentConversation;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.xpager.XViewPager;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

public class HomeConversationActivity
        extends BaseMvpActivity
        implements HomeView
{
    
    @Bind(R.id.home_container)
    XViewPager mContainer;
    
    @Bind(R.id.view_tab_0)
    View viewTab0;
    
    @Bind(R.id.view_tab_1)
    View viewTab1;
    
    @Bind(R.id.view_tab_2)
    View viewTab2;
    
    private List<Fragment> fragments = new ArrayList<>();
    
    private FragmentConversation conversationFragment;
    
    private FragmentContact contactFragment;
    
    private AttendanceApplicationFragment attendanceFragment;
    
    /**
     * setupTab indexes this array by tab position, so its order must match viewTab0 to viewTab2
     * and the fragment list, and an index above 2 throws.
     */
    private int[] tabTitles = new int[] {
            R.string.home_conversation_tab, R.string.home_contact_tab, R.string.home_setting_tab};
    
    private int[] tabIcons = new int[] {
            R.drawable.tab_conversation, R.drawable.tab_contact, R.drawable.tab_setting};
    
    /**
     * Follows the pager's selected page and is updated in onPageSelected.
     */
    private int currentTab = 0;
    
    /**
     * Unread marker inside the first tab, which stays null until setupTab runs for index 0.
     */
    private ImageView tabUnreadIcon;
    
    @Override
    public MvpPresenter createPresenter()
    {
        // Delegates to newPresenter, which only builds a new PlaceholderPresenter.
        return newPresenter();
    }
    
    public PlaceholderPresenter newPresenter()
    {
        return new PlaceholderPresenter();
    }
    
    @Override
    protected void onViewClick(View v)
    {
        // Compares against the bound tab views by identity. The false argument switches pages with
        // no scroll animation, and onPageSelected then moves the highlight.
        if (v == viewTab0)
        {
            mContainer.setCurrentItem(0, false);
        }
        else if (v == viewTab1)
        {
            mContainer.setCurrentItem(1, false);
        }
        else if (v == viewTab2)
        {
            mContainer.setCurrentItem(2, false);
        }
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_homeconversation;
    }
    
    @Override
    protected void onHandleMessage(Message message)
    {
    }
    
    @Override
    protected void initView()
    {
        
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener()
        {
            @Override
            public void onForceOffline()
            {
                Logger.d("receive force offline message");
            }
            
            @Override
            public void onUserSigExpired()
            {
                Logger.d("票据过期，需要重新登录");
            }
        });
        
    }
    
    @Override
    protected void initData()
    {
        // Each tab view must contain icon and title children, and tab 0 must also contain
        // tabUnread.
        setupTab(viewTab0, 0);
        setupTab(viewTab1, 1);
        setupTab(viewTab2, 2);
        setOnClickListeners(viewTab0, viewTab1, viewTab2);
        setSupportFastClick(viewTab0, viewTab1, viewTab2);
        
        conversationFragment = new FragmentConversation();
        fragments.add(conversationFragment);
        
        contactFragment = new FragmentContact();
        fragments.add(contactFragment);
        
        attendanceFragment = new AttendanceApplicationFragment();
        fragments.add(attendanceFragment);
        
        // 禁止滑动
        mContainer.setEnableScroll(false);
        // With three pages no page is more than two away from another, so a limit of 3 keeps every
        // fragment's view alive when switching tabs.
        mContainer.setOffscreenPageLimit(3);
        // The adapter serves the fragments in list order, so page 0 is the conversations, page 1
        // the contacts and page 2 the attendance fragment.
        mContainer.setAdapter(new FragmentListPagerAdapter2(getSupportFragmentManager(), fragments));
        mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            
            }
            
            @Override
            public void onPageSelected(int position)
            {
                currentTab = position;
                highlightTab(position);
                
            }
        });
        // The listener reports only later changes, so the starting page is highlighted directly
        // here.
        highlightTab(mContainer.getCurrentItem());
    }
    
    /**
     * Exactly one tab is selected for positions 0 to 2, and any other position clears all three.
     */
    private void highlightTab(int position)
    {
        viewTab0.setSelected(position == 0);
        viewTab1.setSelected(position == 1);
        viewTab2.setSelected(position == 2);
    }
    
    @Override
    public void initListeners()
    {
        
    }
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType)
    {
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fills the four @Bind fields from the activity's views once super.onCreate has returned.
        ButterKnife.bind(this);
    }
    
    @Override
    protected void parseArguments(Bundle bundle)
    {
        
    }
    
    private void setupTab(View tabView, int index)
    {
        ImageView icon = (ImageView) tabView.findViewById(R.id.icon);
        icon.setImageResource(tabIcons[index]);
        TextView title = (TextView) tabView.findViewById(R.id.title);
        title.setText(tabTitles[index]);
        
        if (index == 0)
        {
            // Kept for setSmartRefreshing, which shows or hides this marker.
            tabUnreadIcon = (ImageView) tabView.findViewById(R.id.tabUnread);
        }
    }
    
    /**
     * True hides the unread marker and false shows it. Call this only after initData has run
     * setupTab for tab 0, because until then tabUnreadIcon is null.
     */
    public void setSmartRefreshing(boolean noUnread)
    {
        tabUnreadIcon.setVisibility(noUnread ? View.GONE : View.VISIBLE);
    }
}
