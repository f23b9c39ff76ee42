/*
 * Shows the alarms handed over in the intent as a horizontally snapping pager. It keeps track of
 * which alarm is on screen and offers actions on it: clearing it, creating an event from it,
 * calling its phone, dialling an emergency number, or opening audio or video on its device.
 * initData relies on alarmList and position read in initView, so initView must run first. Requests
 * go to AlarmVideoPresenter, which answers through the AlarmDetailView callbacks onDeviceLoaded,
 * onDeleteSuccess, onAlarmError and showError. position and alarmInfor are shared by the scroll
 * listener, the menu, the buttons and those callbacks.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblaria.wave.WaveViewButton;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.module.alarm.adapter.AlarmDetailAdapter;
import com.dallalix.teldatro.module.alarm.presenter.AlarmVideoPresenter;
import com.dallalix.teldatro.module.alarm.view.AlarmDetailView;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.OperateTextUtil;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmDetailActivity extends BaseMvpActivity<AlarmDetailView, AlarmVideoPresenter> implements AlarmDetailView {
    @Bind(R.id.alarm_detail_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.alarm_infor_bt_save)
    AppCompatTextView mBtCanAlarm;
    @Bind(R.id.alarm_infor_bt_forwarding)
    AppCompatTextView mBtToPro;
    @Bind(R.id.alarm_info_call)
    WaveViewButton mWaveViewButton;
    /**
     * Index of the alarm on screen. It starts from the intent's "id" extra and is updated each
     * time scrolling settles. onDeleteSuccess uses it to find the adapter item.
     */
    private int position;
    /**
     * Alarm at position. It is null until initData runs, and it is what the menu call, clear,
     * event and player actions act on.
     */
    private AlarmInfor alarmInfor;
    private List<AlarmInfor> alarmList = new ArrayList<>();
    private AlarmDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set only by onDeleteSuccess and never reset, so one clear during the visit is enough for
     * canFinish to report RESULT_OK.
     */
    private boolean handled = false;
    /**
     * Built on the first call to showAlarmCallDialog and reused afterwards.
     */
    private ListNoTitleDialog dialog;

    @Override
    public AlarmVideoPresenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public boolean canFinish()
    {
        // Always allows finishing. The result is set to RESULT_OK only when at least one alarm was
        // cleared.
        if (handled)
        {
            setResult(RESULT_OK);
        }
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_alarm_detail;
    }

    @Override
    protected void parseArguments(Bundle bundle)
    {

    }

    @Override
    protected void onHandleMessage(Message msg)
    {

    }

    @Override
    protected void initView()
    {
        // The "id" extra is used as an index into the list, not as an alarm id. It defaults to 0.
        alarmList = (ArrayList<AlarmInfor>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initData()
    {
        // With no alarms the activity finishes, and none of the view setup below runs.
        if (CollectionUtils.isEmpty(alarmList))
        {
            finish();
        }
        else
        {
            setTitle(R.string.give_an_alarm);
            // A horizontal layout together with the PagerSnapHelper below makes each alarm fill
            // and snap to one page.
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new AlarmDetailAdapter(this, new AlarmDetailAdapter.OnDeviceCallListener()
            {
                @Override
                public void onAudioClick(int deviceId)
                {
                    /**
                     * 语音对讲
                     */
                    callDevice(deviceId, true);
                }

                @Override
                public void onVideoClick(int deviceId)
                {
                    /**
                     * 视频调阅
                     */
                    callDevice(deviceId, false);
                }
            });
            adapter.setList(alarmList);
            mRecyclerView.setAdapter(adapter);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(mRecyclerView);
            // position must lie in 0..size-1, otherwise alarmList.get throws
            // IndexOutOfBoundsException.
            alarmInfor = alarmList.get(position);
            // Opens the pager on the requested alarm instead of the first one.
            mRecyclerView.scrollToPosition(position);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState)
                    {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            try
                            {
                                // After a snap, the first visible item is the page on screen. For
                                // example, swiping from page 0 to page 1 sets position to 1 and
                                // alarmInfor to the second alarm.
                                position = layoutManager.findFirstVisibleItemPosition();
                                alarmInfor = alarmList.get(position);
                                // The clear button is shown only for alarms whose isHandled is 0.
                                if (alarmInfor.getIsHandled() == 0)
                                {
                                    mBtCanAlarm.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    mBtCanAlarm.setVisibility(View.GONE);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Applies the same visibility rule to the starting alarm, since the scroll listener
            // fires only after a scroll.
            if (alarmInfor.getIsHandled() == 0)
            {
                mBtCanAlarm.setVisibility(View.VISIBLE);
            }
            else
            {
                mBtCanAlarm.setVisibility(View.GONE);
            }
            //水波纹呼叫
            mWaveViewButton.setDuration(2000);
            mWaveViewButton.setSpeed(600);
            mWaveViewButton.setText(getString(R.string.alarm_call));
            mWaveViewButton.setCircleStyle(Paint.Style.FILL_AND_STROKE);
            mWaveViewButton.setInterpolator(new AccelerateInterpolator());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Reuses the shared menu_right menu and retitles its action_commit item as a call action.
        menu.findItem(R.id.action_commit).setTitle(R.string.btn_call);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for action_commit. For other items it returns whatever the base class
        // returns.
        boolean flushView = true;
        switch (item.getItemId())
        {
            case R.id.action_commit:
                if (alarmInfor != null)
                {
                    // Dials the current alarm's department phone. A blank number shows a toast
                    // instead, and with no current alarm nothing happens.
                    if (!StringUtils.isBlank(alarmInfor.getDepPhone()))
                    {
                        OperateTextUtil.callPhone(AlarmDetailActivity.this, alarmInfor.getDepPhone());
                    }
                    else
                    {
                        ToastUtils.showToast(this, R.string.no_shopowner_number);
                    }
                }
                break;

            default:
                flushView = super.onOptionsItemSelected(item);
                break;
        }
        return flushView;
    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    protected void onViewClick(View view)
    {

    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mWaveViewButton != null)
        {
            mWaveViewButton.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mWaveViewButton != null)
        {
            mWaveViewButton.pause();
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType)
    {

    }

    public AlarmVideoPresenter newPresenter()
    {
        return new AlarmVideoPresenter();
    }

    @OnClick({R.id.alarm_infor_bt_save, R.id.alarm_infor_bt_forwarding, R.id.alarm_info_call})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.alarm_infor_bt_save:
                /**
                 * 解除
                 */
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(600) && alarmInfor != null)
                {
                    getPresenter().deleteAlarms(this, this, String.valueOf(alarmInfor.getId()), false);
                }
                break;
            case R.id.alarm_infor_bt_forwarding:
                /**
                 * 创建事件
                 */
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(600))
                {
                    // Hands the current alarm to the presenter to start an event from it.
                    getPresenter().openProblemEdit(this, alarmInfor);
                }
                break;
            case R.id.alarm_info_call:
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(600))
                {
                    // Opens the emergency-number picker.
                    showAlarmCallDialog();
                }
                break;
        }
    }

    private void callDevice(int deviceId, boolean isAudio)
    {
        // Ids of 0 or more are sent to the presenter as strings. Negative ids show a snackbar and
        // load nothing.
        if (deviceId > -1)
        {
            getPresenter().loadDeviceAndPlay(this, this, String.valueOf(deviceId), isAudio);
        }
        else
        {
            SnackbarUtils.showSnackbar(toolbar, R.string.no_device_info);
        }
    }

    // 呼叫报警电话
    private void showAlarmCallDialog()
    {
        if (dialog == null)
        {
            // The list is built once: the fixed entries from alarm_call_array, then an insurance
            // line appended only when a number is configured. Because the dialog is reused, the
            // insurance number is read only the first time.
            List<String> natureList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.alarm_call_array)));
            final String insurancePhone = CruiseSignConfig.getInsurancePhone2(this);
            if (!StringUtils.isBlank(insurancePhone))
            {
                natureList.add(getString(R.string.insurance) + "      " + insurancePhone);
            }
            dialog = new ListNoTitleDialog(this, natureList);
            dialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    String telPhone = "";
                    // Positions 0 to 2 map to fixed numbers in the order of alarm_call_array, and
                    // 3 to the appended insurance number. Any other position leaves telPhone
                    // empty.
                    switch (position)
                    {
                        case 0:
                            telPhone = "110";
                            break;
                        case 1:
                            telPhone = "119";
                            break;
                        case 2:
                            telPhone = "120";
                            break;
                        case 3:
                            telPhone = insurancePhone;
                            break;
                    }
                    // An empty or blank number, including an unset insurance number, shows a toast
                    // instead of dialling.
                    if (!StringUtils.isBlank(telPhone))
                    {
                        OperateTextUtil.callPhone(AlarmDetailActivity.this, telPhone);
                    }
                    else
                    {
                        ToastUtils.showToast(AlarmDetailActivity.this, R.string.no_shopowner_number);
                    }
                }
            });
        }
        // Called every time, whether the dialog is new or reused.
        dialog.showAlarm();
    }


    @Override
    public void onAlarmError(String string)
    {
        // Shows the presenter's own message text.
        SnackbarUtils.showSnackbar(toolbar, string);
    }

    @Override
    public void showError(String string)
    {
        // Ignores the passed text and always shows the generic device-information message.
        SnackbarUtils.showSnackbar(toolbar, R.string.no_access_device_information);
    }

    @Override
    public void onDeviceLoaded(Device device, boolean isAudio)
    {
        if (device != null)
        {
            if (isAudio)
            {
                // Audio needs getAudioCallEnable() to be 1. Video opens without that check.
                if (device.getAudioCallEnable() == 1)
                {
                    getPresenter().openVideoPlayer(this, alarmInfor, device, isAudio);
                }
                else
                {
                    SnackbarUtils.showSnackbar(toolbar, R.string.audio_device_unsupport);
                }
            }
            else
            {
                getPresenter().openVideoPlayer(this, alarmInfor, device, isAudio);
            }
        }
        else
        {
            // A null device, for example from a failed load, shows the device-information message.
            SnackbarUtils.showSnackbar(toolbar, R.string.no_access_device_information);
        }
    }

    @Override
    public void onDeleteSuccess()
    {
        // Makes canFinish return RESULT_OK when the user leaves.
        handled = true;
        SnackbarUtils.showSnackbar(toolbar, R.string.already_eliminate_police);
        // Marks the adapter's item at the current position as handled and hides the clear button
        // for it.
        AlarmInfor info = adapter.getItem(position);
        info.setIsHandled(1);
        mBtCanAlarm.setVisibility(View.GONE);
    }
}
