package com.dallalix.teldatro.devicestatus.api;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.util.StringUtils;

/**
 * Each factory reassigns the inherited httpClient field to a new authorized client before filling
 * and returning it.
 */
public class DeviceStatusParams extends AuthRequestFactory {

    public static q startDateParams(f_2 httpCycleContext, String startDate) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("startDate", startDate);
        return httpClient;
    }

    public static q deviceListParams(f_2 httpCycleContext, int pageIndex, int pageSize, String status, String deviceName) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // name is always sent, even when null or empty. status is only sent when it is not blank.
        httpClient.a("name", deviceName);
        if (!StringUtils.isBlank(status)) {
            httpClient.a("status", status);
        }
        httpClient.a("pageNumber", pageIndex);
        httpClient.a("pageSize", pageSize);
        return httpClient;
    }

    public static q departmentDeviceParams(f_2 httpCycleContext, String depId, int pageIndex, int pageSize, int type) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("depId", depId);
        // Paging goes under the keys index and num here, not pageNumber and pageSize.
        httpClient.a("index", pageIndex);
        httpClient.a("num", pageSize);
        httpClient.a("type", type);
        // beforeNum is always -1, whatever the caller passes.
        httpClient.a("beforeNum", -1);
        return httpClient;
    }


    public static q departmentCountParams(f_2 httpCycleContext, String
            depId, String depName, int offlineDevCount, int allDevCount) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("depId", depId);
        httpClient.a("depName", depName);
        httpClient.a("offlineDevCount", offlineDevCount);
        httpClient.a("allDevCount", allDevCount);
        return httpClient;
    }

    public static q userLogParams(f_2 httpCycleContext, String beginTime, String endTime, int logType, int pageSize, int pageNumber, String userName) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("startTime", beginTime);
        httpClient.a("endTime", endTime);
        // A logType of -1 leaves status out. Any other value is sent as status.
        if (logType != -1) {
            httpClient.a("status", logType);
        }
        httpClient.a("pageSize", pageSize);
        httpClient.a("pageNumber", pageNumber);
        // userName is always sent, even when null or empty.
        httpClient.a("userName", userName);
        return httpClient;
    }
}
