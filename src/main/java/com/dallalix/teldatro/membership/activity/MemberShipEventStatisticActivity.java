/*
 * Shows marketing statistics for one chosen activity, optionally narrowed by a start date, an end
 * date and attending departments picked in a side drawer. At start-up initData opens the event
 * list, and the result with code 32 stores the activity, clears the filters and loads data.
 * Submit, reset and that result each call loadMarketingData, which turns the filters into request
 * parameters. A non-null response is stored in marketingData and MSG_REFRESH_DATA is posted, so
 * onHandleMessage fills the ticker counters and rebuilds the pie charts. The resource string in
 * defaultTime is both the placeholder text of every filter label and the test for whether that
 * filter is set.
 */
package com.dallalix.teldatro.membership.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.platform.Stat;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingStatCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.membership.customview.PieChartView;
import com.dallalix.teldatro.membership.model.ActivityModel;
import com.dallalix.teldatro.membership.model.DepartmentModel;
import com.dallalix.teldatro.membership.model.MarketingDataModel;
import com.dallalix.teldatro.membership.model.PieChartVo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.robinhood.ticker.TickerView;
import com.robinhood.ticker.TickerUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The content view comes from getLayoutId. The base class calls initView, initData and
 * onHandleMessage, and the annotated fields are filled by the matching generated view binder.
 */
public class MemberShipEventStatisticActivity extends ToolbarActivity {

    @Bind(R.id.membership_event_list_start_date)
    TextView mStartDate;
    @Bind(R.id.membership_event_list_end_date)
    TextView mEndDate;
    @Bind(R.id.membership_event_activity_name)
    TextView mActivityName;
    @Bind(R.id.membership_event_attend_department)
    TextView mAttendDepartment;
    @Bind(R.id.membership_event_drawer_root)
    DrawerLayout mDrawerRoot;
    @Bind(R.id.membership_event_sort_reset)
    TextView mReset;
    @Bind(R.id.membership_event_sort_submit)
    TextView mSubmit;
    @Bind(R.id.membership_event_attend_department_delete)
    ImageView mDeptDelete;
    @Bind(R.id.membership_event_start_date_delete)
    ImageView mStartDelete;
    @Bind(R.id.membership_event_end_date_delete)
    ImageView mEndDelete;
    @Bind(R.id.membership_event_attend)
    TickerView mAttend;
    @Bind(R.id.membership_event_register)
    TickerView mRegister;
    @Bind(R.id.membership_event_coupon_grant)
    TickerView mGrant;
    @Bind(R.id.membership_event_coupon_used)
    TickerView mUsed;
    @Bind(R.id.membership_event_coupon_rate)
    TickerView mRate;
    @Bind(R.id.membership_event_order_total)
    TickerView mTotal;
    @Bind(R.id.membership_event_order_paid)
    TickerView mPaid;
    @Bind(R.id.membership_event_order_discount)
    TickerView mDiscount;
    @Bind(R.id.membership_event_chart_layout)
    LinearLayout mChartLayout;
    @Bind(R.id.membership_event_attend_dept_layout)
    LinearLayout mAttendDeptLayout;
    @Bind(R.id.membership_event_activity_layout)
    LinearLayout mEventLayout;

    /**
     * Rebuilt on each load as the selected department ids joined by commas, for example ids 4 and
     * 9 give "4,9". It is "" when no department is selected.
     */
    private String departmentIds = "";

