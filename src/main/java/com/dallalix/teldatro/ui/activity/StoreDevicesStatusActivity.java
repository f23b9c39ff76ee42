/*
 * Shows a store's devices in a paged, pull-to-refresh list, with a header of seven day labels
 * taken from the first device's records, plus a timed contact button in the menu. start packs the
 * department id, store name and device counts into the intent, and parseArguments reads them back.
 * initData builds the header and list and triggers an automatic refresh. Refresh and load-more go
 * through loadData to the presenter, which answers in showDeviceStatus; that appends to dataList
 * and posts a handler message, so onHandleMessage pushes the list to the adapter and switches
 * load-more. A click on the contact button starts a 120-second countdown and a request whose
 * progress comes back through showNotifyState.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.devicestatus.api.DeviceStatusParams;
import com.dallalix.teldatro.model.DeviceStatusListForAppEntity;
import com.dallalix.teldatro.ui.activity.views.StoreDevicesView;
import com.dallalix.teldatro.ui.activity.presenter.DeviceStatusPresenter;
import com.dallalix.teldatro.ui.adapter.DeviceStatusAdapter2;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.SystemHelper;
import com.teldatro.framework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门店设备状态
 */
public class StoreDevicesStatusActivity extends BaseRefreshMvpActivity implements StoreDevicesView {

    @Bind(R.id.ll_headArea)
    LinearLayout llHeadArea;

    @Bind(R.id.recycleview)
    RecyclerView recycleview;

    private TextView titleView ;
    private ImageView iconView ;
    private LinearLayout actionView ;

    private DeviceStatusAdapter2 adapter;

    /**
     * Seven header day labels, filled in initData; showDeviceStatus recolours and relabels them by
     * the index of each record of the first device.
     */
    private TextView[] pointViews = new TextView[7];

    private static final String DEP_ID_KEY = "DEP_ID";
    private static final String STORE_NAME_KEY = "STORE_NAME";
    private static final String OFFLINE_KEY = "OFFLINE";
    private static final String TOTAL_KEY = "TOTAL";

    // 设备状态列表（分页临时存储）
    private ArrayList<Object> dataList = new ArrayList<Object>();

    // 当前页码
    private int pageIndex = 0;
    // 总页数
    private int pageCount = 0;
    // 一页返回的条目数
    private final int PAGE_SIZE = 20;

    /**
     * Handler message codes picked in showDeviceStatus: MSG_REFRESH for page 0, MSG_LOAD_MORE for
     * later pages.
     */
    private final int MSG_REFRESH = 4099;
    private final int MSG_LOAD_MORE = 4100;
    /**
     * Passed unchanged into every page request; nothing shown changes it from 0.
     */
    private int queryType = 0; // 查询类型
    private MaterialLoadingDialog contactBossDialog ;

    /**
     * The offline and total device counts from the intent; they are only forwarded in the contact
     * request.
     */
    private int offlineCount;
    private int totalCount;
    private String depId = "";
    private String storeName = "";

    /**
     * Record times of the first device on the first page, handed to adapter.indexDeviceDates.
     */
    private List<String> recordTimes = new ArrayList<String>();

