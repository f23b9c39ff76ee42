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
		// Keeps the application context so this translator holds no Activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void handleUrl(String url) {
	}

	@Override
	public String translateResultCode(String errorCode) {
		return ErrorMessageUtil.getErrorMessage(errorCode, context);
	}

	@Override
	public String translateStatus(int status) {
        String errorMsg;
        // 1001 and 1005 share one message, and any status not listed gets the same text as 1003.
        switch (status) {
            case 1001:
                errorMsg = context.getString(R.string.connect_failed);
                break;
            case 1002:
                errorMsg = context.getString(R.string.connect_parse_failed);
                break;
            case 1003:
                errorMsg = context.getString(R.string.connect_unknown_failed);
                break;
            case 1004:
                errorMsg = context.getString(R.string.connect_timeout);
                break;
            case 1005:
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
		// Shows the raw code and message, not the translated text.
		ToastUtils.show(context, "errorCode = " + code + "msg = " + msg);
	}

}
