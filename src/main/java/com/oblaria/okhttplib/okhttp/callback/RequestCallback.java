/*
 * Parses responses whose top-level result field signals success and routes them to one of three
 * hooks. All JSON work in deliverResponse sits in one try block, so any parse or conversion
 * exception ends in onFailure with the parse-failed status, and no success hook runs. The choice
 * between onSuccess and onSuccessError is made only after that block.
 */
package com.oblaria.okhttplib.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.ErrorTranslator;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.support.JsonResponseParser;

/**
 * 功能：按服务器的通用格式{"result":"ok","data":...,"total":n}解析的回调。
 * result为ok时data(或请求给出的解析字段)按T解析后交给onSuccess，带total时交给onSuccess(data, totals)；
 * 否则交给onSuccessError(结果码, 翻译后的文字)。
 */
public class RequestCallback<T> extends ResultCallback<T> {

    //没有指定解析字段时解析的字段
    static final String DATA_KEY = "data";

    /**
     * 带总数的成功结果，默认交给onSuccess(data)
     */
    protected void onSuccess(T data, Integer totals) {
        // Forwards to onSuccess(data), so subclasses that ignore totals can override only that
        // one.
        onSuccess(data);
    }

    /**
     * 服务器返回了ok以外的结果码
     */
    protected void onSuccessError(String errorCode, String errorMsg) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(String response, String parseKey, Class dataClass) {
        String result;
        Object data = null;
        Integer total = null;
        try {
            JSONObject json = JSON.parseObject(response);
            result = JsonResponseParser.getString(json, "result");
            // The comparison ignores case, so "OK" also counts as success. Any other value,
            // including a null result, skips both the data and the total lookups.
            if ("ok".equalsIgnoreCase(result)) {
                String key = parseKey != null ? parseKey : DATA_KEY;
                data = convertData(response, json, key, dataClass);
                // A top-level total takes priority. Otherwise a total is looked up inside the data
                // object, and only when the converted data is a List.
                if (json.containsKey("total")) {
                    total = JsonResponseParser.getInteger(json, "total");
                } else if (data instanceof java.util.List && json.get(key) instanceof JSONObject
                        && json.getJSONObject(key).containsKey("total")) {
                    // a list sent as one page {"total":n,"data":[...]} carries its total inside
                    total = JsonResponseParser.getInteger(json.getJSONObject(key), "total");
                }
            }
        } catch (Exception e) {
            onFailure(ErrorTranslator.STATUS_PARSE_FAILED,
                    HttpManager.getInstance().translateStatus(ErrorTranslator.STATUS_PARSE_FAILED));
            return;
        }
        // The code is passed to the error hook as given, null included.
        if (!"ok".equalsIgnoreCase(result)) {
            onSuccessError(result, HttpManager.getInstance().translateResultCode(result));
        } else if (total != null) {
            onSuccess((T) data, total);
        } else {
            onSuccess((T) data);
        }
    }
}
