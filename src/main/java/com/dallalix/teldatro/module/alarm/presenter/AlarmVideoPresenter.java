/*
 * Actions for an alarm detail screen. loadDeviceAndPlay fetches a device and gives it to the view
 * together with the isAudio flag. openVideoPlayer builds the playback arguments for such a device
 * and starts network playback. openProblemEdit opens the problem editor prefilled from the alarm.
 * Both open methods do nothing when the alarm is null.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.view.AlarmDetailView;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.DateUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmVideoPresenter extends AlarmDeletePresenter<AlarmDetailView> {
    @Override
    public void onDestroy() {

    }

    /**
     * For video, mDevice and the alarm's create time must be non-null, because both are used
     * before anything is added to the list.
     */
    public void openVideoPlayer(Activity context, AlarmInfor mData, Device mDevice, boolean isAudio) {
        if (mData != null) {
            Bundle args = new Bundle();
            List<Device> list = new ArrayList<>();
            if (!isAudio) {
                // The T separator in the create time becomes a space before DateUtils subtracts 3
                // seconds, so video playback starts 3 s before the alarm moment; audio keeps the
                // device's own start time.
                String playStartTime = DateUtils.addSeconds(mData.getCreateTime().replace("T", " "), -3);
                mDevice.setPlayStartTime(playStartTime);
            }
            list.add(mDevice);
            if (!CollectionUtils.isEmpty(list)) {
                args.putSerializable("list", (Serializable) list);
            }
            // Position 0 selects the single device placed in the list.
            args.putInt("INTENT_TAG_POS", 0);
            args.putString("INTENT_SHOP_NAME", mData.getDepName());
            args.putInt("INTENT_SHOP_ID", mData.getDepId());
            args.putString("INTENT_TAG_FROM",
                    "INTENT_FROM_PARK");
            args.putBoolean("INTENT_TAG_SHOW_DEVICES", false);
            args.putString("VIDEO_TYPE",
                    "VIDEO_FLV");
            AppNavigator.startPlaybackOnNetwork(args, context);
        }
    }

    public void loadDeviceAndPlay(Activity context, TaggedRequest cycleTag, String deviceId, boolean isAudio) {
        // The progress dialog shows the alarm_start_video string while the device is fetched.
        AlarmApi.getInstance().getDeviceInfo(AlarmRequestParams.buildDeviceInfoParams(cycleTag, deviceId), new ProgressDialogCallback<BaseNetEntityData<Device>>(context, R.string.alarm_start_video) {
            @Override
            protected void onSuccess(BaseNetEntityData<Device> o) {
                handleDeviceLoaded(o);
            }

            protected void handleDeviceLoaded(BaseNetEntityData<Device> data) {
                super.onSuccess(data);
                try {
                    // isAudio is captured from the method argument and passed through unchanged to
                    // the view.
                    AlarmVideoPresenter.this.getView().onDeviceLoaded(data.getData(), isAudio);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                try {
                    AlarmVideoPresenter.this.getView().showError(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                try {
                    AlarmVideoPresenter.this.getView().showError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void openProblemEdit(Context context, AlarmInfor mData) {
        // A null alarm opens nothing.
        if (mData != null) {
            Intent intent = new Intent(context, ProblemEditActivity.class);
            intent.putExtra("INTENT_SHOP_ID", mData.getDepId());
            intent.putExtra("INTENT_SOURCE_TYPE", ProblemEditActivity.SOURCE_TYPE_ALARM);
            // Concatenation with "" stores the device id as a String extra, whatever type
            // getDeviceId returns.
            intent.putExtra("INTENT_DEVICE_ID", "" + mData.getDeviceId());
            intent.putExtra("INTENT_IMAGE_URL", mData.getPicUrl());
            intent.putExtra("INTENT_SHOP_NAME", mData.getDepName());
            intent.putExtra("INTENT_ALARM_ID", mData.getId());
            intent.putExtra("INTENT_IMAGE_ID", mData.getAttachId());
            context.startActivity(intent);
        }
    }
}
