/*
 * parseArguments reads the department, and initData wires the list, the adapter and a second
 * presenter for single devices before requesting the department's devices. Presenter callbacks
 * post handler message 4096 on success or 4105 on failure, and onHandleMessage then shows the
 * empty state, the retry view or countAndShowDevices. That method counts devices off the main
 * thread, fills the adapter and enables the department switch. openCount carries the number of
 * open devices, so single-device toggles can flip the department's status when the first device
 * opens or the last one closes. The quick-setting screen is started with request code 201 and, on
 * return, replaces depInfo and reloads the list, while canFinish hands the current depInfo back to
 * the caller as "data".
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.OnDeviceCheckListener;
import com.dallalix.teldatro.module.alarm.adapter.AlarmDevicesAdapter;
import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;
import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.module.alarm.presenter.AlarmDepDevicePresenter;
import com.dallalix.teldatro.module.alarm.presenter.AlarmDevicePresenter;
import com.dallalix.teldatro.module.alarm.view.AlarmDeviceView;
import com.dallalix.teldatro.module.alarm.view.AlarmDepDeviceView;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing one department's alarm devices, taken from the "tab_message" argument. A toolbar
 * switch turns the whole department's alarm on or off, and each row turns one device on or off.
 * The presenter from createPresenter loads the list and runs the department switch; devicePresenter
 * handles single-device requests.
 */
public class AlarmDeviceListActivity extends BaseMvpActivity implements AlarmDeviceView, AlarmDepDeviceView {

    @Bind(R.id.alarm_device_list_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.alarm_device_list_quick_setting)
    TextView mQuickSetting;
    /**
     * Assigned only in onCreateOptionsMenu from the menu item's action view.
     */
    private Switch alarmSwitch;

    @Bind(R.id.alarm_device_list_stateview)
    StateView mStateView;

    /**
     * Department being shown: depStatus 1 means open and 0 means closed, and this class keeps it
     * in step with the switch so canFinish returns the latest state.
     */
    private AlarmDepInfo depInfo;

    private AlarmDevicesAdapter adapter;
    /**
     * Replaced as a whole by onDepDevicesLoaded, and the adapter is filled from this field.
     */
    private List<AlarmDepDevice> deviceList = new ArrayList<>();

    /**
     * Kept apart from the presenter returned by createPresenter, so this class attaches it in
     * initData and releases it in onDestroy.
     */
    private AlarmDevicePresenter devicePresenter;

    /**
     * Adapter row of the latest single-device toggle, or -1 before any; only one is tracked, so a
     * second toggle before the first reply overwrites it.
     */
    private int pendingPosition = -1;

