/*
 * Shows device status counts in three ways: the total, running and error numbers as text, the
 * running share as text and as a rotating pointer, and a chart with one line for online devices
 * and one for offline devices. start puts the counts into intent extras, and parseArguments reads
 * them back. initData then fills the text, animates the pointer, configures the empty chart and
 * asks DeviceStatusTrendPresenter for a trend over the last several days. updateTrend takes the
 * result: fillEntries rebuilds onlineEntries and offlineEntries, and updateChartData pushes them
 * into the chart. Taps on the count panels and the menu item open DeviceStatusDetailActivity.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.DeviceStatusTrendEntity;
import com.dallalix.teldatro.ui.activity.views.DeviceDetailView;
import com.dallalix.teldatro.ui.activity.presenter.DeviceStatusTrendPresenter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.network.NetworkEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DeviceDetailActivity extends BaseMvpActivity implements DeviceDetailView {

    /**
     * start and parseArguments must both use these keys, or the counts read as 0.
     */
    private static final String EXTRA_TOTAL = "TOTAL";
    private static final String EXTRA_RUNNING = "RUNNING";
    private static final String EXTRA_ERROR = "ERROR";

    @Bind(R.id.lineChart)
    LineChart mChart;
    @Bind(R.id.tv_device_total_num) TextView tvDeviceTotalNum;
    @Bind(R.id.tv_device_running_num) TextView tvDeviceRunningNum;
    @Bind(R.id.tv_device_error_num) TextView tvDeviceErrorNum;
    @Bind(R.id.iv_point) ImageView ivPoint;
    @Bind(R.id.tv_online_proportion) TextView tvOnlineProportion;
    @Bind(R.id.ll_total) LinearLayout llTotal;
    @Bind(R.id.ll_running) LinearLayout llRunning;
    @Bind(R.id.ll_exception) LinearLayout llException;

    /**
     * The proportion, from 0 to 1, that the pointer last rotated to. animatePointer begins each
     * new rotation from it, so the needle moves on from its old angle.
     */
    private float lastProportion = 0.0f;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Chart points for the Online and Offline series. Their x values are category indexes, and
     * each Entry carries its category label, which the x-axis formatter reads back from
     * onlineEntries.
     */
    private ArrayList<Entry> onlineEntries = new ArrayList<>();
    private ArrayList<Entry> offlineEntries = new ArrayList<>();
    private int deviceTotal, deviceRunning, deviceError;

    /**
     * A null context falls back to the application context. Any context that is not an Activity
     * also gets FLAG_ACTIVITY_NEW_TASK, because Android needs a task when an activity is started
     * from outside one. If the first attempt throws, the method retries with only
     * FLAG_ACTIVITY_NEW_TASK, and an exception from that retry reaches the caller.
     */
    public static void start(Context context, int total, int running, int error) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        try {
            Intent intent = new Intent(context, DeviceDetailActivity.class);
            intent.putExtra(EXTRA_TOTAL, total);
            intent.putExtra(EXTRA_RUNNING, running);
            intent.putExtra(EXTRA_ERROR, error);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(context, DeviceDetailActivity.class);
            intent.putExtra(EXTRA_TOTAL, total);
            intent.putExtra(EXTRA_RUNNING, running);
            intent.putExtra(EXTRA_ERROR, error);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    public DeviceStatusTrendPresenter newPresenter() {
        return new DeviceStatusTrendPresenter();
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a launch without these extras shows zero
     * counts and a share of 0.
     */
    @Override
    protected void parseArguments(Bundle arguments) {
        deviceTotal = arguments.getInt(EXTRA_TOTAL);
        deviceRunning = arguments.getInt(EXTRA_RUNNING);
        deviceError = arguments.getInt(EXTRA_ERROR);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.device_detail);

        tvDeviceTotalNum.setText("" + deviceTotal);
        tvDeviceRunningNum.setText("" + deviceRunning);
        tvDeviceErrorNum.setText("" + deviceError);
        // The running share, from 0 to 1. It stays at 0 when the total is 0, because float
        // division would otherwise give NaN or infinity. For example, 3 running out of a total of
        // 4 gives 0.75, and 75.0 is passed to formatDecimal with 2.
        float pro = 0.0f;
        if (deviceTotal != 0) {
            pro = deviceRunning / (deviceTotal * 1.0f);
        }
        tvOnlineProportion.setText(StringUtils.formatDecimal(pro * 100, 2));
        animatePointer(pro);

        // The chart is set up before the request, so it shows its no-data text while it waits, and
        // its left axis already tops out at deviceTotal.
        initChart();

        // Builds the request window. Today at 00:00:01 becomes etime; stepping back six days from
        // that gives stime. The window therefore runs from six days ago up to the start of today.
        Calendar instance = Calendar.getInstance();
        instance.clear();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 1);
        String etime = dateFormat.format(instance.getTime());
        instance.add(Calendar.DAY_OF_MONTH, -6);
        String stime = dateFormat.format(instance.getTime());
        // request data from server
        ((DeviceStatusTrendPresenter) getPresenter()).loadDeviceStatusTrend(this, "", stime, etime);

        setOnClickListeners(llException, llRunning, llTotal);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * The running panel opens DeviceStatusDetailActivity with 1; the exception and total panels
     * open it with 0. Any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == llException) {
            DeviceStatusDetailActivity.start(this, 0);
        } else if (v == llRunning) {
            DeviceStatusDetailActivity.start(this, 1);
        } else if (v == llTotal) {
            DeviceStatusDetailActivity.start(this, 0);
        }
    }

    /**
     * Maps a proportion p to an angle of 150 + 240·p degrees: 0 gives 150°, 0.5 gives 270° and 1
     * gives 390°, a 240° sweep. The rotation pivots on the image centre, lasts one second and
     * keeps its end angle through setFillAfter. lastProportion is updated so the next call starts
     * where this one stopped.
     */
    private void animatePointer(float curProportion) {
        RotateAnimation animation = new RotateAnimation(lastProportion * 240 + 150,
                curProportion * 240 + 150,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        lastProportion = curProportion;
        animation.setFillAfter(true);
        animation.setDuration(1000);
        ivPoint.startAnimation(animation);
    }

    /**
     * Configures gestures, legend and axes once, before any data exists. Touch stays on for
     * highlighting, while drag, scaling, pinch and double-tap zoom are all off.
     */
    private void initChart() {
        mChart.setDrawBorders(false);
        mChart.setBorderColor(getResources().getColor(R.color.theme_color));
        mChart.setBorderWidth(1);
        mChart.setTouchEnabled(true);
        // 拖拽滚动时手放开的时候是否惯性滚动
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // 是否可以拖拽图表
        mChart.setDragEnabled(false);
        // 是否可以缩放
        mChart.setScaleEnabled(false); // X/Y方向的缩放
        // 双击缩放
        mChart.setDoubleTapToZoomEnabled(false);
        // 背景
        mChart.setDrawGridBackground(false);
        // 是否高亮每次每次拖入点拖拽
        mChart.setHighlightPerDragEnabled(true);
        // 是否支持捏拉缩放
        mChart.setPinchZoom(false);
        mChart.setScaleYEnabled(false);// Y方向不缩放

        mChart.animateX(2500);
        mChart.setDescription(null);
        mChart.setNoDataText(BaseApplication.getStringById(R.string.homepage_cusflow_loading));

        Legend l = mChart.getLegend();
        // 设置显示类型
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8);
        // set X axis position
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        // 设置x轴的每条值的左右偏移
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setLabelCount(5);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置x轴上显示的刻度值
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (!CollectionUtils.isEmpty(onlineEntries)) {
                    return "" + onlineEntries.get((int) value).getData();
                }
                return "";
            }
        });

        // 获取左面y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // 设置Y轴的颜色
        leftAxis.setAxisLineColor(0);
        // The left axis runs from 0 to deviceTotal, so both series are drawn against the total
        // device count.
        leftAxis.setAxisMaximum(deviceTotal);
        leftAxis.setAxisMinimum(0);
        // 设置网格是否显示
        leftAxis.setDrawGridLines(true);
        // 网格显示为虚线
        leftAxis.enableGridDashedLine(2f, 10f, 0);
        // 强制让坐标显示成整数
        leftAxis.setGranularityEnabled(true);

        // The right axis gets colours and a 0 to 900 range but is then disabled, so only the left
        // axis is drawn.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setAxisMaximum(900);
        rightAxis.setAxisMinimum(0);
        rightAxis.setDrawZeroLine(true);

        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * When the chart already has data, the existing data sets get the new values, and both the
     * data and the chart are notified so the points are measured again. On the first call the data
     * sets are built instead. Online is added first and offline second, which matches the indexes
     * 0 and 1 that the reuse path reads, and both plot against the left axis.
     */
    private void updateChartData() {
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = mChart.getData().getDataSetByIndex(0);
            LineDataSet set2 = mChart.getData().getDataSetByIndex(1);
            set1.setValues(onlineEntries);
            set2.setValues(offlineEntries);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            int onlineColor = getResources().getColor(R.color.color_green_56ccc87);
            int offlineColor = getResources().getColor(R.color.message_red_ll);

            LineDataSet set1 = new LineDataSet(onlineEntries, BaseApplication.getStringById(R.string.deviceinfo_running));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(onlineColor);
            set1.setCircleColor(onlineColor);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(onlineColor);
            set1.setDrawCircleHole(false);

            LineDataSet set2 = new LineDataSet(offlineEntries, BaseApplication.getStringById(R.string.exception));
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(offlineColor);
            set2.setCircleColor(offlineColor);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(ColorTemplate.colorWithAlpha(offlineColor, 200));
            set2.setDrawCircleHole(false);

            // create a data object with the datasets
            LineData data = new LineData(set1, set2);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);
            // set data
            mChart.setData(data);
            mChart.invalidate();
        }
    }

    /**
     * Code 1 with a non-null result carries a DeviceStatusTrendEntity that refreshes the chart,
     * and code 2 shows a failure toast. Any other code, or code 1 with a null result, leaves the
     * screen unchanged.
     */
    @Override
    public void updateTrend(int resultCode, Object result) {
        switch (resultCode) {
            case 1:
                if (result != null) {
                    DeviceStatusTrendEntity trendEntity = (DeviceStatusTrendEntity) result;
                    fillEntries(trendEntity);
                    updateChartData();
                }
                break;
            case 2:
                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.get_devices_status_trend_error));
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the entry lists from the series named Online and Offline and ignores Total and any
     * other name. A list is cleared only when its series is present, so a missing series keeps its
     * earlier points. Each data list is read at every category index, so it needs at least as many
     * integer strings as there are categories. For example, categories [a, b] with Online data [5,
     * 7] give entries (0, 5, a) and (1, 7, b).
     */
    private void fillEntries(DeviceStatusTrendEntity trendEntity) {
        for (DeviceStatusTrendEntity.SeriesBean seriesBean : trendEntity.series) {
            switch (seriesBean.name) {
                case "Online":
                    onlineEntries.clear();
                    for (int i = 0; i < trendEntity.categories.size(); i++) {
                        onlineEntries.add(new Entry(i, Integer.parseInt(seriesBean.data.get(i)), trendEntity.categories.get(i)));
                    }
                    break;
                case "Offline":
                    offlineEntries.clear();
                    for (int i = 0; i < trendEntity.categories.size(); i++) {
                        offlineEntries.add(new Entry(i, Integer.parseInt(seriesBean.data.get(i)), trendEntity.categories.get(i)));
                    }
                    break;
                case "Total":
                default:
                    break;
            }
        }
    }

    /**
     * Reuses the shared right-side menu and retitles its action_commit item as the device-list
     * entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem menuItem = menu.findItem(R.id.action_commit);
        menuItem.setTitle(R.string.title_device_list);
        return true;
    }

    /**
     * action_commit opens DeviceStatusDetailActivity with 0, the same as the total panel. Other
     * items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_commit:
                DeviceStatusDetailActivity.start(this, 0);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
