/*
 * Lazily created singleton for the ticket queries. The list calls go through client.requestTyped
 * with IposTicket.class, so their callbacks receive List<IposTicket>. The number and search
 * lookups use client.request, and the single-ticket lookup builds its request by hand with a parse
 * key. Matching parameter sets come from TicketParams.
 */
package com.dallalix.teldatro.h.ticket;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.HttpRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketJsonModel;

import java.util.List;

public class TicketApi extends BaseApi {
    private volatile static TicketApi instance = null;

    private TicketApi() {
    }

    /**
     * Synchronized on the class for every call, so concurrent first calls still create only one
     * instance.
     */
    public static TicketApi getInstance() {
        synchronized (TicketApi.class) {
            if (instance == null) {
                instance = new TicketApi();
            }
        }
        return instance;
    }

    /**
     * 获取质检单列表
     * 
     * @param params
     * @param callback
     */
    public void getIposInfoList(RequestParams params, @NonNull ProgressDialogCallback<List<IposTicket>> callback) {
        // getIposInfoList and getIposList share IposTicket.class and the List<IposTicket> result
        // type; they differ only in action name.
        client.requestTyped("getIposInfoList.action", params, IposTicket.class, callback);
    }


    /**
     * 获取按编号
     * 
     * @param params
     * @param callback
     */
    public void getListNumber(RequestParams params, ProgressDialogCallback<TicketJsonModel> callback) {
        // Unlike the list calls, the result here is one TicketJsonModel, so no element class is
        // passed.
        client.request("getListNumber.action", params, callback);
    }


    /**
     * 搜索质检单
     * @param params
     * @param callback
     */
    public void getListNumberGoods(RequestParams params, ProgressDialogCallback<ListNumberGoodsEx> callback) {
        client.request("getListNumberGoods.action", params, callback);
    }

    public void getIposList(RequestParams params, ProgressDialogCallback<List<IposTicket>> callback){
        client.requestTyped("getIposList.action", params, IposTicket.class, callback);
    }


    /**
     * 获取单张质检单
     * @param params
     * @param callback
     */
    public void getSingleTicket(RequestParams params, ProgressDialogCallback<IposTicket> callback){
        // Skips client and builds the request directly with HttpRequest.RequestBuilder, passing "info" and
        // "getSingleInfo.action" in the chain.
        new HttpRequest.RequestBuilder().withCallback(callback)
                .withParams(params).withParseKey("info").withUrl("getSingleInfo.action").build().send();
    }
}