    @Override
    protected void parseArguments(Bundle argument) {
        // If the key is absent, depInfo stays null, the title is left as is, and initData shows
        // the empty state without making a request.
        depInfo = (AlarmDepInfo) argument.getSerializable("tab_message");
        if (depInfo != null) {
            String titleName = depInfo.getDepName();
            if (!TextUtils.isEmpty(titleName)) {
                setTitle(titleName);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_device_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public AlarmDepDevicePresenter newPresenter() {
        return new AlarmDepDevicePresenter();
    }

    @Override
    protected void initData() {
        // Context and view are attached before the adapter can trigger loadDeviceStatus.
        devicePresenter = new AlarmDevicePresenter();
        devicePresenter.attachContext((Context) this);
        devicePresenter.attachView((MvpView) this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AlarmDevicesAdapter(this, new OnDeviceCheckListener() {
            @Override
            public void onCheckChanged(View v, int position, String serialNumber, boolean checked) {
                if (devicePresenter != null) {
                    // The position is saved before the request so that onDeviceOpenResult and
                    // onDeviceOpenError know which row to update; checked becomes 1 and unchecked
                    // becomes 0.
                    pendingPosition = position;
                    devicePresenter.loadDeviceStatus(AlarmDeviceListActivity.this,
                            AlarmDeviceListActivity.this,
                            serialNumber, checked ? 1 : 0);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mStateView.setLoadingResource(R.layout.view_loading);
        // The loading view stays until message 4096 or 4105 is handled.
        mStateView.showLoadingWithMsg(R.string.store_info_reading);
        if (depInfo != null) {
            ((AlarmDepDevicePresenter) getPresenter()).loadDepDevices(this, depInfo.getDepId());
        } else {
            mStateView.showEmptyWithMsg(R.string.shop_search_none);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (devicePresenter != null) {
            // The view is detached first, then the presenter is destroyed.
            devicePresenter.detachView();
            devicePresenter.onDestroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_switch, menu);
        MenuItem item = menu.findItem(R.id.action_switch);
        alarmSwitch = (Switch) item.getActionView();
        try {
            // The switch stays disabled until countAndShowDevices has counted the loaded list.
            // This stops the department from being toggled before openCount is known.
            alarmSwitch.setEnabled(false);
            if (depInfo != null) {
                if (depInfo.getDepStatus() == 1) {
                    alarmSwitch.setChecked(true);
                } else {
                    alarmSwitch.setChecked(false);
                }
                // A click listener is used instead of a checked-change listener, so the setChecked
                // calls elsewhere in this class send no request. isChecked here is already the
                // state the user toggled to.
                alarmSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ToastUtils.isFastClick(600L)) {
                            ((AlarmDepDevicePresenter) getPresenter()).loadDepStatus(AlarmDeviceListActivity.this,
                                    AlarmDeviceListActivity.this,
                                    depInfo.getDepId(), alarmSwitch.isChecked() ? 1 : 0);
                        }
                    }
                });
            } else {
                // With no department there is nothing to switch, so the control is hidden.
                alarmSwitch.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @OnClick(R.id.alarm_device_list_quick_setting)
    public void onViewClicked() {
        if (!ToastUtils.isFastClick(600L)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tab_message", depInfo);
            // Request code 201 is the one onActivityResult matches.
            AppNavigator.startActivityForResult(this,
                    AlarmSettingDetailActivity.class, bundle, 201);
        }
    }

    @Override
    public boolean canFinish() {
        Intent it = new Intent();
        // Returns the department with any status changes made on this screen.
        it.putExtra("data", depInfo);
        setResult(RESULT_OK, it);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the quick-setting screen that carries data is handled.
        if (resultCode == RESULT_OK && requestCode == 201 && data != null) {
            try {
                AlarmDepInfo quickInfo = (AlarmDepInfo) data.getSerializableExtra("data");
                if (quickInfo != null) {
                    // The returned department replaces the current one, the switch follows its
                    // status, and the list is reloaded with the switch disabled until the recount
                    // finishes.
                    depInfo = quickInfo;
                    if (depInfo.getDepStatus() == 1) {
                        alarmSwitch.setChecked(true);
                    } else {
                        alarmSwitch.setChecked(false);
                    }
                    mStateView.showLoadingWithMsg(R.string.store_info_reading);
                    alarmSwitch.setEnabled(false);
                    if (depInfo != null) {
                        ((AlarmDepDevicePresenter) getPresenter()).loadDepDevices(this, depInfo.getDepId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a failure such as a bad cast, the loading view is swapped for the content so
                // the screen is not left spinning.
                if (mStateView != null) {
                    mStateView.showContent();
                }
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        try {
            switch (msg.what) {
                // 4096 comes from onDepDevicesLoaded: an empty list shows the empty message, and
                // otherwise the devices are counted and shown.
                case 4096:
                    if (!CollectionUtils.isEmpty(deviceList)) {
                        countAndShowDevices();
                    } else {
                        mStateView.showEmptyWithMsg(R.string.shop_search_none);
                    }
                    break;
                // 4105 comes from showError and offers a retry.
                case 4105:
                    if (mStateView != null) {
                        mStateView.showRetry();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDepDevicesLoaded(List<AlarmDepDevice> dataList) {
        deviceList = dataList;
        // View work is left to onHandleMessage through the handler.
        handler.sendEmptyMessage(4096);
    }

    @Override
    public void showError(String msg) {
        handler.sendEmptyMessage(4105);
    }

    @Override
    public void onDeviceStatusLoaded(boolean open, List<AlarmDeviceStatus> dataList) {
        // On success the list is reloaded so rows and openCount reflect the change, and depStatus
        // is set to 1 for open or 0 for closed.
        SnackbarUtils.showSnackbar(toolbar, open ? R.string.alarm_open_success : R.string.alarm_close_success);
        mStateView.showLoadingWithMsg(R.string.store_info_reading);
        alarmSwitch.setEnabled(false);
        if (depInfo != null) {
            ((AlarmDepDevicePresenter) getPresenter()).loadDepDevices(this, depInfo.getDepId());
        }
        if (open) {
            alarmSwitch.setChecked(true);
            depInfo.setDepStatus(1);
        } else {
            alarmSwitch.setChecked(false);
            depInfo.setDepStatus(0);
        }
    }

    @Override
    public void onDepStatusError(boolean enabled, String msg) {
        SnackbarUtils.showSnackbar(toolbar, enabled ? R.string.alarm_open_failed : R.string.alarm_close_failed);
        // enabled is the state that was requested, so the switch is reverted to its opposite,
        // which is where it was before the click.
        alarmSwitch.setChecked(!enabled);
    }

    @Override
    public void onDeviceOpenResult(boolean checked, AlarmDeviceResult data) {
        SnackbarUtils.showSnackbar(toolbar, checked ? R.string.alarm_open_success : R.string.alarm_close_success);
        try {
            if (checked) {
                // Opening one device makes the department open if it was closed.
                addOpenCount(1);
                if (depInfo.getDepStatus() == 0) {
                    depInfo.setDepStatus(1);
                    alarmSwitch.setChecked(true);
                }
            } else {
                // Closing a device marks the department closed once no open devices remain.
                // Example: openCount 2 becomes 1 and the department stays open; the next close
                // brings it to 0, so depStatus becomes 0 and the switch turns off.
                if (addOpenCount(-1) <= 0) {
                    depInfo.setDepStatus(0);
                    alarmSwitch.setChecked(false);
                }
            }
            // Only the toggled row's model and view are updated, not the whole list.
            if (pendingPosition > -1) {
                AlarmDepDevice device = adapter.getItem(pendingPosition);
                device.setStatus(checked ? 1 : 0);
                adapter.toNotifyItemChanged(pendingPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceOpenError(boolean checked, String msg) {
        SnackbarUtils.showSnackbar(toolbar, checked ? R.string.alarm_open_failed : R.string.alarm_close_failed);
        // The row at pendingPosition is redrawn; its model status was not changed by the failed
        // request.
        adapter.toNotifyItemChanged(pendingPosition);
    }

    /**
     * openCount is the number of devices with a non-blank alert type and status 1 in the last
     * counted list, adjusted by single toggles. loadedCount counts the devices with a non-blank
     * alert type.
     */
    private int openCount;
    private int loadedCount;

    /**
     * synchronized because countDevices calls this on a computation thread while toggle callbacks
     * also change the count.
     */
    private synchronized int addOpenCount(int delta) {
        openCount += delta;
        return openCount;
    }

    /**
     * Counts the devices with an alert type and the open ones in the background,
     * then shows the list and enables the department switch.
     */
    private void countAndShowDevices() {
        // Both counts are reset so that a reload does not add to the previous totals.
        loadedCount = 0;
        openCount = 0;
        // The list is emitted once: counting runs on the computation scheduler, then observeOn
        // moves the view updates to the Android main thread. Example: alert types "A", blank and
        // "B" with statuses 1, 1 and 0 give loadedCount 2 and openCount 1, because the blank-type
        // device is skipped even though it is open.
        Flowable.just(deviceList).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).doOnNext(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                countDevices((List) o);
            }

            public void countDevices(List<AlarmDepDevice> deviceList) throws Exception {
                for (AlarmDepDevice device : deviceList) {
                    // Null entries and devices with a blank alert type are left out of both
                    // counts.
                    if (device != null) {
                        if (!StringUtils.isBlank(device.getAlertType())) {
                            loadedCount++;
                            if (device.getStatus() == 1) {
                                addOpenCount(1);
                            }
                        }
                    }
                }
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showDevices((List) o);
            }

            public void showDevices(List<AlarmDepDevice> deviceList) throws Exception {
                mStateView.showContent();
                adapter.clearList();
                // The adapter is filled from the field, not the emitted argument; the two are the
                // same list unless a newer load has replaced the field in between.
                adapter.setList(AlarmDeviceListActivity.this.deviceList);
                adapter.notifyDataSetChanged();
                // Enabling the switch here ends the disabled period started in
                // onCreateOptionsMenu, onActivityResult or onDeviceStatusLoaded, once openCount is
                // known.
                alarmSwitch.setEnabled(true);
            }
        });
    }

}
