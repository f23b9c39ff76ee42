/*
 * Shared client for handover book requests. getInstance creates the one instance lazily under a
 * class lock. The count request builds an absolute URL from the application's server address,
 * while the search request passes a relative action name and asks for HandoverBookSearch items.
 * Both requests report through a ProgressDialogCallback.
 */
package com.dallalix.teldatro.api.handover;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.handover.HandoverBookSearch;

import java.util.List;

public class HandoverBookApi extends BaseApi{


    public static final String serverUrlMain = "http://203.0.113.10:8088/shopweb-support";
    public static final String serverUrlBackup = "http://203.0.113.11:8089/shopweb-support";


    public static String getSupportBaseUrl() {
        return BaseApplication.getServerAddress();
    }

    private HandoverBookApi() {
    }

    private volatile static HandoverBookApi instance = null;

    /**
     * The null check and the creation both run inside the class lock, so concurrent first calls
     * still produce a single instance.
     */
    public static HandoverBookApi getInstance(){
        synchronized (HandoverBookApi.class){
            if(null == instance){
                instance = new HandoverBookApi();
            }
            return instance;
        }
    }


    public void loadHandoverBookNum(RequestParams params, ProgressDialogCallback<String> dialogCallback){
        // The base address is read from BaseApplication on each call, so a changed server address
        // takes effect on the next request.
        client.request(getSupportBaseUrl() + "handoverBook/HandoverBookStatistical/getHandoverBookNumById",params,dialogCallback);
    }

    public void loadHandoverBookSearchs(RequestParams params, ProgressDialogCallback<List<HandoverBookSearch>> dialogCallback){
        client.requestTyped("getHandoverBookSearchs.action",params,HandoverBookSearch.class,dialogCallback);
    }
}
