/*
 * Hands the raw response text to onSuccess first, then checks the result field to decide where the
 * data field's text goes. Because onSuccess runs before parsing, a body that is not valid JSON
 * reaches onSuccess and then onFailure with the parse-failed status.
 */
package com.oblaria.okhttplib.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.ErrorTranslator;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.oblaria.okhttplib.okhttp.support.JsonResponseParser;

/**
 * 功能：不解析数据类型的回调。响应文字先交给onSuccess，再按通用格式
 * {"result":"ok","data":...}检查：ok时data的文字交给onDataSuccess，否则交给onSuccessError。
 */
public class StringRequestCallback extends JsonResponseHandler {

    protected void onDataSuccess(String data) {
    }

    protected void onSuccessError(String errorCode, String errorMsg) {
    }

    @Override
    protected void deliverResponse(String response, String parseKey, Class dataClass) {
        onSuccess(response);
        String result;
        String data = null;
        try {
            JSONObject json = JSON.parseObject(response);
            result = JsonResponseParser.getString(json, "result");
            // The field comes back as text, so an object or array arrives as its JSON string, and
            // a missing field gives null.
            data = json.getString(parseKey != null ? parseKey : RequestCallback.DATA_KEY);
        } catch (Exception e) {
            onFailure(ErrorTranslator.STATUS_PARSE_FAILED,
                    HttpManager.getInstance().translateStatus(ErrorTranslator.STATUS_PARSE_FAILED));
            return;
        }
        if ("ok".equalsIgnoreCase(result)) {
            onDataSuccess(data);
        } else {
            onSuccessError(result, HttpManager.getInstance().translateResultCode(result));
        }
    }
}
