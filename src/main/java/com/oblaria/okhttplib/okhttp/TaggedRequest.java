package com.oblaria.okhttplib.okhttp;

/**
 * 功能：发起请求的页面或服务。它的key标记由它发出的请求，页面销毁时
 * TaskManager.removeTask(key)按这个key取消尚未完成的请求。
 */
public interface TaggedRequest {

    /**
     * @return 标记请求的key，每个页面或服务各不相同
     */
    String getHttpTaskKey();
}
