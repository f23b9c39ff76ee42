/*
 * Stamps request parameters with fixed common fields and an MD5 signature. The signed string is
 * the app secret, then each parameter's key followed by its value in list order, then the secret
 * again; DigestUtil hashes it and the result is stored under "_sig". signParamsSorted sorts the
 * parts by key first, so its signature does not depend on the order values were put, while
 * signParams uses whatever order getParts gives.
 */
package com.oblaria.okhttplib.okhttp.platform;

import android.annotation.SuppressLint;

import com.oblaria.okhttplib.okhttp.Part;
import com.oblaria.okhttplib.okhttp.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 功能: 签名类，为发出的请求添加签名
 */

public class RequestSigner {

    private static final String appKey = "YOUR_APP_KEY";
    private static final String appSecret = "YOUR_APP_SECRET";

    @SuppressLint("SimpleDateFormat")
    private static String formatTimestamp(Date date) {
        // A new formatter per call avoids sharing one SimpleDateFormat, which is not thread-safe;
        // the pattern gives 14 digits from year to second in the default time zone.
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    /**
     * Request 请求时必传的参数,新建RequestParams，并把必须参数传入
     *
     * @return 添加必须参数以后的实体类
     */
    public static RequestParams buildParams(String method) {
        RequestParams params = new RequestParams();
        params.put("_aid", "YOUR_APP_ID");
        params.put("_sm", "md5");
        params.put("_requestMode", "post");
        params.put("_version", "v1");
        params.put("_timestamp", formatTimestamp(new Date()));
        params.put("_mt", method);
        params.put("_akey", "YOUR_APP_KEY");
        return params;
    }

    /**
     * Request 请求时必传的参数,把必须参数传入到传进来的Params中.
     * 参数RequestParams params:请求参数的实体类.
     * 参数String method:方法名.
     *
     * @return 带有必须参数的RequestParams.
     */
    protected static RequestParams addCommonParams(RequestParams params, String method) {
        params.put("_aid", "YOUR_APP_ID");
        params.put("_sm", "md5");
        params.put("_requestMode", "post");
        params.put("_version", "v1");
        // The timestamp records when the parameters are prepared, not when the request is sent.
        params.put("_timestamp", formatTimestamp(new Date()));
        params.put("_mt", method);
        params.put("_akey", "YOUR_APP_KEY");
        return params;
    }

    /**
     * 给请求参数添加签名
     *
     * @param params 请求的参数
     * @return 添加签名后的参数
     */
    public static RequestParams signParams(RequestParams params) {
        StringBuilder builder = new StringBuilder();
        builder.append(appSecret);
        List<Part> parts = params.getParts();
        // With no parts the signed string is just the secret twice.
        if (!com.oblaria.okhttplib.utils.ListUtils.isEmpty(parts)) {
            for (Part part : parts) {
                builder.append(part.getKey()).append(part.getValue());
            }
        }

        builder.append(appSecret);

        String sign = DigestUtil.digest("md5", builder.toString());
        // Put after the digest is taken, so the signature never covers itself.
        params.put("_sig", sign);
        return params;
    }

    /**
     * 按参数名排序后给请求参数添加签名
     *
     * @return 添加签名后的RequestParams
     */
    protected static RequestParams signParamsSorted(RequestParams params) {
        StringBuilder builder = new StringBuilder();
        builder.append(appSecret);
        List<Part> parts = params.getParts();
        if (!com.oblaria.okhttplib.utils.ListUtils.isEmpty(parts)) {
            // Sorting follows String.compareTo, so uppercase letters come before '_' and '_'
            // before lowercase: keys "b", "_mt", "A" sort as "A", "_mt", "b". Collections.sort is
            // stable, so duplicate keys keep their order.
            Collections.sort(parts, new PartComparator());
            for (Part part : parts) {
                builder.append(part.getKey()).append(part.getValue());
            }
        }

        builder.append(appSecret);

        String sign = DigestUtil.digest("md5", builder.toString());
        params.put("_sig", sign);
        return params;
    }
}
