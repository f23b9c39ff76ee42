/*
 * Shows the details of one alarm, whose id arrives as an intent extra, and lets the user mark it
 * handled, forward it to a problem form, view its picture or open live video from its device.
 * initView reads the id and wires the buttons, then initData calls loadAlarmInfo, whose successful
 * result is stored in alarmInfor and drawn by fillViews. The click handlers all read that shared
 * field, and the picture and video handlers do nothing until it is set. Marking the alarm handled
 * posts to the server, broadcasts a CourseChangedEvent on EventBus and closes the screen. Opening
 * video first fetches the device record, then passes it to the player inside a one-element list.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.result.AlarmInforResult;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmInforActivity extends ToolbarActivity {

    @ViewInject(R.id.alarm_infor_scrollview)
    private ScrollView scrollView;
    @ViewInject(R.id.alarm_infor_pic)
    private ImageView picView;
    @ViewInject(R.id.alarm_infor_shop)
    private TextView shopView;
    @ViewInject(R.id.alarm_infor_data)
    private TextView dataView;
    @ViewInject(R.id.alarm_infor_alarmtype)
    private TextView alarmTypeView;
    @ViewInject(R.id.alarm_infor_alarmdes)
    private TextView alarmDescView;
    @ViewInject(R.id.alarm_infor_commit_layout)
    private LinearLayout commitLayout;
    @ViewInject(R.id.alarm_infor_bt_save)
    private Button saveButton;
    @ViewInject(R.id.alarm_infor_bt_forwarding)
    private Button forwardButton;
    @ViewInject(R.id.alarm_play_video)
    private ImageButton playVideoButton;

    /**
     * Set only by handleAlarmInfoResult after a successful load, and stays null until then or when
     * the server returns no record.
     */
    private AlarmInfor alarmInfor;

    private String TAG = AlarmInforActivity.class.getSimpleName();

    public static final String ALARM_ID_KEY = "alarmId";

    /**
     * -1 is both the initial value and the default when the intent has no ALARM_ID_KEY extra; it
     * is sent to the server unchanged.
     */
    private int alarmId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarminfor;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Read before any request starts, because initData's loadAlarmInfo sends this id.
        alarmId = getIntent().getIntExtra(ALARM_ID_KEY, -1);

        //点击处理按钮事件
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleAlarm();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the loaded alarm's shop, device, picture and ids into extras for
                // ProblemEditActivity, tagged with SOURCE_TYPE_ALARM. The device id is sent as a
                // string, so 12 becomes "12". This screen then finishes, so going back from the
                // form skips it.
                Bundle mBundle = new Bundle();
                mBundle.putInt("INTENT_SHOP_ID", alarmInfor.getDepId());
                mBundle.putInt("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_ALARM);
                mBundle.putString("INTENT_DEVICE_ID", alarmInfor.getDeviceId() + "");
                mBundle.putString("INTENT_IMAGE_URL", alarmInfor.getPicUrl());
                mBundle.putString("INTENT_SHOP_NAME", alarmInfor.getDepName());
                mBundle.putInt("INTENT_ALARM_ID", alarmInfor.getId());
                mBundle.putInt("INTENT_IMAGE_ID", alarmInfor.getAttachId());
                openActivityWithExtrasAndFinish(ProblemEditActivity.class,mBundle);
            }
        });

        playVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A device id of 0 is treated as no device, so the tap is ignored.
                if(alarmInfor != null && alarmInfor.getDeviceId() != 0){
                    openDeviceVideo();
                }
            }
        });

        //查看图片
        picView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only opens the picture viewer once a record with a picture URL has loaded.
                if(alarmInfor != null && alarmInfor.getPicUrl() != null){
                    Bundle extras = new Bundle();
                    extras.putString("INTENT_IMAGE_URL", alarmInfor.getPicUrl());
                    openActivityWithExtras(ProblemPicShowActivity.class,extras);
                }

            }
        });
    }



    @Override
    protected void initData() {
        setTitle(R.string.message_alarm_title);
        loadAlarmInfo();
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
    protected void onResume() {
        // Clears any loading dialog still showing when the screen comes back to the foreground,
        // such as one left from a request started before it was covered.
        dismissLoadingDialogs();
        super.onResume();
    }

    private void loadAlarmInfo(){
        RequestParams mRequestParams = new RequestParams(this);

        // Without a logged-in user no request is sent at all, so the views keep their layout
        // defaults.
        if (getCurrentUser() != null) {
            mRequestParams.put("token", getCurrentUser().getToken());
            mRequestParams.put("alarmId", alarmId);
            // 请求参数
            HttpClient.post("getAlarms.action", mRequestParams, new ResultCallback<AlarmInforResult>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(AlarmInforResult response) {
                    handleAlarmInfoResult(response);
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + errorMsg);
                }
            });
        }
    }

    private void handleAlarmInfoResult(AlarmInforResult result){
        // On a failed result nothing is stored and the views stay empty.
        if(result.isSucceed(AlarmInforActivity.this)){
            alarmInfor = result.getData().getData();
            if(alarmInfor != null){
                fillViews();
            }
        }
    }

    private void fillViews() {
        ImageLoader.loadImage(this, alarmInfor.getPicUrl(), picView);

        shopView.setText(alarmInfor.getDepName());
        dataView.setText(alarmInfor.getCreateTimeStr());

        // Maps the numeric alert type 1 to 5 to a label; any other value leaves the type text as
        // it was.
        switch (alarmInfor.getAlertType()){
            case 1:
                alarmTypeView.setText(R.string.alarm_type_offline);
                break;
            case 2:
                alarmTypeView.setText(R.string.alarm_type_online);
                break;
            case 3:
                alarmTypeView.setText(R.string.alarm_type_move);
                break;
            case 4:
                alarmTypeView.setText(R.string.alarm_type_channel);
                break;
            case 5:
                alarmTypeView.setText(R.string.alarm_type_vacancy);
                break;
            default:
                break;
        }

        alarmDescView.setText(alarmInfor.getDescription());

        // The handle button appears only while isHandled is 0; any other value hides it.
        // Forwarding stays available either way.
        if(alarmInfor.getIsHandled() == 0){  //未处理报警
            saveButton.setVisibility(View.VISIBLE);
        }else{
            saveButton.setVisibility(View.GONE);
        }

        forwardButton.setVisibility(View.VISIBLE);
    }

    /**
     * 处理警报
     */
    private void handleAlarm() {
        RequestParams mRequestParams = new RequestParams(this);
        // Unlike loadAlarmInfo, this request is sent even without a user, just without a token.
        int alarId = alarmInfor.getId();
        if (getCurrentUser() != null) {
            mRequestParams.put("token", getCurrentUser().getToken());
        }
        mRequestParams.put("alarmId", alarId);

        HttpClient.post("handleAlarm.action", mRequestParams, new ResultCallback<AlarmInforResult>() {
            @Override
            public void onStart() {
                // The dialog opened here is closed on failure or by handleAlarmResult.
                showCancelableLoading(getResources().getString(R.string.message_submit_ing));
            }

            @Override
            public void onSuccess(AlarmInforResult response) {
                handleAlarmResult(response);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                dismissLoadingDialogs();
                LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + errorMsg);
            }
        });

    }

    private void handleAlarmResult(AlarmInforResult result) {
        if (result.isSucceed(AlarmInforActivity.this)) {
            // Posting the event before finishing lets subscribers such as AlarmListActivity reload
            // and drop this alarm. On a failed result the screen stays open.
            EventBus.getDefault().post(new CourseChangedEvent());
            dismissLoadingDialogs();
            finish();
        }
    }

    /**
     * 打开设备视频监控
     */
    private void openDeviceVideo(){
        final int deviceId = alarmInfor.getDeviceId();
        RequestParams mRequestParams = new RequestParams(this);
        if (getCurrentUser() != null) {
            mRequestParams.put("token", getCurrentUser().getToken());
        }
        mRequestParams.put("id", deviceId);

        // The full-screen loading view is keyed by the same action name as the request below.
        showLoadingFull(getString(R.string.alarm_start_video), "getDeviceInfo.action", null, false);
        HttpClient.post("getDeviceInfo.action", mRequestParams, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(Object response) {
                // The response arrives as a raw JSON string and is parsed by handleDeviceResult
                // instead of a typed callback.
                handleDeviceResult((String)response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dismissLoadingDialogs();
            }
        });
    }

    protected void handleDeviceResult(String response) {
        // fastjson needs the anonymous TypeReference subclass to keep the nested generic type
        // BaseNetData<BaseNetEntityData<Device>> at runtime.
        BaseNetData<BaseNetEntityData<Device>> data = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetEntityData<Device>>>() {
        });

        // Dismissed before any branch, so the dialog closes whatever the result.
        dismissLoadingDialogs();

        // Only a result string of "ok" goes on; any other result just closes the dialog.
        if (data != null && data.getResult().equals("ok")) {
            Device mDevice = data.getData().getData();
            if (mDevice == null) {
                // An "ok" result without a device shows a snackbar instead of opening the player.
                SnackbarUtils.showSnackbar(scrollView, getString(R.string.no_access_device_information));
            } else {
                Bundle extras = new Bundle();
                // The player takes a list plus a start position, so the single device goes in a
                // one-element list at position 0; the emptiness check therefore always passes
                // here.
                List<Device> deviceList = new ArrayList<>();
                deviceList.add(mDevice);
                if (!CollectionUtils.isEmpty(deviceList)) {
                    extras.putSerializable("list", (Serializable) deviceList);
                }
                extras.putInt("INTENT_TAG_POS", 0);
                extras.putString("INTENT_SHOP_NAME", alarmInfor.getDepName());
                extras.putInt("INTENT_SHOP_ID", alarmInfor.getDepId());
                // Shop name and id come from the alarm, and INTENT_TAG_SHOW_DEVICES is false
                // because only this one device is passed.
                extras.putString("INTENT_TAG_FROM", "INTENT_FROM_PARK");
                extras.putBoolean("INTENT_TAG_SHOW_DEVICES", false);
                startPlayerWithNetworkCheck(AlarmInforActivity.this, extras);
            }
        }
    }

}
