/*
 * Same flow as RequestCallback, but success is judged by the parsed stat object instead of a
 * result string. Parsing, the stat lookup and data conversion share one try block, so any
 * exception reports the parse-failed status through onFailure. The three onSuccess overloads chain
 * downward, so a subclass overrides whichever level it needs.
 */
package com.oblaria.okhttplib.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.ErrorTranslator;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.platform.Stat;
import com.oblaria.okhttplib.okhttp.support.JsonResponseParser;

/**
 * 功能：开放平台接口的回调，响应带"stat"状态信息。
 * stat的code不为0时交给onSuccessError(stat)；否则data(或请求给出的解析字段)按T解析，
 * 连同stat交给onSuccess(data, stat)，带total时交给onSuccess(data, stat, totals)。
 */
public class StatRequestCallback<T> extends ResultCallback<T> {

    //默认交给onSuccess(data)
    protected void onSuccess(T data, Stat stat) {
        onSuccess(data);
    }

    //默认交给onSuccess(data, stat)
    protected void onSuccess(T data, Stat stat, Integer totals) {
        onSuccess(data, stat);
    }

    protected void onSuccessError(Stat stat) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(String response, String parseKey, Class dataClass) {
        Stat stat;
        Object data = null;
        Integer total = null;
        try {
            JSONObject json = JSON.parseObject(response);
            stat = JsonResponseParser.parseStat(json);
            // A missing stat counts as success too, so such responses still deliver data, with a
            // null stat.
            if (stat == null || stat.getCode() == 0) {
                data = convertData(response, json, parseKey != null ? parseKey : RequestCallback.DATA_KEY, dataClass);
                // Only a top-level total is read here; no total inside the data object is looked
                // for.
                if (json.containsKey("total")) {
                    total = JsonResponseParser.getInteger(json, "total");
                }
            }
        } catch (Exception e) {
            onFailure(ErrorTranslator.STATUS_PARSE_FAILED,
                    HttpManager.getInstance().translateStatus(ErrorTranslator.STATUS_PARSE_FAILED));
            return;
        }
        if (stat != null && stat.getCode() != 0) {
            onSuccessError(stat);
        } else if (total != null) {
            onSuccess((T) data, stat, total);
        } else {
            onSuccess((T) data, stat);
        }
    }
}
