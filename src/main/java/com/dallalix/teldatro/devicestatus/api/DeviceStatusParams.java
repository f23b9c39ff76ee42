/*
 * Builds the form parameters for the device-status requests the same way CruiseRequestParams does.
 * Each static method fills a new authorized RequestParams, stores it in the shared static
 * httpClient and returns it.
 */
package com.dallalix.teldatro.devicestatus.api;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.util.StringUtils;

public class DeviceStatusParams extends AuthRequestFactory {

    public static RequestParams startDateParams(TaggedRequest httpCycleContext, String startDate) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("startDate", startDate);
        return httpClient;
    }

    /**
     * name is put without any check. status is skipped when blank, so no status filter is sent.
     */
    public static RequestParams deviceListParams(TaggedRequest httpCycleContext, int pageIndex, int pageSize, String status, String deviceName) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("name", deviceName);
        if (!StringUtils.isBlank(status)) {
            httpClient.put("status", status);
        }
        httpClient.put("pageNumber", pageIndex);
        httpClient.put("pageSize", pageSize);
        return httpClient;
    }

    /**
     * Paging uses the keys index and num here instead of pageNumber and pageSize. beforeNum is
     * fixed at -1.
     */
    public static RequestParams departmentDeviceParams(TaggedRequest httpCycleContext, String depId, int pageIndex, int pageSize, int type) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("depId", depId);
        httpClient.put("index", pageIndex);
        httpClient.put("num", pageSize);
        httpClient.put("type", type);
        httpClient.put("beforeNum", -1);
        return httpClient;
    }


    public static RequestParams departmentCountParams(TaggedRequest httpCycleContext, String
            depId, String depName, int offlineDevCount, int allDevCount) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("depId", depId);
        httpClient.put("depName", depName);
        httpClient.put("offlineDevCount", offlineDevCount);
        httpClient.put("allDevCount", allDevCount);
        return httpClient;
    }

    /**
     * A logType of -1 leaves out status. The other values, including userName, are always put.
     */
    public static RequestParams userLogParams(TaggedRequest httpCycleContext, String beginTime, String endTime, int logType, int pageSize, int pageNumber, String userName) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("startTime", beginTime);
        httpClient.put("endTime", endTime);
        if (logType != -1) {
            httpClient.put("status", logType);
        }
        httpClient.put("pageSize", pageSize);
        httpClient.put("pageNumber", pageNumber);
        httpClient.put("userName", userName);
        return httpClient;
    }
}
