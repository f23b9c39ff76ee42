/*
 * Sends device requests through the client inherited from BaseApi: one registers a device with the
 * given parameters, and the other fetches a department's device MAC entries, with results typed as
 * TvDeviceModel.
 */
package com.dallalix.teldatro.api.device;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.TvDeviceModel;

import java.util.List;

public class DeviceApi extends BaseApi {

    public void registDevice(RequestParams params, @NonNull LoadingDialogCallback<Object> callback){
        client.request("registInfoDevice.action", params, callback);
    }

    /**
     * TvDeviceModel.class is passed so the callback can receive a List of TvDeviceModel rather
     * than raw data.
     */
    public void loadMacsByDepId(RequestParams params,@NonNull ProgressDialogCallback<List<TvDeviceModel>> callback){
        client.requestTyped("getMacsBydepId.action", params, TvDeviceModel.class, callback);
    }
}