    /**
     * Formats a parsed record time as its two-digit day of month; for example, a time on the 5th
     * shows as "05".
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    @Override
    public MvpPresenter createPresenter(){
        return newPresenter() ;
    }

    public DeviceStatusPresenter newPresenter() {
        return new DeviceStatusPresenter() ;
    }

    /**
     * A null context falls back to the application context. Because that context is not an
     * Activity, NEW_TASK is added, which Android requires when starting an activity from outside
     * one. If building or starting the intent throws, DeviceDetailActivity is started with only
     * the department id.
     */
    public static void start(Context context, String depId, String storeName, int offlineDevCount, int allDevCount){
        if(context == null){
            context = BaseApplication.getAppContext();
        }

        try{
            Intent mIntent = new Intent(context, StoreDevicesStatusActivity.class);
            mIntent.putExtra(DEP_ID_KEY, depId);
            mIntent.putExtra(STORE_NAME_KEY, storeName);
            mIntent.putExtra(OFFLINE_KEY, offlineDevCount);
            mIntent.putExtra(TOTAL_KEY, allDevCount);
            if(context instanceof Activity){
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else {
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        }catch (Exception e) {
            Intent mIntent = new Intent(context, DeviceDetailActivity.class);
            mIntent.putExtra(DEP_ID_KEY, depId);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Missing string extras come back null and missing counts come back 0, replacing the field
        // defaults.
        depId = bundle.getString(DEP_ID_KEY);
        storeName = bundle.getString(STORE_NAME_KEY);
        offlineCount = bundle.getInt(OFFLINE_KEY);
        totalCount = bundle.getInt(TOTAL_KEY);
    }

    @Override
    protected void onViewClick(View v) {
        // While isCountingDown reports true the click is dropped, so the request goes out at most
        // once per countdown window.
        if(v == actionView){
            if (isCountingDown()){
                return;
            }
            // The timer runs 120 000 ms with 1 000 ms ticks, and the button text shows the whole
            // seconds left; for example, 119 500 ms left shows "119s". onFinish restores the
            // label.
            startCountDownTimer(new CountDownTimer(120 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (titleView != null){
                        titleView.setTextColor(getResources().getColor(R.color.store_home_col_black_b3));
                        titleView.setText((millisUntilFinished / 1000) + "s");
                    }
                }

                @Override
                public void onFinish() {
                    resetContactButton();
                }
            });
            ((DeviceStatusPresenter)getPresenter()).postRequest(DeviceStatusParams.departmentCountParams(this,depId,storeName,offlineCount,totalCount));
        }
    }

    /**
     * Restores the button colour and label and stops the countdown. It is called when the timer
     * finishes and when the contact request fails, so a failure frees the button at once.
     */
    private void resetContactButton(){
        if (titleView != null){
            titleView.setTextColor(getResources().getColor(R.color.theme_color));
            titleView.setText(getString(R.string.contact_store_boss));
        }
        stopCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_pull_refresh;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData()
    {
        super.initData();
        setTitle(storeName);
        adapter = new DeviceStatusAdapter2(this);
        // The header is inflated without a parent and then added to fill llHeadArea;
        // removeAllViews first keeps a repeated call from stacking headers.
        View headview = getLayoutInflater().inflate(R.layout.view_store_device_status_adapter_header, null);
        pointViews[0] = (TextView) headview.findViewById(R.id.tv_point_0);
        pointViews[1] = (TextView) headview.findViewById(R.id.tv_point_1);
        pointViews[2] = (TextView) headview.findViewById(R.id.tv_point_2);
        pointViews[3] = (TextView) headview.findViewById(R.id.tv_point_3);
        pointViews[4] = (TextView) headview.findViewById(R.id.tv_point_4);
        pointViews[5] = (TextView) headview.findViewById(R.id.tv_point_5);
        pointViews[6] = (TextView) headview.findViewById(R.id.tv_point_6);
        llHeadArea.removeAllViews();
        llHeadArea.addView(headview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.setHasFixedSize(true);
        recycleview.setAdapter(adapter);
        // Load-more starts off; onHandleMessage turns it on once a page shows that more pages
        // remain. autoRefreshWithDefaultDelay then triggers the first load.
        setSmartRefreshEnabled(true, false);
        autoRefreshWithDefaultDelay();
        try{
            if(contactBossDialog == null){
                contactBossDialog = new MaterialLoadingDialog(this);
            }
            // Cancelling the loading dialog during the contact request closes the whole screen.
            contactBossDialog.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkEvent) {

    }

    @Override
    public void onRetry() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onPullToRefresh() {
        loadData(true);
    }

    /**
     * A reload resets paging and clears dataList before requesting page 0; without the clear, a
     * refresh would duplicate rows, since results append to dataList. Load more advances pageIndex
     * first so the request names the next page.
     */
    private void loadData(boolean isReload) {
        if(isReload) {
            pageIndex = 0;
            pageCount = 0;
            dataList.clear();
            ((DeviceStatusPresenter)getPresenter()).loadDeviceStatus(DeviceStatusParams.departmentDeviceParams(this, depId, pageIndex, PAGE_SIZE, queryType));
        }else{
            pageIndex += 1;
            ((DeviceStatusPresenter)getPresenter()).loadDeviceStatus(DeviceStatusParams.departmentDeviceParams(this, depId, pageIndex, PAGE_SIZE, queryType));
        }
    }

   // what: 1 成功, 2 失败
   @Override
   public void showDeviceStatus(int what, Object obj, int total)
   {
       switch (what)
       {
           case 1:
               // Integer division: a total of 45 gives 2, so load-more stays on after pages 0 and
               // 1 and turns off once page 2 has loaded (pageIndex 2).
               pageCount = total/PAGE_SIZE;
               if(obj != null){
                   List<DeviceStatusListForAppEntity> listTemp = (List<DeviceStatusListForAppEntity>)obj;
                   dataList.addAll(listTemp);
                   // The header is rebuilt only from the first page. Every label is reset to
                   // black, then label j shows the day of month of the first device's record j, in
                   // theme colour when DateUtils.isSameDay accepts that date.
                   if(pageIndex == 0) {
                       if(!CollectionUtils.isEmpty(dataList)) {
                           //格式化记录日期
                           for(int i=0;i<pointViews.length;i++){
                               pointViews[i].setTextColor(getResources().getColor(R.color.black));
                           }
                           recordTimes.clear();
                           DeviceStatusListForAppEntity firstDevice = (DeviceStatusListForAppEntity)dataList.get(0);
                           for(int j=0;j<firstDevice.record.size(); ++j){
                               DeviceStatusListForAppEntity.DeviceStatusRecord record = firstDevice.record.get(j);
                               recordTimes.add(record.recordTime);
                               Date date = DateUtils.parseDate(record.recordTime);
                               if(DateUtils.isSameDay(date)) {
                                   pointViews[j].setTextColor(getResources().getColor(R.color.theme_color));
                               }
                               pointViews[j].setText(dayFormat.format(DateUtils.parseDate(record.recordTime)));
                           }
                           adapter.indexDeviceDates(recordTimes);
                       }
                   }
                   // The list update is posted to the handler; page 0 takes the refresh path,
                   // which also sets the empty or content state.
                   handler.sendEmptyMessage(pageIndex == 0 ? MSG_REFRESH : MSG_LOAD_MORE);
               } else if(pageIndex > 0) {
                   pageIndex -= 1;
               }
               setRefreshQuick(false);
               break;
           case 2:
                // On failure the page advance is undone the same way, and a retry toast is shown.
                if(pageIndex > 0) {
                    pageIndex -= 1;
                }
                setRefreshQuick(false);
                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.error_please_again));
               break;
           default:
               break;
       }
   }

   // state: 0 开始, 1 成功, 2 失败
   @Override
   public void showNotifyState(int state, Object data)
   {
       switch (state){
           case 0:
               // Shows the dialog only when this activity is on top and the dialog is not already
               // showing.
               toggleLoading(contactBossDialog, this, true);
               break;
           case 1:
               toggleLoading(contactBossDialog,this,false);
               ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.contact_store_boss) + getString(R.string.success));
               break;
           case 2:
               toggleLoading(contactBossDialog,this,false);
               ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.contact_store_boss) + getString(R.string.failed));
               resetContactButton();
               break;
           default:
               break;
       }
   }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH:
                setRefreshQuick(false);
                adapter.updateList(dataList);
                // Load-more stays enabled only while pageCount exceeds pageIndex; see the worked
                // total in showDeviceStatus.
                if(pageCount <= pageIndex) {
                    setSmartRefreshEnabled(true, false);
                } else {
                    setSmartRefreshEnabled(true, true);
                }
                // The empty or content state is decided only on refresh; load-more pages never
                // change it.
                if(adapter.getItemCount() == 0){
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
                break;

            case MSG_LOAD_MORE:
                setRefreshQuick(false);
                adapter.updateList(dataList);

                // This path can only turn load-more off, never back on.
                if(pageCount <= pageIndex) {
                    setSmartRefreshEnabled(true, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom_layout,menu);

        // The menu's custom action view becomes the contact button: onViewClick compares clicks
        // against actionView, and titleView also serves as the countdown display.
        actionView = (LinearLayout) menu.findItem(R.id.item_custom).getActionView();
        titleView = (TextView) actionView.findViewById(R.id.tv_title);
        iconView = (ImageView) actionView.findViewById(R.id.iv);
        iconView.setVisibility(View.GONE);
        titleView.setText(BaseApplication.getStringById(R.string.contact_store_boss));
        setOnClickListeners(actionView);

        return true;
    }

   public void toggleLoading(MaterialLoadingDialog mDialog, Activity activity , boolean isShow){
       // Returns without action if the activity is null or finishing, or if no dialog exists;
       // hiding dismisses with no further check.
       if(activity == null || activity.isFinishing() || mDialog == null){
           return;
       }

       if(isShow) {
           if(SystemHelper.isTopActivity(activity)) {
               if(!mDialog.isShowing()) {
                   mDialog.show();
               }
           }
       }else{
           mDialog.dismiss();
       }
   }

    @Override
    protected void onDestroy() {
        // Cancels the running countdown before the base teardown.
        stopCountDown();
        super.onDestroy();
    }
}
