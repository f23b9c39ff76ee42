/*
 * Shows membership statistics for one shop over a date range: four ticker counters, gender and age
 * pie charts, an attendance bar chart, a conversion line chart and a row of today's figures.
 * onCreate picks the shop from the intent extra first, then from the shop stored for the user's
 * token, and otherwise asks the server for the user's first shop. onResume, or the server reply,
 * then runs refreshAll, which requests the report and both charts for the dates in startTime and
 * endTime. Report replies and live socket data both write the counter fields and reach the screen
 * through MSG_VIP_UPDATE, which onHandleMessage renders. Changing either date reloads the report
 * and charts, and pausing posts a push unregister that resuming reverses.
 */
package com.dallalix.teldatro.membership.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.event.MessageTypeHolder;
import com.dallalix.teldatro.event.WsMessageHolder;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.membership.MembershipChartHelper;
import com.dallalix.teldatro.membership.a.ActionCallback;
import com.dallalix.teldatro.membership.a.PieChartClickListener;
import com.dallalix.teldatro.membership.adapter.ViewListPagerAdapter;
import com.dallalix.teldatro.membership.customview.CustomDurationViewPager;
import com.dallalix.teldatro.membership.customview.PieChartDialog;
import com.dallalix.teldatro.membership.model.DepStatisticsTodayBo;
import com.dallalix.teldatro.membership.model.PercentVo;
import com.dallalix.teldatro.membership.model.PieChartVo;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipReport;
import com.dallalix.teldatro.membership.model.XY2StatisticalChartVo;
import com.dallalix.teldatro.membership.model.XYStatisticalChartVo;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.StatisticsPrefUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  class MemberShipChartActivity extends ToolbarActivity {

    private static final int MSG_SHOP_SELECTED = 1;
    
    /**
     * This is the one message code onHandleMessage acts on. loadVipReport and updateFromJson both
     * send it through handler after changing the counters, so all drawing happens in one place.
     */
    private static final int MSG_VIP_UPDATE = 2;
    
    private static final int MSG_REFRESH = 3;
    
    private static final int MSG_INIT_DATA = 30;

    /**
     * These view fields stay package-visible because MemberShipChartActivity$$ViewBinder assigns
     * them directly from outside the class.
     */
    @Bind(R.id.membership_gender_text_layout)
    LinearLayout mGenderTextLayout;
    
    @Bind(R.id.membership_gender_text_percent_male)
    TextView mPercentMale;
    
    @Bind(R.id.membership_gender_text_number_male)
    TextView mTextMale;
    
    @Bind(R.id.membership_gender_text_percent_female)
    TextView mPercentFemale;
    
    @Bind(R.id.membership_gender_text_number_female)
    TextView mTextFemale;
    
    @Bind(R.id.membership_selected_department)
    TextView mSelectedDepartment;
    
    @Bind(R.id.membership_department_layout)
    RelativeLayout mDepartmentLayout;
    
    @Bind(R.id.membership_customer_pager)
    CustomDurationViewPager mCustomerPager;

    @Bind(R.id.membership_contact_layout)
    RelativeLayout mContactLayout;
    
    @Bind(R.id.membership_gender_ratio_layout)
    LinearLayout mGenderRatioLayout;

    @Bind(R.id.membership_gender_title)
    TextView mGenderTitle;

    @Bind(R.id.membership_gender_chart)
    PieChart mGenderChart;
    
    @Bind(R.id.membership_age_ratio_layout)
    LinearLayout mAgeRatioLayout;
    
    @Bind(R.id.membership_age_title)
    TextView mAgeTitle;
    
    @Bind(R.id.membership_age_chart)
    PieChart mAgeChart;
    
    @Bind(R.id.membership_new_member_layout)
    LinearLayout mNewMemberLayout;
    
    @Bind(R.id.membership_new_member_title)
    TextView mNewMemberTitle;
    
    @Bind(R.id.membership_new_member_chart)
    BarChart mNewMemberChart;
    
    @Bind(R.id.membership_active_member_layout)
    LinearLayout mActiveMemberLayout;
    
    @Bind(R.id.membership_active_member_title)
    TextView mActiveMemberTitle;
    
    @Bind(R.id.membership_active_member_chart)
    LineChart mActiveMemberChart;

    @Bind(R.id.membership_customer_attend_today_text)
    TextView mCustomerToday;
    
    @Bind(R.id.membership_member_attend_today_text)
    TextView mMemberToday;
    
    @Bind(R.id.membership_sales_number_today_text)
    TextView mSalesNumber;
    
    @Bind(R.id.membership_sales_per_person_today_text)
    TextView mSalesPerPerson;
    
    @Bind(R.id.membership_total_sales_today_text)
    TextView mTotalSalesToday;
    
    @Bind(R.id.membership_total_member_sales_today_text)
    TextView mMemberSalesToday;
    
    @Bind(R.id.member_voice_control)
    ImageView mVoice;
    
    @Bind(R.id.membership_average_customer_title)
    TextView mAttendTitle;

    @Bind(R.id.membership_average_customer_chart)
    BarChart mAttendChart;

    @Bind(R.id.membership_average_member_title)
    TextView mConvertMemberTitle;

    @Bind(R.id.membership_average_member_chart)
    LineChart mConvertMemberChart;

    @Bind(R.id.membership_total_attend_ticker)
    TickerView mTotalAttend;    

    @Bind(R.id.membership_total_attend_member_ticker)
    TickerView mTotalAttendMember;

    @Bind(R.id.membership_convert_ticker)
    TickerView mConvert;    

    @Bind(R.id.membership_new_ticker)
    TickerView mNewMember;

    @Bind(R.id.membership_chart_start_date)
    TextView startTime;
    
    @Bind(R.id.membership_chart_end_date)
    TextView endTime;

    /**
     * Holds the last report returned by loadVipReport. It is null until the first successful
     * reply, and onHandleMessage draws the pie charts only from this object.
     */
    private VipReport vipReport;
    
    /**
     * The shop that every request and push registration uses. It stays null from onCreate until
     * fetchUserShops succeeds whenever neither the intent nor the stored preference supplies a
     * shop, which is why onResume checks it first.
     */
    private ShopListObj currentShop;
    
    private Timer refreshTimer;

    private int refreshInterval = 1200;

    private List<VipBo> vipBoList = new ArrayList<>();

    /**
     * These counters feed the four tickers. loadVipReport sets the first three from the report,
     * and updateFromJson sets all four from socket data. vipConvertRate therefore changes only
     * through socket messages and otherwise stays "0%".
     */
    private int customerCount = 0;
    private int vipCount = 0;
    private int newVipCount = 0;
    private String vipConvertRate = "0%";

    int dayRange = 7;

    private ViewListPagerAdapter pageAdapter;

    /**
     * Fixed figures that initData passes to bindTodayStats for the today row. No other code in
     * this class assigns this field.
     */
    private DepStatisticsTodayBo todayStats = new DepStatisticsTodayBo(252, 18, 20, 32, 582, 521, 2722.0F, 5921.0F);

    /**
     * Both are set in onHandleMessage, the gender one rebuilt and the age one taken from the
     * report. They are handed to PieChartDialog when the matching layout or chart slice is tapped.
     */
    private PieChartVo genderChartVo;
    private PieChartVo ageChartVo;
    
    /**
     * Flipped by the voice icon. In this class it changes only which icon drawable is shown.
     */
    private boolean voiceEnabled = false;
    
    /**
     * Created along with the activity and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private PieChartClickListener pieChartClickListener = new PieChartClickListener() {

        @Override
        public void onPieChartClick(PieChartVo chartVo, PieEntry entry) {
            // Picks the slice whose name equals the tapped entry's label and whose integer percent
            // equals the entry's value truncated to int. For example, an entry value of 33.6 needs
            // a slice with percent 33. If no slice matches, position stays 0 and the dialog opens
            // on the first slice.
            int position = 0;
            for (int i = 0; i < chartVo.getPercentVoList().size(); i++) {
                if (chartVo.getPercentVoList().get(i).getName().equals(entry.getLabel())
                        && ((int) entry.getY()) == (chartVo.getPercentVoList().get(i).getPercent())) {
                    position = i;
                    break;
                }
            }

            // The last argument is true only when the chart has more than three slices.
            PieChartDialog dialog = new PieChartDialog(chartVo, position, MemberShipChartActivity.this, chartVo.getPercentVoList().size() > 3);
            dialog.show();
        }
    };
    
    private ActionCallback receptionListener = new ActionCallback() {

        @Override
        public void onComplete() {
            // Opens the reception screen for the current shop, passing its id under DEPT_ID.
            Intent intent = new Intent(MemberShipChartActivity.this, MemberShipReceptActivity.class);
            intent.putExtra("DEPT_ID", currentShop.getId());
            startActivity(intent);
        }

    };

    @Override
    protected void onHandleMessage(Message msg) {
        // Only MSG_VIP_UPDATE is handled, and any other what value is ignored.
        switch(msg.what) {
        case MSG_VIP_UPDATE:
            try {
                // Until the first report arrives, this message changes nothing on screen. Once a
                // report is held, the tickers show the current counters and the charts are drawn
                // from it.
                if(vipReport != null) {
                    // Update charts and tickers with data as well.
                    updateTickers();
                    
                    mPercentMale.setText(vipReport.getMalePercent());
                    mTextMale.setText(getString(R.string.membership_male) + " " + vipReport.getMaleNum() + "人");
                    mPercentFemale.setText(vipReport.getFamalePercent());
                    mTextFemale.setText(getString(R.string.membership_female) + " " + vipReport.getFamaleNum() + "人");
                    mAgeTitle.setText(vipReport.getAgeChart().getTitle());
                    // The age and gender blocks open their dialogs on these charts.
                    ageChartVo = vipReport.getAgeChart();
                    // The gender chart is rebuilt on every update from the report's counts and
                    // percent strings. It always holds exactly two slices, male first.
                    genderChartVo = new PieChartVo();
                    genderChartVo.setTitle(getString(R.string.membership_gender_event_ratio));
                    genderChartVo.setPercentVoList(new ArrayList<PercentVo>());
                    genderChartVo.getPercentVoList().add(percentVo(getString(R.string.membership_male), vipReport.getMaleNum(), vipReport.getMalePercent()));
                    genderChartVo.getPercentVoList().add(percentVo(getString(R.string.membership_female), vipReport.getFamaleNum(), vipReport.getFamalePercent()));
                    MembershipChartHelper.setupPieChart(genderChartVo, mGenderChart, false, this, false, pieChartClickListener);
                    mGenderChart.setDescription(null);
                    mGenderChart.invalidate();
                    // When the age list is empty, the age chart setup is skipped, so the chart
                    // keeps whatever it showed before.
                    if(CollectionUtils.isEmpty(vipReport.getAgeChart().getPercentVoList())){

                    }else{
                        MembershipChartHelper.setupPieChart(vipReport.getAgeChart(), mAgeChart, false, this, true, pieChartClickListener);
                        mAgeChart.setDescription(null);
                        mAgeChart.invalidate();
                    }
                }
            } catch (final Exception e) {
                // Any exception here, such as a percent string that percentVo cannot parse, is
                // logged and ends this update. Views written before the failure keep their new
                // values.
                LogUtils.e("SHAWN", e.toString());
                break;
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The stored shop is read from a preference file keyed by the user's token, before the
        // intent is checked, so it is ready for the fallback branch below.
        String shopShared = StatisticsPrefUtil.getPrefStringFromFile(MemberShipChartActivity.this, "membership_shared_preference", String.valueOf(getCurrentUser().getToken()), "");
        ShopListObj temShop = (ShopListObj)getIntent().getSerializableExtra("SPECIFIC_DEPT");
        
        // The branches run in this order of precedence. A shop passed in the intent wins and
        // overwrites the stored one. Otherwise an empty store triggers a server lookup and leaves
        // currentShop null until the server answers. Otherwise the stored value is used.
        if (temShop != null) {
            currentShop = temShop;
            StatisticsPrefUtil.putPrefStringToFile(MemberShipChartActivity.this, "membership_shared_preference", getCurrentUser().getToken(), currentShop.getId() + "," + currentShop.getName());
            
        } else if (StringUtils.isEmpty(shopShared)) {
            fetchUserShops();
        } else {
            // Stored as "id,name".
            currentShop = new ShopListObj();
            // The split limit of 2 keeps commas inside the name, so "12,North, East" gives id 12
            // and name "North, East". The part before the first comma must be an integer, or
            // parseInt throws.
            String[] shopElems = shopShared.split(",", 2);
            currentShop.setId(Integer.parseInt(shopElems[0]));
            currentShop.setName(shopElems[1]);
        }
    }

    @Override
    protected void initView() {
        // Tapping this layout opens the dialog on the first slice. Tapping a slice on the chart
        // itself instead opens the dialog on that slice.
        mGenderRatioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieChartDialog dialog = new PieChartDialog(genderChartVo, 0, MemberShipChartActivity.this, false);
                dialog.show();
            }
        });

        mAgeRatioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieChartDialog dialog = new PieChartDialog(ageChartVo, 0, MemberShipChartActivity.this, true);
                dialog.show();
            }
        });

        mDepartmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.startStoreChoose(MemberShipChartActivity.this, 99,MemberShipChartActivity.class.getSimpleName());
            }
        });
        
        mContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras=new Bundle();
                // Passes the current shop's id under DEPT_ID to the contact screen.
                extras.putInt("DEPT_ID", currentShop.getId());
                openActivityWithExtras(MemberShipContactActivity.class,extras);
            }
        });
        
        mVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                voiceEnabled = !voiceEnabled;
                mVoice.setBackgroundResource(voiceEnabled ? R.drawable.videoplaying_sound_pressed : R.drawable.videoplaying_sound_disabled);
            }
            
        });
        
        startTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The picker opens on the date currently in the field. The text must parse as
                    // yyyy-MM-dd, otherwise the toast in the catch block is shown instead of a
                    // picker.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    calendar.setTime(sdf.parse(startTime.getText().toString()));
                    DatePickerDialog datePickerDialog= new DatePickerDialog(MemberShipChartActivity.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                            // The picker's month is zero-based, so 1 is added, and months and days
                            // under 10 get a leading zero. Month index 2 and day 5 therefore
                            // become "03" and "05", matching the yyyy-MM-dd form the fields are
                            // parsed with.
                            String day = y
                                    + "-"
                                    + ((m + 1) < 10 ? ("0" + (m + 1)) : (m + 1))
                                    + "-"
                                    + (d < 10 ? ("0" + d) : d);
                            // Report and charts reload only when the date actually changed, so
                            // picking the same day does nothing.
                            if(!startTime.getText().toString().equals(day)) {
                                startTime.setText(day);
                                loadVipReport();
                                loadCharts();
                            }
                        }
                    }, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                    // The start date cannot be set later than the end date currently shown.
                    datePickerDialog.getDatePicker().setMaxDate(sdf.parse(endTime.getText().toString()).getTime());
                    datePickerDialog.show();
                } catch (Exception e) {
                    ToastUtils.showToast(MemberShipChartActivity.this,getString(R.string.membership_prase_date_exception));
                }

            }

        });
        
        endTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Calendar calendar= Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    calendar.setTime(sdf.parse(endTime.getText().toString()));
                    DatePickerDialog datePickerDialog= new DatePickerDialog(MemberShipChartActivity.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                            String day = y
                                    + "-"
                                    + ((m + 1) < 10 ? ("0" + (m + 1)) : (m + 1))
                                    + "-"
                                    + (d < 10 ? ("0" + d) : d);
                            if(!endTime.getText().toString().equals(day)) {
                                endTime.setText(day);
                                loadVipReport();
                                loadCharts();
                            }
                        }
                    }, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

                    // The end date can range from the start date up to now, so the end never falls
                    // before the start.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.getDatePicker().setMinDate(sdf.parse(startTime.getText().toString()).getTime());
                    datePickerDialog.show();
                } catch (Exception e) {
                    ToastUtils.showToast(MemberShipChartActivity.this,getString(R.string.membership_prase_date_exception));
                }

            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the unregister message. This form does not read currentShop, so it also runs while
        // no shop is set.
        sendPushRegistration(false);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears the activity down.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no shop yet, because the server lookup is still pending, the refresh is skipped.
        // fetchUserShops runs refreshAll itself when it succeeds.
        if (this.currentShop != null) {
            sendPushRegistration(true);
            refreshAll();
        }
    }
    
    @Override
    protected void initData() {
        enableSwipeBack(true);
        Fresco.initialize(this);
        this.setTitle(getString(R.string.membership_chart));
        // Before any data arrives, the tickers show the field defaults: 0, 0, "0%" and 0.
        updateTickers();
        bindTodayStats(todayStats);
        // Both dates start at today, so the first load covers a single day. The socket handler
        // applies live counters only while the start date is today.
        startTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        endTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        mVoice.setBackgroundResource(voiceEnabled ? R.drawable.videoplaying_sound_pressed : R.drawable.videoplaying_sound_disabled);
    }
    
    private void updateTickers() {
        // TickerView needs its character list before setText to animate digit changes, and here
        // the lists are set again on every call.
        mTotalAttend.setCharacterList(TickerUtils.getDefaultNumberList());
        mTotalAttendMember.setCharacterList(TickerUtils.getDefaultNumberList());
        mNewMember.setCharacterList(TickerUtils.getDefaultNumberList());
        mConvert.setCharacterList(TickerUtils.getDefaultNumberList());
        mTotalAttend.setText(customerCount + "");
        mTotalAttendMember.setText(vipCount + "");
        mConvert.setText(vipConvertRate + "");
        mNewMember.setText(newVipCount + "");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHttpResult(NetworkErrorType errorType) {

    }

    private void refreshAll() {
        // Requires currentShop to be set. It shows the shop's name, registers for pushes, and
        // starts the report and chart requests, which complete independently of each other.
        mSelectedDepartment.setText(currentShop.getName());
        sendPushRegistration(true);
        loadVipReport();
        loadCharts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_chart;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return super.isSwipeBackEnabled();
    }

    public void addView(View pview) {
        // The adapter returns the index of the new page and is told its data changed before the
        // pager scrolls there with animation.
        int siteId = pageAdapter.addView(pview);
        pageAdapter.notifyDataSetChanged();
        mCustomerPager.setCurrentItem(siteId, true);
    }

    public void removeView(View pview) {
        // When the last page was removed, the returned position equals the new count and is
        // stepped back by one. For example, with three pages, removing index 2 leaves a count of
        // 2, so the pager shows index 1.
        int position = pageAdapter.removeView(mCustomerPager, pview);
        if (position == pageAdapter.getCount()) {
            position--;
        }
        mCustomerPager.setCurrentItem(position);
    }
    
    /**
     * Which setTextOrDash overload runs depends on each getter's declared type.
     */
    private void bindTodayStats(DepStatisticsTodayBo bindDep) {
        setTextOrDash(mCustomerToday, bindDep.getAttendCustomerToday());
        setTextOrDash(mMemberToday, bindDep.getAttendMemberToday());
        setTextOrDash(mSalesNumber, bindDep.getTotalSalesCountToday());
        setTextOrDash(mSalesPerPerson, bindDep.getPerCapitaSalesToday());
        setTextOrDash(mTotalSalesToday, bindDep.getTotalSalesToday());
        setTextOrDash(mMemberSalesToday, bindDep.getMemberSalesToday());
    }

    private void setTextOrDash(TextView tv, String text) {
        if (!StringUtils.isEmpty(text)) {
            tv.setText(text);
        } else {
            tv.setText("---");
        }
    }
    
    /**
     * Zero and negative values show "---", so a count of 0 is never displayed as a number.
     */
    private void setTextOrDash(TextView tv, Integer value) {
        if (value == null || value <= 0) {
            tv.setText("---");
        } else {
            tv.setText("" + value);
        }
    }

    /**
     * The value is printed with Java's default double formatting, so 2722.0 shows as "2722.0".
     * Zero, negatives and NaN show "---".
     */
    private void setTextOrDash(TextView tv, double value) {
        if (value > 0) {
            tv.setText("" + value);
        } else {
            tv.setText("---");
        }
    }

    private void fetchUserShops() {
        // This dialog cannot be cancelled. It is dismissed at the end of handleResult and in
        // onFailure.
        showNonCancelableLoading(getString(R.string.dialog_wait_message));
        RequestParams params = new RequestParams(this);
        // Without a current user, the token and paging fields are left out, while containDevice is
        // always sent. The request sends index 0 and num 1, and only the first element of the
        // reply list is used.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("index", 0);
            params.put("num", 1);
        }
        params.put("containDevice", 0);

        HttpClient.post(false, "getUserShopList.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }

            protected void handleResult(String responseBody) {
                super.onSuccess(responseBody);

                BaseNetData<BaseNetListData<ShopListObj>> parsedResult = JSON.parseObject(responseBody,
                        new TypeReference<BaseNetData<BaseNetListData<ShopListObj>>>() {});

                // Only a result of "ok", in any letter case, is processed. Any other result leaves
                // currentShop unchanged and just closes the dialog.
                if (parsedResult != null && parsedResult.getResult().equalsIgnoreCase("ok")) {
                    List<ShopListObj> listData = parsedResult.getData().getData();
                    if (listData.size() > 0) {
                        // If the activity is already finishing, no shop is set and nothing is
                        // loaded.
                        if (!isFinishing()) {
                            currentShop = new ShopListObj();
                            currentShop.setId(listData.get(0).getId());
                            currentShop.setName(listData.get(0).getName());

                            // The shop is stored as "id,name" under the user's token, which is the
                            // form onCreate splits on the next start.
                            StatisticsPrefUtil.putPrefStringToFile(MemberShipChartActivity.this, "membership_shared_preference", getCurrentUser().getToken(),
                                    currentShop.getId() + "," + currentShop.getName());
                            sendPushRegistration(true);
                            refreshAll();
                        }
                    } else {
                        // With no shop to show, the screen closes after the toast.
                        ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_no_shop_found));
                        finish();
                    }
                }
                dismissLoadingDialogs();
                return;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                dismissLoadingDialogs();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    private void sendPushRegistration(boolean enable) {
        // For shop id 12, the posted text is "CUSTOMER_PUSH_REGISTER:12". Only the register form
        // reads currentShop.
        EventBus.getDefault().post(new MessageTypeHolder(enable ? ("CUSTOMER_PUSH_REGISTER:" + currentShop.getId())
                 : "CUSTOMER_PUSH_UNREGISTER"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {
        // Switches the shop, its label and the stored preference, but loads no data. The report
        // and charts for the new shop come from the next refreshAll, such as the one in onResume.
        currentShop = event.toShopListObj();
        mSelectedDepartment.setText(currentShop.getName());
        StatisticsPrefUtil.putPrefStringToFile(MemberShipChartActivity.this, "membership_shared_preference", getCurrentUser().getToken(),
                currentShop.getId() + "," + currentShop.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsMessageHolder msg) {
        if(msg != null) {
            // Other message types are ignored. Socket counters are applied only when the content
            // parses to a non-null VipBo and the start date field shows today's date, so a view of
            // past dates is not overwritten with live numbers.
            if(msg.getMessage().getMsgType() == 9000) {
                VipBo vipBoObj = JSON.parseObject(msg.getMessage().getMsg().getContent(), VipBo.class);
                if (vipBoObj != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(new Date(System.currentTimeMillis()));
                    if(startTime.getText().equals(time)) {
                        updateFromJson(JSONObject.parseObject(msg.getMessage().getMsg().getCustomers()));
                    }
                }
                LogUtils.e("WebSocket", "pager= " + mCustomerPager.getCurrentItem() + " currentListSize: " + vipBoList.size());
            }
        }
    }
    
    private void updateFromJson(JSONObject jsonObjectData) {
        // All three integer keys must be present. A missing one yields null, and unboxing that
        // null into its int field throws.
        Integer newVip = jsonObjectData.getInteger("newVip");
        Integer totalCustomer = jsonObjectData.getInteger("totalCustomer");
        String vipConvert = jsonObjectData.getString("vipConvert");
        Integer vipCustomer = jsonObjectData.getInteger("vipCustomer");
        newVipCount = newVip;
        customerCount = totalCustomer;
        vipConvertRate = vipConvert;
        vipCount = vipCustomer;
        // The new counters reach the tickers only when onHandleMessage processes this message.
        handler.sendEmptyMessage(MSG_VIP_UPDATE);
    }
    
    private void loadCharts() {
        // Sends two independent requests for the same shop and date range. Each reply draws one
        // chart, and a failure on either one shows the same toast.
        VipApi.getInstance().getInShopChart(VipRequestParams.dateRangeParams(MemberShipChartActivity.this, this.currentShop.getId(), startTime.getText().toString(), endTime.getText().toString()), new ProgressDialogCallback<XY2StatisticalChartVo>() {
            @Override
            public void onSuccess(XY2StatisticalChartVo result) {
                handleData(result);
            }

            public void handleData(XY2StatisticalChartVo groupedChartVo) {
                super.onSuccess(groupedChartVo);

                // Configure views.
                mAttendTitle.setText(groupedChartVo.getTitle());
                // The helper loads the grouped bars into the chart, and invalidate makes it redraw
                // with the new data.
                MembershipChartHelper.setupXY2GroupedBarChart(mAttendChart, groupedChartVo);
                mAttendChart.setDescription(null);
                mAttendChart.invalidate();
            }

            @Override
            protected void onSuccessError(String error, String message) {
                super.onSuccessError(error, message);
                ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_current_data_exception));
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_current_data_exception));
            }
        });

        VipApi.getInstance().getVipConvertChart(VipRequestParams.idDateRangeParams(MemberShipChartActivity.this, this.currentShop.getId(), startTime.getText().toString(), endTime.getText().toString()), new ProgressDialogCallback<XYStatisticalChartVo>() {
            @Override
            public void onSuccess(XYStatisticalChartVo result) {
                handleData(result);
            }

            public void handleData(XYStatisticalChartVo groupedChartVo) {
                super.onSuccess(groupedChartVo);

                // Configure views.
                mConvertMemberTitle.setText(groupedChartVo.getTitle());
                // The conversion chart is drawn in the message_orange colour, and the helper is
                // given a "%" suffix.
                MembershipChartHelper.setupXYLineChart(groupedChartVo, mConvertMemberChart, MemberShipChartActivity.this, getResources().getColor(R.color.message_orange), "%");
                mConvertMemberChart.setDescription(null);
                mConvertMemberChart.invalidate();
            }

            @Override
            protected void onSuccessError(String error, String message) {
                super.onSuccessError(error, message);
                ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_current_data_exception));
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_current_data_exception));
            }
        });
    }
    
    /**
     * A slice of the gender chart, its percent from the report's text ("33%" gives 33).
     */
    private PercentVo percentVo(String name, int count, String percent) {
        PercentVo percentVo = new PercentVo();
        percentVo.setName(name);
        percentVo.setCount(count);
        // Parsing as a float and then truncating lets decimals through, so "33.9%" gives 33; the
        // slice click handler applies the same truncation to entry values. Text that is not a
        // number throws NumberFormatException, which the catch in onHandleMessage handles.
        percentVo.setPercent((int) Float.parseFloat(percent.replace("%", "")));
        return percentVo;
    }

    private void loadVipReport() {
        // The untyped callback delivers an Object, which is cast to VipReport.
        VipApi.getInstance().getVipReportByDate(VipRequestParams.depDateRangeParams(this, this.currentShop.getId(), startTime.getText().toString(), endTime.getText().toString()), new ProgressDialogCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleReport((VipReport) result);
            }

            protected void handleReport(VipReport vipReportResult) {
                super.onSuccess(vipReportResult);
                // The report carries no conversion rate, so the rate ticker keeps its last value.
                vipReport = vipReportResult;
                vipCount = vipReportResult.getVipNum();
                newVipCount = vipReportResult.getNewVipNum();
                customerCount = vipReportResult.getCustomerNum();
                handler.sendEmptyMessage(MSG_VIP_UPDATE);
            }

            @Override
            protected void onSuccessError(String error, String message) {
                super.onSuccessError(error, message);
                ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_current_data_exception));
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                ToastUtils.showToast(MemberShipChartActivity.this, getString(R.string.membership_current_data_exception));
            }
        });
    }

}
