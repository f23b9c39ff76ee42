/*
 * Static builders for alarm requests. Each starts from authorized params tied to the caller's
 * TaggedRequest and adds only the fields the caller actually supplied. Blank strings and status
 * values other than 0 or 1 are left out rather than sent. Every builder assigns the shared static
 * params field and returns it, so the next builder call replaces that reference.
 */
package com.dallalix.teldatro.module.alarm.api;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.util.StringUtils;

public class AlarmRequestParams extends AuthRequestFactory {

    public static RequestParams buildAlarmListParams(TaggedRequest cycleContext, int handleType, int page, int limit, int alarmType) {
        params = createAuthorizedClient(cycleContext);
        //add params
        params.put("index", page * limit);
        params.put("num", limit);
        params.put("unhandled", handleType);
        // An alarmType of 0 or less sends no type filter.
        if (alarmType > 0) {
            params.put("alarmType", alarmType);
        }
        return params;
    }

    public static RequestParams buildAlarmIdParams(TaggedRequest cycleContext, String id, boolean mutilply) {
        params = createAuthorizedClient(cycleContext);
        //add params
        params.put(mutilply ? "alarmIds" : "alarmId", id);
        return params;
    }

    public static RequestParams buildDeviceInfoParams(TaggedRequest cycleContext, String id) {
        params = createAuthorizedClient(cycleContext);
        //add params
        if (!StringUtils.isBlank(id)) {
            params.put("id", id);
        }
        return params;
    }

    public static RequestParams buildDepParams(TaggedRequest cycleContext, String depId) {
        params = createAuthorizedClient(cycleContext);
        //add params
        if (!StringUtils.isBlank(depId)) {
            params.put("depId", depId);
        }
        return params;
    }

    public static RequestParams buildGroupStatusParams(TaggedRequest cycleContext, int groupStatus) {
        params = createAuthorizedClient(cycleContext);
        //add params
        if (groupStatus == 0 || groupStatus == 1) {
            params.put("groupStatus", groupStatus);
        }
        return params;
    }

    public static RequestParams buildDepStatusParams(TaggedRequest cycleContext, String depId, int depStatus) {
        params = createAuthorizedClient(cycleContext);
        //add params
        if (!StringUtils.isBlank(depId)) {
            params.put("depId", depId);
        }
        // As with groupStatus, a depStatus outside 0 and 1 is simply omitted.
        if (depStatus == 0 || depStatus == 1) {
            params.put("depStatus", depStatus);
        }
        return params;
    }

    public static RequestParams buildOneDeviceStatusParams(TaggedRequest cycleContext, String oneDeviceStatusId, int oneDeviceStatus) {
        params = createAuthorizedClient(cycleContext);
        //add params
        if (!StringUtils.isBlank(oneDeviceStatusId)) {
            params.put("oneDeviceStatusId", oneDeviceStatusId);
        }
        if (oneDeviceStatus == 0 || oneDeviceStatus == 1) {
            params.put("oneDeviceStatus", oneDeviceStatus);
        }
        return params;
    }

    /**
     * Every string argument is optional and is added only when not blank.
     */
    public static RequestParams buildConfigParams(TaggedRequest cycleContext, String ids, String depId, String allStatus, String targetUserId, boolean isAll, String weeks, String startTimeDep,
                                                  String stopTimeDep,
                                                  String startDateDep, String stopDateDep) {
        params = createAuthorizedClient(cycleContext);
        //add params
        if (!StringUtils.isBlank(ids)) {
            params.put("ids", ids);
        }
        if (!StringUtils.isBlank(depId)) {
            params.put("depId", depId);
        }
        if (!StringUtils.isBlank(allStatus)) {
            params.put("allStatus", allStatus);
        }

        // isAll overrides targetUserId with the literal "all", so a given targetUserId is ignored.
        if (isAll) {
            params.put("targetUserId", "all");
        } else {
            if (!StringUtils.isBlank(targetUserId)) {
                params.put("targetUserId", targetUserId);
            }
        }
        if (!StringUtils.isBlank(weeks)) {
            params.put("weeks", weeks);
        }
        if (!StringUtils.isBlank(startTimeDep)) {
            params.put("startTimeDep", startTimeDep);
        }
        if (!StringUtils.isBlank(stopTimeDep)) {
            params.put("stopTimeDep", stopTimeDep);
        }
        if (!StringUtils.isBlank(startDateDep)) {
            params.put("startDateDep", startDateDep);
        }
        if (!StringUtils.isBlank(stopDateDep)) {
            params.put("stopDateDep", stopDateDep);
        }
        return params;
    }

}
