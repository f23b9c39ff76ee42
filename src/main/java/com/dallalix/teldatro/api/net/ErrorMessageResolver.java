/*
 * Turns network result codes and connection statuses into user-facing strings read from resources,
 * and shows errors as toasts.
 */
package com.dallalix.teldatro.api.net;

import android.content.Context;

import com.oblaria.okhttplib.okhttp.ErrorTranslator;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.ErrorMessageUtil;
import com.teldatro.framework.util.ToastUtils;

/**
 * 网络错误翻译
 */
public class ErrorMessageResolver implements ErrorTranslator {
	private Context context;
	
	public ErrorMessageResolver(Context context){
		// Keeps the application context rather than the one passed in, so holding this object does
		// not keep an Activity alive; a null context throws here.
		this.context = context.getApplicationContext();
	}

	@Override
	public void handleUrl(String url) {
	}

	@Override
	public String translateResultCode(String errorCode) {
		// Result-code text comes from ErrorMessageUtil, not from the string resources used in
		// translateStatus.
		return ErrorMessageUtil.getErrorMessage(errorCode, context);
	}

	@Override
	public String translateStatus(int status) {
        String errorMsg;
        // STATUS_CONNECT_FAILED and STATUS_HTTP_ERROR share one message, and any status not listed
        // gets the same text as STATUS_UNKNOWN.
        switch (status) {
            case STATUS_CONNECT_FAILED:
                errorMsg = context.getString(R.string.connect_failed);
                break;
            case STATUS_PARSE_FAILED:
                errorMsg = context.getString(R.string.connect_parse_failed);
                break;
            case STATUS_UNKNOWN:
                errorMsg = context.getString(R.string.connect_unknown_failed);
                break;
            case STATUS_TIMEOUT:
                errorMsg = context.getString(R.string.connect_timeout);
                break;
            case STATUS_HTTP_ERROR:
                errorMsg = context.getString(R.string.connect_failed);
                break;
            default:
                errorMsg = context.getString(R.string.connect_unknown_failed);
                break;
        }
        return errorMsg;
	}

	@Override
	public void onError(int code, String msg) {
		// Shows the raw code and message as a toast on the application context.
		ToastUtils.show(context, "errorCode = " + code + "msg = " + msg);
	}

}