    /**
     * The current department selection. It is sent to the department picker so the picker can show
     * it, replaced by that picker's result, and emptied by reset, by the delete icon and by
     * choosing a new activity.
     */
    private List<DepartmentModel> departments = new ArrayList<>();
    /**
     * The message code posted to the handler once fresh statistics have been stored in
     * marketingData.
     */
    private static final int MSG_REFRESH_DATA = 2;
    /**
     * The last non-null server response. It stays null until the first successful load, and both
     * onHandleMessage and renderPieCharts read it.
     */
    private MarketingDataModel marketingData;
    /**
     * The activity chosen from the event list. While it is null the department picker does not
     * open, and loadMarketingData cannot build its request.
     */
    private ActivityModel activity;
    /**
     * Stays "" until initData loads the placeholder resource. Labels are compared with it to
     * decide whether a filter is set, so it must be loaded before any of those comparisons run.
     */
    private String defaultTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_event_statistic;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Only RESULT_OK results are handled. Both request codes read their payload from the
     * "RESULT_DATA" extra, so a cancelled picker leaves all state unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if( resultCode == RESULT_OK )
        {
            switch( requestCode )
            {
                case 18:
                    // The unchecked cast assumes the department picker returns a serializable List
                    // of DepartmentModel under this key.
                    departments = (List<DepartmentModel>)data.getExtras().getSerializable( "RESULT_DATA" );
                    final StringBuilder stringBuilder = new StringBuilder();
                    // Names are joined with a trailing comma, which is then cut off: A and B give
                    // "A,B". An empty list resets the label and hides the delete icon.
                    for(DepartmentModel departmentModel:departments){
                        stringBuilder.append(departmentModel.getName()).append(",");
                    }
                    if(stringBuilder.length() > 0){
                        mAttendDepartment.setText(stringBuilder.subSequence(0,stringBuilder.length() -1));
                        mDeptDelete.setVisibility(View.VISIBLE);
                    } else {
                        // An empty returned selection makes the label show the placeholder again,
                        // which counts as no department filter.
                        mAttendDepartment.setText(defaultTime);
                        mDeptDelete.setVisibility(View.GONE);
                    }
                    break;
                // Request code 32 comes from the event list opened by openEventList.
                case 32:
                    // The result is a single ActivityModel, and its name becomes the activity
                    // label.
                    activity = (ActivityModel)data.getExtras().getSerializable("RESULT_DATA");
                    mActivityName.setText(activity.getName());
                    // A new activity clears the date and department labels and empties departments.
                    resetFilters();
                    departments = new ArrayList<>();
                    //点了活动,自动查询
                    loadMarketingData();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs on the handler after a successful load. A missing coupon or order part throws inside
     * the try, so the exception is logged and the counters after that point keep their old values.
     */
    @Override
    protected void onHandleMessage( Message message )
    {
        super.onHandleMessage( message );
        switch( message.what )
        {

            case MSG_REFRESH_DATA:
                try
                {
                    // Each ticker gets the default digit character list before it receives text,
                    // so changes in value can animate.
                    mAttend.setCharacterList( TickerUtils.getDefaultNumberList() );
                    mRegister.setCharacterList( TickerUtils.getDefaultNumberList() );
                    mGrant.setCharacterList(TickerUtils.getDefaultNumberList());
                    mUsed.setCharacterList(TickerUtils.getDefaultNumberList());
                    mRate.setCharacterList(TickerUtils.getDefaultNumberList());
                    mTotal.setCharacterList(TickerUtils.getDefaultNumberList());
                    mDiscount.setCharacterList(TickerUtils.getDefaultNumberList());
                    mPaid.setCharacterList(TickerUtils.getDefaultNumberList());

                    // Appending "" turns each numeric value into the string the ticker shows.
                    mAttend.setText( marketingData.getJoinTimes()+"" );
                    mRegister.setText( marketingData.getRegisterNums()+"" );

                    mGrant.setText( marketingData.getCoupon().getGrantNums()+"" );
                    mUsed.setText(marketingData.getCoupon().getUseNums()+"");
                    // The rate is shown as the server sent it, with a percent sign added. A value
                    // of 12.5 becomes "12.5%".
                    mRate.setText( marketingData.getCoupon().getConsumeRate() + "%" );

                    mTotal.setText(marketingData.getOrder().getTotalPrice()+"");
                    mDiscount.setText( marketingData.getOrder().getDiscountPrice() + "" );
                    mPaid.setText(marketingData.getOrder().getActualPrice() + "");
                    // The charts are rebuilt last, after every counter has been set.
                    renderPieCharts();

                }
                catch( Exception e )
                {
                    LogUtils.e( "KIM", e.toString() );
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView()
    {
        mSubmit.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Submit closes the drawer and then loads using whatever filters the labels show
                // at that moment.
                mDrawerRoot.closeDrawers();
                loadMarketingData();
            }
        } );
        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the labels and the selection and reloads at once, so the statistics
                // cover only the chosen activity.
                resetFilters();
                mDrawerRoot.closeDrawers();
                departments.clear();
                loadMarketingData();
            }
        });

