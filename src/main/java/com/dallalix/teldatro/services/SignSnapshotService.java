/*
 * Pairs a device snapshot with a sign-in record and submits the captured picture ids against that
 * record. A snapshot is requested either from the start intent or from a DeviceSignRequest with
 * action 0, and its success stores picIds; actions 1 and 2 supply recordId. uploadPictures sends
 * only once both picIds and recordId are set, so whichever value arrives second triggers the
 * upload, and a successful upload clears both. Snapshot progress is reported as ShakeResult
 * events: 0 on start, 1 with the entity on success, 2 on any error.
 */
package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.h.sign.SignApi;
import com.dallalix.teldatro.event.DeviceSignRequest;
import com.dallalix.teldatro.event.ShakeResult;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignSnapshotService extends Service {

    /**
     * Device id sent as the id of the snapshot request.
     */
    private String checkId;
    /**
     * Sign record id; together with picIds it gates uploadPictures.
     */
    private String recordId;
    private String picIds;
    /**
     * Optional token taken from the start intent; when null, the token parameter is left out of
     * both requests.
     */
    private String token;

    /**
     * Failed upload attempts for this service instance; no shown path resets it.
     */
    private int retryCount = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration lets DeviceSignRequest events reach onEventMainThread; onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
        }

        Logger.d("SignSnapshotService onCreate");

        // Create a channel notification to turn the service into a
        // foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(5, new NotificationHelper(this).buildForegroundNotification());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Logger.d("SignSnapshotService onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            checkId = intent.getStringExtra("id");
            token = intent.getStringExtra("tab_message");
            // With a blank device id there is nothing to capture, so the service just keeps
            // running and waits for events.
            if (!StringUtils.isBlank(checkId)) {
                requestSnapshot();
            }
        }
        // Not recreated by the system after being killed, so a lost intent is not replayed.
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceSignRequest event) {
        if (null != event) {
            switch (event.getActionType()) {
                // Action 0 starts a fresh capture: old picture ids are dropped and any snapshot
                // request still in flight is cancelled by its URL before the new one goes out.
                case 0:
                    checkId = event.getDeviceId();
                    picIds = null;
                    HttpClient.cancel(ApiConfig.getInstance().getBaseUrl() +
                            "snapshot.action");
                    requestSnapshot(); // 发起请求
                    break;

                // Action 1 only supplies the record. If a snapshot already finished, its pictures
                // are submitted now; otherwise the snapshot success callback does it.
                case 1:
                    recordId = event.getSignId();
                    if (!TextUtils.isEmpty(picIds)) {
                        uploadPictures();
                    }
                    break;

                // Action 2 supplies both values directly, with no snapshot request.
                case 2:
                    recordId = event.getSignId();
                    picIds = event.getPicIds();
                    uploadPictures();
                    break;
                case 3:
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 请求抓拍
     */
    public void requestSnapshot() {

        RequestParams params = new RequestParams();
        if (null != token) {
            params.put("token", token);
        }

        params.put("id", checkId);

        SignApi.getInstance().getSnapshot(params, new ProgressDialogCallback<ShakeCheckEntity>() {

            @Override
            public void onStart() {
                super.onStart();
                EventBus.getDefault().post(new ShakeResult(0));
            }


            @Override
            protected void onSuccess(ShakeCheckEntity submitObj) {
                super.onSuccess(submitObj);
                if (null != submitObj) {
                    // Only a positive id counts as a captured picture; otherwise nothing is stored
                    // and no result event is posted.
                    if (submitObj.getId() > 0) {
                        picIds = String.valueOf(submitObj.getId());
                        EventBus.getDefault().post(new ShakeResult(1, submitObj));

                        if (!TextUtils.isEmpty(recordId)) {
                            uploadPictures();
                        }
                    }
                }
            }


            @Override
            protected void onSuccessError(String resultCode, String error_msg) {
                super.onSuccessError(resultCode, error_msg);
                EventBus.getDefault().post(new ShakeResult(2));
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                EventBus.getDefault().post(new ShakeResult(2));
            }
        });


    }

    /**
     * 提交抓拍图片
     */
    public void uploadPictures() {

        // Both ids are required. Callers may invoke this early and rely on the arrival of the
        // missing value to call it again.
        if (TextUtils.isEmpty(picIds) || TextUtils.isEmpty(recordId)) {
            return;
        }

        RequestParams params = new RequestParams();
        if (null != token) {
            params.put("token", token);
        }

        params.put("id", recordId);
        params.put("picsIds", picIds);
        SignApi.getInstance().updateSignInfo(params, new LoadingDialogCallback<CommonObj>() {
            @Override
            protected void onSuccess(CommonObj submitObj) {
                super.onSuccess(submitObj);
                // Clearing both ids keeps the same pictures from being submitted twice.
                recordId = null;
                picIds = null;
            }


            // A rejected submission is not retried; only transport failures go through
            // retryUpload.
            @Override
            protected void onSuccessError(String resultCode, String error_msg) {
                super.onSuccessError(resultCode, error_msg);
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                retryUpload();
            }
        });

    }

    private void retryUpload() {
        retryCount++;
        // retryCount reaches 1, 2 and 3 on the first three failures, each followed by another
        // attempt; after the fourth failure there is no retry.
        if (retryCount < 4) {
            // retry
            uploadPictures();
        }
    }

}
