package com.dallalix.teldatro.api.net;

/**
 * 实现了空方法，子类可以根据需要覆盖空方法
 */
public class SimpleCallback<T> {

    /**
     * 请求开始时回调
     */
    public void onStart() {

    }

    /**
     * 服务器返回对象时回调
     * 
     * @param t
     */
    public void onSuccess(T t) {

    };

    /**
     * 返回对象和total数
     */
    public void onSuccessWithTotal(T t, Integer total) {

    }
    
    /**
     * 连接失败时回调
     * 
     * @param errorCode
     * @param msg
     */
    public void onFailure(int errorCode, String msg) {

    }

    /**
     * 服务器返回错误信息
     * @param errorMessage
     */
    public void onSuccessError(String errorMessage) {

    }
}
