/*
 * Collects one request's inputs in separate stores read by HttpRequest: ordered text parts, file
 * parts, an optional JSON body, and the page key that TaskManager cancels by. Number and boolean
 * overloads store String.valueOf, so 1.0 becomes "1.0" and true becomes "true".
 */
package com.oblaria.okhttplib.okhttp;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：一次请求的参数。文字参数以表单提交，有文件时改为multipart，
 * 设置了JSON时以JSON作为请求体。
 */
public class RequestParams {

    //文字参数，同名参数后放的覆盖先放的
    private final List<Part> parts = new ArrayList<>();
    //要上传的文件
    private final List<Part> files = new ArrayList<>();
    private JSONObject jsonBody;
    //发起请求的页面的key，页面销毁时按它取消请求
    private String httpTaskKey;

    public RequestParams() {
    }

    /**
     * @param taggedRequest 发起请求的页面或服务，为null时请求不随页面取消
     */
    public RequestParams(TaggedRequest taggedRequest) {
        // With no tagged page the key stays null, and removeTask never matches a null key, though
        // cancel and cancelAll still do.
        if (taggedRequest != null) {
            this.httpTaskKey = taggedRequest.getHttpTaskKey();
        }
    }

    public void put(String key, String value) {
        // Replaces in place, keeping the first position: put("a","1"), put("b","2"), put("a","3")
        // leaves a=3, b=2.
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getKey().equals(key)) {
                parts.set(i, new Part(key, value));
                return;
            }
        }
        parts.add(new Part(key, value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        // Files are never deduplicated; two puts under one key add two parts.
        files.add(new Part(key, file));
    }

    //同一个key下上传多个文件
    public void put(String key, List<File> fileList) {
        if (fileList != null) {
            for (File file : fileList) {
                files.add(new Part(key, file));
            }
        }
    }

    /**
     * 以JSON作为请求体提交，文字参数和文件不再提交
     */
    public void setJsonBody(JSONObject json) {
        this.jsonBody = json;
    }

    public List<Part> getParts() {
        return parts;
    }

    List<Part> getFiles() {
        return files;
    }

    JSONObject getJsonBody() {
        return jsonBody;
    }

    String getHttpTaskKey() {
        return httpTaskKey;
    }
}
