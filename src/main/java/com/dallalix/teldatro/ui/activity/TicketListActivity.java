/*
 * Runs the ticket tracking screen: a pager of two ticket list pages, a search box above them, and
 * a right-side drawer where a department and a date can be chosen as filters. Search and filter
 * requests leave this activity only as DeptSearchQuery events on the default EventBus. A search
 * sends the current page index with the typed keyword, posted after a short delay when the
 * keyboard's send or enter action fires; a submitted drawer sends the department id with the date
 * string. The chosen filters live in string fields where empty means no filter, and each drawer
 * row switches between the hint with an arrow and a value with a clear icon. The page list from
 * getFragments is kept so later code can reach the pages by position, which ties index 0 to
 * TicketListPosFragment and index 1 to TicketListNormalFragment.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeptSearchQuery;
import com.dallalix.teldatro.listener.TicketListener;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.module.video.media.TicketVideoCache;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity;
import com.dallalix.teldatro.ui.base.mvp.presenter.DefaultPresenter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.ui.fragment.TicketListNormalFragment;
import com.dallalix.teldatro.ui.fragment.TicketListPosFragment;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xpager.XViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketListActivity extends BaseVPMvpActivity implements TicketListener, MvpView
{
    /**
     * Delay before a search is posted; a new search action within this time cancels the pending
     * one, so only the last keyword is sent.
     */
    private static final int SEARCH_DELAY_MS = 600;

    @Bind(R.id.ticket_search_edittext)
    XEditText mSearch;

    @Bind(R.id.ticket_detail_drawer_root)
    DrawerLayout mDrawerRoot;

    @Bind(R.id.ticket_detail_department_layout)
    LinearLayout mDeptLayout;

    @Bind(R.id.ticket_detail_department)
    TextView mDept;

    @Bind(R.id.ticket_detail_department_icon)
    ImageView mDeptIcon;

    @Bind(R.id.ticket_detail_time_layout)
    LinearLayout mTimeLayout;

    @Bind(R.id.ticket_detail_time)
    TextView mTime;

    @Bind(R.id.ticket_detail_time_icon)
    ImageView mTimeIcon;

    @Bind(R.id.ticket_detail_reset)
    TextView mReset;

    @Bind(R.id.ticket_detail_submit)
    TextView mSubmit;

    @Bind(R.id.ticket_detail_department_arrow)
    ImageView mDeptArrow;

    @Bind(R.id.ticket_detail_time_arrow)
    ImageView mTimeArrow;

    /**
     * 未选择默认显示的文字
     */
    private String mSelectHint = "";

    /**
     * Follows the search box text through afterTextChanged and is reset on page change; the
     * delayed search reads it when it runs, not when it was scheduled.
     */
    private String mKeyword = "";

    /**
     * Department id from the last ShopChangedEvent; empty means no department filter, and the
     * clear icon does nothing while it is blank.
     */
    private String mDeptId = "";

    /**
     * Chosen date as yyyy-MM-dd text, copied from mTime after the picker sets it; empty means no
     * date filter.
     */
    private String mTimeFilter = "";

    /**
     * Filled by getFragments in page order and read by position in initView and canFinish, so the
     * order of the two adds there must match those casts.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * 延迟搜索
     */
    private Runnable mSearchRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Reads the current page and mKeyword at run time, not at scheduling time; if the page
            // changes during the delay, onPageSelected has already cleared the keyword, so an
            // empty one is sent for the new page.
            EventBus.getDefault().post(new DeptSearchQuery(viewPager.getCurrentItem(), mKeyword));
        }
    };

    @Override
    protected void parseArguments(Bundle extras)
    {

    }

    @Override
    protected void initView()
    {
        super.initView();

        // The presenter cast just below depends on createPresenter returning the DefaultPresenter
        // from newPresenter; returning another type would fail there with a ClassCastException.
        setTitle(R.string.ticket_track);
        ((DefaultPresenter) getPresenter()).attachContext((Context) this);
        // Read once here and reused by the reset, the clear icons and the date row, which treats a
        // row showing this text as having no date.
        mSelectHint = getResources().getString(R.string.ticket_select_hint);
        // Refreshes the video cache for this activity; the pages are reloaded only when the
        // refresh completes, and onDestroy clears the cache again.
        TicketVideoCache.getInstance().refresh(this, new TicketVideoCache.RefreshCallback()
        {
            @Override
            public void onComplete()
            {
                // The pages get their views at the pager's first layout, which the cache may
                // beat: the reload waits for the pager.
                viewPager.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                ((TicketListPosFragment) mFragments.get(0)).reloadWithoutFilter();
                ((TicketListNormalFragment) mFragments.get(1)).reloadList();
                    }
                });
            }
        });
    }

    @Override
    public void initListeners()
    {
        viewPager.setOnPageChangeListener(new XViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Switching pages clears both the box and the keyword, so a keyword typed on one
                // page is not carried to the other.
                mSearch.setXEditTextContent("");
                mKeyword = "";
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        mSearch.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener()
        {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Only the latest text is kept; typing alone sends nothing, and the search waits
                // for the editor action below.
                mKeyword = editable.toString();
            }
        });

        mSearch.getXEditText().setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean bReturn = false;
                // Matches the soft keyboard's send action or a hardware enter key; event can be
                // null for IME actions, hence the check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // Drops any search still waiting and cancels all HttpClient requests before
                    // scheduling this one; for example, two sends 300 ms apart post a single
                    // query, 600 ms after the second.
                    handler.removeCallbacks(mSearchRunnable);
                    HttpClient.cancelAll();
                    handler.postDelayed(mSearchRunnable, SEARCH_DELAY_MS);
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not also run.
                    bReturn = true;
                }
                return bReturn;
            }
        });

        mReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetFilters();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDrawerRoot.closeDrawers();//收起右边
                // The posted query carries only the department and date, not the search keyword.
                submitFilter();
            }
        });

        mDeptLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the store chooser with request code 99 and this class's simple name; this
                // class handles no activity result, and mDeptId is set only by the
                // ShopChangedEvent handler at the end.
                AppNavigator.startStoreChoose(TicketListActivity.this, 99,TicketListActivity.class.getSimpleName());
            }
        });

        mDeptIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Acts only when a department is chosen; it restores the hint and arrow but posts
                // nothing, so the lists keep their filter until the next submit.
                if (!StringUtils.isBlank(mDeptId))
                {
                    mDeptId = "";
                    mDept.setText(mSelectHint);
                    mDeptIcon.setVisibility(View.GONE);
                    mDeptArrow.setVisibility(View.VISIBLE);
                }
            }
        });

        mTimeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same as the department clear icon, applied to the date filter.
                if (!StringUtils.isBlank(mTimeFilter))
                {
                    mTimeFilter = "";
                    mTime.setText(mSelectHint);
                    mTimeIcon.setVisibility(View.GONE);
                    mTimeArrow.setVisibility(View.VISIBLE);
                }
            }
        });

        mTimeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Calendar calendar = Calendar.getInstance();
                    Date date = new Date();
                    // A blank row or one showing the hint opens the picker at today; otherwise the
                    // shown yyyy-MM-dd text is parsed so the picker opens on the chosen date.
                    if (!StringUtils.isBlank(mTime.getText().toString()) && !mTime.getText().toString().equals(mSelectHint))
                    {
                        date =  new SimpleDateFormat("yyyy-MM-dd").parse(mTime.getText().toString());
                    }
                    calendar.setTime(date);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(TicketListActivity.this, new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                        {
                            final int mYear = year;
                            final int mMonth = month;
                            final int mDay = dayOfMonth;

                            // DatePicker months are zero-based, so one is added, and month and day
                            // are padded to two digits: month 2 and day 5 give year-03-05.
                            mTime.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
                            // The filter is copied from the view's text, so it has the same
                            // yyyy-MM-dd form that the parse above reads back.
                            mTimeFilter = mTime.getText().toString();
                            mTimeIcon.setVisibility(View.VISIBLE);
                            mTimeArrow.setVisibility(View.GONE);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    // Caps the selectable date at the current time, so no future date can be
                    // picked.
                    datePicker.setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                catch (Exception e)
                {
                }
            }
        });
    }


    private void submitFilter()
    {
        // Uses the department-and-date form of DeptSearchQuery; either value is empty when that
        // filter is unset.
        EventBus.getDefault().post(new DeptSearchQuery(mDeptId, mTimeFilter));
    }


    @Override
    protected void onViewClick(View rootView)
    {

    }

    public void onLoadFinished()
    {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType status)
    {
    }

    @Override
    public String[] getTitles()
    {
        // Titles come from a resource array whose order has to match the pages returned by
        // getFragments.
        return getResources().getStringArray(R.array.ticket_list_titles);
    }

    @Override
    public List<? extends Fragment> getFragments()
    {
        // Index 0 must stay the Pos fragment and index 1 the normal one, since initView and
        // canFinish cast by these positions.
        mFragments.add(TicketListPosFragment.newInstance(false, "", this, null));
        mFragments.add(TicketListNormalFragment.newInstance(false, "", this, null));
        return mFragments;
    }

    @Override
    public void onTicketClick(TicketModel ticketModel, int pageIndex)
    {

    }

    @Override
    public void onTicketLongClick(TicketModel ticketModel, int pageIndex)
    {

    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ticket_list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the end drawer is open, any key press closes it and is consumed, so back shuts the
        // drawer instead of leaving the screen.
        if (mDrawerRoot != null && mDrawerRoot.isDrawerOpen(Gravity.END))
        {
            mDrawerRoot.closeDrawer(Gravity.END);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_ticket_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_filter:
                // Opens the same drawer that onKeyDown and the submit button close.
                mDrawerRoot.openDrawer(Gravity.RIGHT);
                break;
            case R.id.action_download:
                AppNavigator.startActivity(this, TicketDownloadListActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public DefaultPresenter newPresenter()
    {
        return new DefaultPresenter();
    }

    private void resetFilters()
    {
        mDept.setText(mSelectHint);
        mTime.setText(mSelectHint);
        mDeptIcon.setVisibility(View.GONE);
        mDeptArrow.setVisibility(View.VISIBLE);
        mTimeIcon.setVisibility(View.GONE);
        mTimeArrow.setVisibility(View.VISIBLE);
        mTimeFilter = "";
        mDeptId = "";
    }

    @Override
    public boolean canFinish()
    {
        // A hidden search box marks a state other than the normal list. Back then restores the
        // title, the first two menu items and the search box, returns both pages to their saved
        // lists, and returns false so the activity stays open.
        if(mSearch.getVisibility() == View.GONE)
        {
            setTitle(R.string.ticket_track);
            toolbar.getMenu().getItem(0).setVisible(true);
            toolbar.getMenu().getItem(1).setVisible(true);
            mSearch.setVisibility(View.VISIBLE);
            ((TicketListPosFragment)mFragments.get(0)).restoreBackup();
            ((TicketListNormalFragment)mFragments.get(1)).showCachedList();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the video cache that initView refreshed, once the screen is gone.
        TicketVideoCache.getInstance().clear();
    }

    /**
     * Delivered on the main thread because it updates the department row's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event)
    {
        if (event != null)
        {
            // The shop id is stored as a string like the other filter fields, and the row shows
            // the name with its clear icon instead of the arrow; nothing is posted until submit.
            mDeptId = event.getShop().getId() + "";
            mDept.setText(event.getShop().getName());
            mDeptIcon.setVisibility(View.VISIBLE);
            mDeptArrow.setVisibility(View.GONE);
        }
    }
}
