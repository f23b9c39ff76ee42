/*
 * Static builders for video request parameters. Each one starts from
 * createAuthorizedClient(context), puts the device id under "id" plus any keys specific to that
 * method, and returns the result. Every builder stores its object in the static params field
 * inherited from AuthRequestFactory before filling it, so that field holds whichever set was built
 * last.
 */
package com.dallalix.teldatro.module.video.api;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.util.StringUtils;

public class VideoParams extends AuthRequestFactory {


    public static RequestParams paramsWithTime(TaggedRequest context, String id, String time) {
        params = createAuthorizedClient(context);
        params.put("id", id);
        params.put("time", time);
        return params;
    }

    /**
     * Strips every hyphen from time, so A-B-C is sent as ABC. A null, empty or blank time leaves
     * the time key out entirely rather than sending an empty value.
     */
    public static RequestParams paramsWithTrimmedTime(TaggedRequest context, String id, String time) {
        params = createAuthorizedClient(context);
        params.put("id", id);
        if (!StringUtils.isBlank(time)) {
            if (time.contains("-")) {
                time = time.replaceAll("-", "");
            }
            params.put("time", time);
        }
        return params;
    }

    /**
     * Always sends index "0" and num "4" as strings, the keys documented for getDevicePictureList.
     */
    public static RequestParams paramsWithIndex(TaggedRequest context, String id) {
        params = createAuthorizedClient(context);
        params.put("id", id);
        params.put("index", "0");
        params.put("num", "4");
        return params;
    }


    public static RequestParams paramsWithRange(TaggedRequest context, String id, String startTime, String endTime) {
        params = createAuthorizedClient(context);
        params.put("id", id);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;
    }


    public static RequestParams paramsWithId(TaggedRequest context, String id) {
        params = createAuthorizedClient(context);
        params.put("id", id);
        return params;
    }
}
