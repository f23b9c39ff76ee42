/*
 * Maps an API error code string to a localized message from the context's resources: two known
 * codes get their own strings, and null or any other code falls back to error_str_null.
 */
package com.dallalix.teldatro.util;

import android.content.Context;

import com.dallalix.teldatro.R;

public class ErrorMessageUtil {

    /**
     *  根据接口返回的错误码 转换成对应的错误的提升字符串
     *
     *  @param errorCode
     *  @return String
     */
    public static String getErrorMessage(String errorCode, Context context) {

        String errorStr = "";
        if (errorCode != null) {
            // The String switch matches exactly and case-sensitively, so "duplicate" gets the
            // fallback; every branch assigns, so the initial empty string is never returned.
            switch (errorCode) {
                case "INVALID_PARAMETER":
                    errorStr = context.getResources().getString(R.string.parameter_not_valid);
                    break;
                case "DUPLICATE":// 标签已存在
                    errorStr = context.getResources().getString(R.string.contact_label_name_repetition);
                    break;
                default:
                    errorStr = context.getResources().getString(R.string.error_str_null);
                    break;
            }
        } else {
            errorStr = context.getResources().getString(R.string.error_str_null);
        }

        return errorStr;
    }
}
