package com.dallalix.teldatro.gson;

import android.content.Context;
import com.dallalix.teldatro.util.StringUtils;

import java.io.Serializable;

/**
 * Envelope of a server reply: the result code ("ok" or an error code) and the data of type T.
 */
public class BaseNetData<T> implements Serializable {

    private String result;

    private T data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Whether the server answered "ok". The callers show their own message when it did not.
     */
    public boolean isSucceed(Context context) {
        return StringUtils.isOk(result);
    }
}
