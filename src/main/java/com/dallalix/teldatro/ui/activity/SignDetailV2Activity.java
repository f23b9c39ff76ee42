/*
 * Lists the current user's sign-ins for one month in a sticky-header list, with a header that
 * shows the monthly count. startDate and endDate hold the month range, and both the
 * pull-to-refresh and retry paths pass them to SignPresenter.loadSigns. The presenter reports back
 * through showSigns with a code and through showSignExtra with a count. Picking a month in the
 * date dialog rewrites the range and selectedMonth before the refresh runs again. A menu item and
 * nothing else opens SignDetailActivity.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.model.SignDetailV2Entity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.activity.views.SignDetailView;
import com.dallalix.teldatro.ui.activity.presenter.SignPresenter;
import com.dallalix.teldatro.ui.adapter.SignDetailAdapter2;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.widgets.CalenderMonthDialog;
import com.dallalix.teldatro.widgets.SpecialDatePickerDialog;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class SignDetailV2Activity extends BaseRefreshMvpActivity implements SignDetailView {

    @Bind(R.id.sign_detail_usericon)
    CircularImageView mUserIconIv;
    @Bind(R.id.sign_detail_name)
    TextView mUserNameTv;
    @Bind(R.id.sign_detail_times)
    TextView mUserTimesTv;
    @Bind(R.id.sign_detail_sign_date)
    FrameLayout mSignDate;
    @Bind(R.id.tv_sel_month)
    TextView tvSelMonth;
    @Bind(R.id.recycleview)
    RecyclerView mRecyclerView;


    /**
     * The adapter is created in initData and feeds both the RecyclerView and the sticky header
     * decoration.
     */
    private SignDetailAdapter2 adapter;
    /**
     * These bounds are set in initData for the current month and replaced on each month pick.
     * Every loadSigns call reads them.
     */
    private String startDate;
    private String endDate;
    private SpecialDatePickerDialog datePickerDialog;
    private CalenderMonthDialog monthDialog;
    /**
     * selectedYear stays 0 until the user first picks a month, so the dialog's updateDate is
     * skipped on its first opening.
     */
    private int selectedYear;
    /**
     * This is shared with showSignExtra, which prints it into the header text.
     */
    private int selectedMonth;

    private MenuItem commitMenuItem;

    /**
     * onRetry and onPullToRefresh cast getPresenter() to SignPresenter, so this must keep
     * returning that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * Retry and pull-to-refresh issue the same request for the range currently held in startDate
     * and endDate.
     */
    @Override
    protected void onRetry() {
        ((SignPresenter) getPresenter()).loadSigns(this,startDate,endDate);
    }



    @Override
    public void onPullToRefresh() {
        ((SignPresenter) getPresenter()).loadSigns(this,startDate,endDate);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(R.string.sign_history);

        User user = getCurrentUser();
        mUserNameTv.setText(user.getShowName());
        if (!TextUtils.isEmpty(user.getThumbUrl())) {
            Glide.with(this).load(user.getThumbUrl()).into(mUserIconIv);
        }

        // A zero count is shown until showSignExtra replaces it with the loaded count.
        mUserTimesTv.setText(getString(R.string.you_have_signed_in_this_month) + "0" + getString(R.string.time));


        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. For March, MONTH is 2 and selectedMonth
        // becomes 3, which is then used for the range and the month name.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        startDate = DateUtils.getMonthFirstDay(nowYear, selectedMonth);
        endDate = DateUtils.getMonthLastDay(nowYear, selectedMonth);
        tvSelMonth.setText(ToastUtils.getMonthName(selectedMonth));


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Change animations are switched off after the layout manager is set, since the cast to
        // SimpleItemAnimator needs the default item animator in place.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SignDetailAdapter2(this);




        // The decoration gets its headers from the adapter, and it is added before the adapter is
        // set.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);

        // Cached headers are invalidated on every full onChanged notification, so sticky headers
        // match the new list after a refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });


        mRecyclerView.setAdapter(adapter);

        // Refresh is enabled through setSmartRefreshEnabled(true, false), and the first load
        // starts after the base class's default delay.
        setSmartRefreshEnabled(true,false);
        autoRefreshWithDefaultDelay();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detail_v2;
    }

    @Override
    protected void initView() {

        mSignDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });

    }

    public SignPresenter newPresenter() {
        return new SignPresenter();

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {

    }

    @Override
    public void initListeners() {
    }



    /**
     * Code 1 carries the loaded list, and code 2 reports a failure with a toast. Both codes stop
     * the refresh indicator, and any other code is ignored.
     */
    @Override
    public void showSigns(int loadRef, Object object) {
        switch (loadRef) {
            case 1:
                if (adapter != null){
                    ArrayList<SignDetailV2Entity> listTemp = (ArrayList<SignDetailV2Entity>) object;
                    // The list the presenter passed in is sorted in place using
                    // SignDetailV2Entity's own ordering before it reaches the adapter. It must
                    // therefore really be an ArrayList of that type.
                    Collections.sort(listTemp);
                    adapter.refreshList(listTemp);
                }
                if (mRecyclerView != null){
                    // After new data arrives, the list scrolls back to the top.
                    mRecyclerView.smoothScrollToPosition(0);
                }
                setRefreshQuick(false);
                break;
            case 2:
                setRefreshQuick(false);
                ToastUtils.showToast(this, getString(R.string.get_signs_error));
                break;
            default:
                break;
        }
    }

    @Override
    public void showSignExtra(int count) {

        // The month and the count are each wrapped in an orange, enlarged font tag. For month 3
        // and a count of 5, the text reads 3, then sign_in_month, then 5, then the time label.
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#FF9900\"><big>").append(selectedMonth).append("</big></font>")
                .append(getString(R.string.sign_in_month))
                .append("<font color=\"#FF9900\"><big>").append(count).append("</big></font>")
                .append(getString(R.string.time));
        mUserTimesTv.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * The dialog is built once and reused, so its listener keeps writing into the same fields on
     * every pick.
     */
    private void showMonthPicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new SpecialDatePickerDialog(this, new SpecialDatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker startDatePicker, int startYear,
                                      int startMonthOfYear, int startDayOfMonth) {

                    // The range is rebuilt before setRefreshQuick(true), so any later load through
                    // onPullToRefresh or onRetry uses the newly chosen month.
                    selectedYear = startYear;
                    selectedMonth = startMonthOfYear;
                    tvSelMonth.setText(ToastUtils.getMonthName(selectedMonth));

                    startDate = DateUtils.getMonthFirstDay(selectedYear, selectedMonth);
                    endDate = DateUtils.getMonthLastDay(selectedYear, selectedMonth);

                    setRefreshQuick(true);
                }
            });
        }
        // The latest selectable date is reset to the current date each time the dialog opens.
        datePickerDialog.setEndDate(DateUtils.getCurrentDate());
        // The dialog is moved to the previous choice only after a first pick has set selectedYear.
        if (selectedYear > 0) {
            datePickerDialog.updateDate(selectedYear, selectedMonth);
        }
        datePickerDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds the @Bind fields through the generated SignDetailV2Activity$$ViewBinder once
        // super.onCreate has run.
        ButterKnife.bind(this);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // The shared right-side menu's commit item is relabelled as the sign-details entry.
        commitMenuItem = menu.findItem(R.id.action_commit);
        commitMenuItem.setTitle(R.string.sign_details);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The relabelled commit item opens SignDetailActivity, and every other item falls
            // through to the superclass.
            case R.id.action_commit:
                openActivity(SignDetailActivity.class);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
