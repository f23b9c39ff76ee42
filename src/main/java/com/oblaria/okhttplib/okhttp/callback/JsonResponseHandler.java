package com.oblaria.okhttplib.okhttp.callback;

import com.oblaria.okhttplib.okhttp.ResultCallback;

/**
 * 功能：页面最常用的回调。不给类型参数(或给String)时onSuccess收到响应的JSON文字，
 * 由页面自己解析；给出类型参数时收到按它解析的整个响应。
 */
public class JsonResponseHandler<T> extends ResultCallback<T> {
}
