package com.oblaria.okhttplib.okhttp.callback;

/**
 * 功能： 上传文件或下载文件的进度回调
 */
public class ProgressCallback {

    //开始
    public void onStart() {
    }

    /**
     * 进度变化的回调
     *
     * @param progress 进度
     * @param netSpeed 下载或上传速度
     */
    public void onProgress(int progress, long netSpeed) {
    }

    //完成
    public void onComplete() {
    }

    //错误回调
    public void onError() {
    }
}