        mEventLayout.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                openEventList();
            }
        } );

        mAttendDeptLayout.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The department picker lists the departments of the chosen activity, so there is
                // nothing to offer before an activity is set.
                if( activity == null )
                {
                    return;
                }
                final Bundle bundle = new Bundle();
                // The current selection is sent as SELECTED_TAGS and the activity's department
                // list as RESULT_DATA. Request code 18 routes the answer to the department branch
                // of onActivityResult.
                bundle.putSerializable( "SELECTED_TAGS", (Serializable)departments);
                bundle.putSerializable( "RESULT_DATA", (Serializable)activity.getDeplist() );
                AppNavigator.startActivityForResult( MemberShipEventStatisticActivity.this, MemberShipEventDepartmentActivity.class,
                        bundle, 18 );
            }
        } );

        mDeptDelete.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Clearing here only resets the label and the list. No reload happens until submit
                // or reset.
                mAttendDepartment.setText( defaultTime );
                departments.clear();
                mDeptDelete.setVisibility( View.GONE );
            }
        } );
        mStartDelete.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                mStartDate.setText( defaultTime );
                mStartDelete.setVisibility( View.GONE );
            }
        } );
        mEndDelete.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                mEndDate.setText( defaultTime );
                mEndDelete.setVisibility( View.GONE );
            }
        } );

        mStartDate.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // A label that does not parse as yyyy-MM-dd throws, so the exception is logged and
                // no dialog appears.
                try
                {
                    final Calendar calendar = Calendar.getInstance();
                    // If the start label still shows the placeholder, the picker opens on today.
                    // Otherwise it opens on the date the label shows.
                    calendar.setTime( mStartDate.getText().toString().equals( defaultTime ) ? new Date()
                            : new SimpleDateFormat( "yyyy-MM-dd" ).parse( mStartDate.getText().toString() ) );
                    final DatePickerDialog datePicker = new DatePickerDialog( MemberShipEventStatisticActivity.this,
                            new DatePickerDialog.OnDateSetListener()
                            {

                                @Override
                                public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
                                {
                                    // The picker's month is zero-based, so one is added and single
                                    // digits are padded. monthOfYear 2 and dayOfMonth 5 give
                                    // "-03-05", which matches the yyyy-MM-dd format that later
                                    // parsing expects.
                                    final String tempDate = year + "-" + ( monthOfYear + 1 < 10 ? "0" + ( monthOfYear + 1 ) : ( monthOfYear + 1 ) ) + "-"
                                            + ( dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth );
                                    mStartDate.setText( tempDate );
                                    mStartDelete.setVisibility( View.VISIBLE );
                                }
                            }, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DAY_OF_MONTH ) );
                    // The start date cannot be later than a chosen end date, or later than now
                    // when no end date is set.
                    datePicker.getDatePicker().setMaxDate( mEndDate.getText().toString().equals( defaultTime ) ? System.currentTimeMillis()
                            : new SimpleDateFormat( "yyyy-MM-dd" ).parse( mEndDate.getText().toString() ).getTime() );
                    datePicker.show();
                }
                catch( Exception e )
                {
                    Log.e( "Kim", e.toString() );
                }
            }
        } );

        mEndDate.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                try
                {
                    final Calendar calendar = Calendar.getInstance();
                    // Like the start picker, this one opens on today while the end label shows the
                    // placeholder.
                    calendar.setTime( mEndDate.getText().toString().equals( defaultTime ) ? new Date()
                            : new SimpleDateFormat( "yyyy-MM-dd" ).parse( mEndDate.getText().toString() ) );
                    final DatePickerDialog datePicker = new DatePickerDialog( MemberShipEventStatisticActivity.this,
                            new DatePickerDialog.OnDateSetListener()
                            {

                                @Override
                                public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
                                {
                                    final String tempDate = year + "-" + ( monthOfYear + 1 < 10 ? "0" + ( monthOfYear + 1 ) : ( monthOfYear + 1 ) ) + "-"
                                            + ( dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth );
                                    mEndDate.setText( tempDate );
                                    mEndDelete.setVisibility( View.VISIBLE );
                                }
                            }, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DAY_OF_MONTH ) );
                    datePicker.getDatePicker().setMaxDate( System.currentTimeMillis() );
                    // When a start date is set, it becomes the earliest date this picker allows,
                    // which keeps start on or before end.
                    if( !mStartDate.getText().toString().equals( defaultTime ) )
                    {
                        datePicker.getDatePicker().setMinDate( new SimpleDateFormat( "yyyy-MM-dd" ).parse( mStartDate.getText().toString() ).getTime() );

                    }
                    datePicker.getDatePicker().setMaxDate( System.currentTimeMillis() );
                    datePicker.show();

                }
                catch( Exception e )
                {
                    Log.e( "Kim", e.toString() );
                }
            }
        } );

    }

    /**
     * defaultTime is loaded here before any filter label is compared with it. The event list opens
     * at once because every load needs a chosen activity.
     */
    @Override
    protected void initData()
    {
        enableSwipeBack( true );
        defaultTime = getResources().getString( R.string.membership_default_time );
        openEventList();
        setTitle( getResources().getString( R.string.membership_sales_report ) );
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onClick( View v )
    {

    }

    /**
     * Request code 32 routes the chosen activity to the matching branch of onActivityResult.
     */
    private void openEventList()
    {
        AppNavigator.startActivityForResult( this, MemberShipEventListActivity.class, 32 );
    }

    @Override
    public void onHttpResult( NetworkEvent.NetworkErrorType type )
    {

    }

    /**
     * Old charts are removed first so repeated loads do not add to them, and then one PieChartView
     * is added for each entry. The boolean is true only for the entry whose title equals the
     * gender-ratio resource string. A null chart list throws, which is caught in onHandleMessage.
     */
    private void renderPieCharts()
    {
        mChartLayout.removeAllViews();
        for( PieChartVo vo : marketingData.getPieChart() )
        {
            mChartLayout
                    .addView( new PieChartView( this, vo, vo.getTitle().equals( getResources().getString( R.string.membership_gender_event_ratio ) ), MemberShipEventStatisticActivity.this ) );
        }
    }

    /**
     * Any key pressed while the end-side drawer is open closes that drawer and is consumed.
     * Otherwise the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if( mDrawerRoot != null && mDrawerRoot.isDrawerOpen( Gravity.END ) )
        {
            mDrawerRoot.closeDrawer( Gravity.END );
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * 加载数字销售统计数据
     */
    private void loadMarketingData()
    {

        // Any exception while building the request, such as activity still being null, is caught
        // below and shown as a toast.
        try{

            //处理部门ids
            if (!CollectionUtils.isEmpty(departments)) {
                final StringBuilder builder = new StringBuilder();
                for (DepartmentModel dept : departments) {
                    //多选拼成一串
                    builder.append(dept.getId()).append(",");
                }
                //去掉末尾","
                departmentIds = builder.substring(0, builder.length() - 1);
            } else {
                departmentIds = "";
            }

            // A date label that still shows the placeholder is sent as "", and the activity id is
            // sent as text. While the request runs, the callback shows the please_wait string.
            VipApi.getInstance().getMarketingReportData( VipRequestParams.marketingParams( this,
                    mStartDate.getText().toString().equals( defaultTime ) ? "" : mStartDate.getText().toString(),
                    mEndDate.getText().toString().equals( defaultTime ) ? "" : mEndDate.getText().toString(),
                    activity.getId()+"", departmentIds ), new LoadingStatCallback<MarketingDataModel>( this, R.string.please_wait )
            {
                // A null body is ignored, so the previous statistics stay on screen. A non-null
                // body is stored and then shown through the handler message instead of directly
                // here.
                @Override
                protected void onSuccess(MarketingDataModel sdata, Stat stat) {
                    super.onSuccess(sdata, stat);
                    if (sdata != null) {
                        marketingData = sdata;
                        handler.sendEmptyMessage(MSG_REFRESH_DATA);
                    }
                }

                @Override
                protected void onSuccessError(Stat stat) {
                    // Both error paths only defer to the base LoadingStatCallback, and
                    // marketingData keeps its earlier value.
                    super.onSuccessError(stat);
                }

                @Override
                public void onFailure(int code, String resp) {
                    super.onFailure(code, resp);
                }
            } );
        }catch (Exception e1)
        {
            ToastUtils.showToast(this,getString( R.string.get_data_exception ) );
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu, which contains the filter action, visible.
        getMenuInflater().inflate(R.menu.menu_pic_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId())
        {
            case R.id.action_filter:
                // The filter action opens the right-side drawer that holds the filter fields.
                mDrawerRoot.openDrawer( Gravity.RIGHT );
                result = true;
                break;
            default:
                result =  super.onOptionsItemSelected( item );
                break;
        }
        return result;
    }

    /**
     * Only the labels and delete icons are reset here. Callers must clear departments themselves,
     * which both reset and the activity result do.
     */
    private void resetFilters(){
        mStartDate.setText(defaultTime);
        mEndDate.setText(defaultTime);
        mAttendDepartment.setText(defaultTime);
        mDeptDelete.setVisibility(View.GONE);
        mStartDelete.setVisibility(View.GONE);
        mEndDelete.setVisibility(View.GONE);
    }
}
