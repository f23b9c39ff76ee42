/*
 * Singleton gateway for the video module's server calls. Each method forwards caller-built
 * RequestParams and a callback to the inherited client, under either a fixed action name or a URL
 * the caller gives to requestUrl. VideoParams builds the parameters, and the callbacks that
 * presenters pass in handle every response.
 */
package com.dallalix.teldatro.module.video.api;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.video.model.DayInfo;
import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;

import java.util.List;

public class VideoApi extends BaseApi {

    private static volatile VideoApi instance;

    private VideoApi() {
    }

    /**
     * The class lock guards creation, so concurrent first calls still produce one instance. The
     * lock is taken on every call, not only the first.
     */
    public static VideoApi getInstance() {
        synchronized (VideoApi.class) {
            if (instance == null) {
                instance = new VideoApi();
            }
        }
        return instance;
    }


    /**
     * 获取视频比特率
     */
    public void getBitrate(RequestParams params, LoadingDialogCallback<DayInfo> callback) {
        client.request("getBitrate.action", params, callback);
    }

    /**
     * 获取月视频列表
     *
     * @param params   id time
     */
    public void getDeviceMonthRec(RequestParams params, ProgressDialogCallback<DayInfo> callback) {
        client.request("getDeviceMonthRec.action", params, callback);
    }

    /**
     * 获取每天视频记录
     */
    public void getDayRecord(RequestParams params, JsonResponseHandler callback) {
        client.request("getDeviceDayRec.action", params,callback);
    }

    /**
     * 获取设备图片列表
     * <p>
     * id index num
     */
    public void getDevicePictureList(RequestParams params, ProgressDialogCallback<List<ShakeCheckEntity>> callback) {

        // This is the only method here that calls requestTyped, passing ShakeCheckEntity.class to
        // name the element type of the expected list.
        client.requestTyped("getDevicePictureList.action", params, ShakeCheckEntity.class, callback);
    }

    /**
     * The caller supplies the full request target here; VideoPresenter passes an absolute URL
     * built from the configured base URL.
     */
    public void requestUrl(String reqUrl, RequestParams params, LoadingDialogCallback<VideoDownLoadResult> callback) {
        client.request(reqUrl, params, callback);
    }
}
