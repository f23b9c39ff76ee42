// Stand-in for the com.downloader.core download singleton (no artifact on Maven Central holds this name): hands each URL to an OkServer download task.
package com.downloader.core;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;

import java.io.File;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url) {
        OkDownload.request(url, OkGo.<File>get(url)).save().start();
    }
}
