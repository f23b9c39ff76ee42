/*
 * Shows attendance rows for a date range in a list whose header switches between a week and a
 * month view. initData works out the current month and the current Monday-to-Sunday week, then
 * builds the header from ScheduleAttendanceDetailView. The header's callbacks rewrite startDate
 * and endDate and then start a refresh. Each pull-to-refresh or retry sends those two fields to
 * AttendancePresenter.loadAttendance. showAttendance puts the returned groups into the adapter and
 * turns the refresh state off. The radio tabs only ask the header to change its date mode, and the
 * header reports back through the same callbacks.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.model.ScheduleAttendanceDetailView;
import com.dallalix.teldatro.model.ScheduleDetailGroupBean;
import com.dallalix.teldatro.ui.activity.presenter.AttendancePresenter;
import com.dallalix.teldatro.ui.activity.views.ScheduleDetailView;
import com.dallalix.teldatro.ui.adapter.ScheduleDetailAdapter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.recycler.RootViewHolder;
import com.teldatro.framework.widgets.recycler.ViewHolderCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ScheduleDetailActivity extends BaseRefreshMvpActivity implements ScheduleDetailView {

    @Bind(R.id.recycleview)
    RecyclerView recycleview;
    @Bind(R.id.tab_week)
    RadioButton tabWeek;
    @Bind(R.id.tab_month)
    RadioButton tabMonth;
    @Bind(R.id.tab_group)
    RadioGroup tabGroup;
    private ScheduleAttendanceDetailView detailView;
    private ScheduleDetailAdapter adapter;
    /**
     * Start and end of the range sent on the next load; they stay empty strings until
     * initDateRanges fills them from the current month.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Index 0 holds the Monday and index 1 the Sunday of the current week, both as "yyyy-MM-dd".
     */
    private String[] weekDates = new String[2];
    /**
     * The current month as "yyyy-MM", shown in the header and handed to it when the month tab is
     * picked.
     */
    private String currentMonth;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public AttendancePresenter newPresenter() {
        return new AttendancePresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.schedule_attendance_detail);
        // Has to run before the header is built, because the header's date text is set from
        // currentMonth.
        initDateRanges();
        adapter = new ScheduleDetailAdapter();
        detailView = new ScheduleAttendanceDetailView(this, new ScheduleAttendanceDetailView.RefreshCallBack() {
            @Override
            public void refreshByWeek(String[] days) {
                // In week mode the header supplies both bounds directly, as days[0] and days[1].
                startDate = days[0];
                endDate = days[1];
                recycleview.scrollToPosition(0);
                // The list is scrolled to the top before the refresh, so the new range shows from
                // its first row.
                setRefreshQuick(true);
            }

            @Override
            public void refreshByMonth(String selectDate) {
                updateMonthRange(selectDate);
                recycleview.scrollToPosition(0);
                setRefreshQuick(true);
            }
        });
        detailView.tvDate.setText(currentMonth);
        // The header is the root view of detailView, wrapped in a RootViewHolder; bindViewHolder
        // is left empty because detailView updates its own views.
        adapter.addHeaderView(new ViewHolderCallback() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return new RootViewHolder(detailView.getRoot());
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {

            }
        },true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.setWillNotDraw(false);
        recycleview.setHasFixedSize(true);
        recycleview.setAdapter(adapter);
        // The first refresh loads the current month, since initDateRanges set startDate and
        // endDate from currentMonth.
        setSmartRefreshEnabled(true, false);
        autoRefreshWithDefaultDelay();
    }

    /**
     * Splits a "yyyy-MM" string on '-' into year and month and asks DateUtils for that month's
     * first and last day. Any parse failure is swallowed and leaves the previous bounds in place.
     */
    private void updateMonthRange(String selectDate) {
        try {
            String[] strings = selectDate.split("-");
            startDate = DateUtils.getMonthFirstDay(Integer.parseInt(strings[0]),Integer.parseInt(strings[1]));
            endDate = DateUtils.getMonthLastDay(Integer.parseInt(strings[0]),Integer.parseInt(strings[1]));
        } catch (Exception e) {

        }
    }

    private void initDateRanges() {
        // Both formatters use the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar rightNow = Calendar.getInstance();
        currentMonth = dateFormat.format(rightNow.getTime());
        updateMonthRange(currentMonth);
        // clear resets every field, and setFirstDayOfWeek(MONDAY) makes the week run Monday to
        // Sunday. Setting DAY_OF_WEEK to SUNDAY then moves forward to the end of the week instead
        // of back to the Sunday before.
        rightNow.clear();
        rightNow.setFirstDayOfWeek(Calendar.MONDAY);
        rightNow.setTimeInMillis(System.currentTimeMillis());
        rightNow.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekDates[0] = dayFormat.format(rightNow.getTime());
        rightNow.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        weekDates[1] = dayFormat.format(rightNow.getTime());
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onRetry() {
        ((AttendancePresenter) getPresenter()).loadAttendance(this,startDate,endDate);
    }

    @Override
    public void onPullToRefresh() {
        ((AttendancePresenter) getPresenter()).loadAttendance(this,startDate,endDate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_attendance_detail;
    }

    @Override
    protected void initView() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is matched against the two tabs: week passes false and month
                // passes true, with the same week bounds and month either way.
                if (tabWeek.getId() == i) {
                    detailView.quicklySetDate(false,weekDates,currentMonth);
                } else if(tabMonth.getId() == i){
                    detailView.quicklySetDate(true,weekDates,currentMonth);
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void showAttendance(int result, Object object) {
        // Result 1 means data and 2 means an error; any other code leaves the refresh state
        // untouched.
        switch (result) {
            case 1:
                // A null payload keeps the rows already shown but still ends the refresh.
                if(object != null) {
                    List<ScheduleDetailGroupBean> personBeans =  (List<ScheduleDetailGroupBean>)object;
                    adapter.setData(personBeans);
                }
                setRefreshQuick(false);
                break;
            case 2:
                setRefreshQuick(false);
                ToastUtils.showToast(BaseApplication.getAppContext(),BaseApplication.getStringById(R.string.get_schedule_detail_error));
                break;
        }
    }
}
