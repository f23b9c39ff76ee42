/*
 * Queues and starts downloads of picture URLs into one folder through the shared OkDownload
 * instance, and reports each URL's outcome to a PictureActionListener. downloadPictures sets the
 * folder and removes any existing tasks for the same URLs. It then registers a new task per URL,
 * named after the URL's last path segment, and starts all tasks. An error reports onDownloadFailed
 * with the URL and onShareFailed with the local path. A finish at fraction 1.0 reports
 * onShareFailed with the local path.
 */
package com.dallalix.teldatro.module.picturecenter.util;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.dallalix.teldatro.module.picturecenter.listener.PictureActionListener;

import java.io.File;
import java.util.List;

public class PictureDownloadUtil {


    public static void downloadPictures(final String storePath, List<String> paths, final PictureActionListener listener) {

        // The folder is set on the shared instance, so it applies to tasks created after this
        // call.
        com.lzy.okserver.OkDownload.getInstance().setFolder(storePath);
        // A null or empty list does nothing, and no tasks are started.
        if (paths != null && paths.size() > 0) {
            // The same URLs' tasks are removed first, so getTask below normally returns null and
            // each URL gets a fresh task.
            cancelTasks(paths);
            for (String path : paths) {
                final String url = path;
                int index = path.lastIndexOf("/");
                // A path without a slash is skipped, with no task and no callback.
                if (index != -1) {
                    // Example: "pics/2/a.jpg" has its last slash at index 6, giving "a.jpg". The
                    // listener receives storePath joined directly to "a.jpg".
                    final String fileName = path.substring(index + 1, path.length());
                    // Tasks are keyed by URL, the same key removeTask uses.
                    com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(url);
                    if (task == null) {
                        com.lzy.okgo.request.GetRequest<File> httpRequest;
                        httpRequest = com.lzy.okgo.OkGo.get(url);
                        // Each task gets priority 1 and is saved before its listener is
                        // registered; the listener is tagged with the URL.
                        com.lzy.okserver.OkDownload.request(url, httpRequest).priority(1).fileName(fileName).save().register(new com.lzy.okserver.download.DownloadListener(url) {
                            @Override
                            public void onStart(Progress progress) {

                            }

                            @Override
                            public void onError(Progress progress) {
                                Log.v("DownloadUtil", "onError" + url);
                                if (listener != null) {
                                    listener.onDownloadFailed(url);
                                    listener.onShareFailed(storePath + fileName);
                                }

                            }

                            @Override
                            public void onProgress(Progress progress) {

                            }

                            @Override
                            public void onFinish(File outputFile, Progress progress) {

                                Log.v("DownloadUtil", "onFinish" + url);
                                // Only a finish with fraction exactly 1.0 reaches the listener;
                                // any other finish is only logged.
                                if (progress.fraction == 1.0f) {
                                    if (listener != null) {
                                        listener.onShareFailed(storePath + fileName);
                                    }
                                }

                            }

                            @Override
                            public void onRemove(Progress progress) {

                            }

                        });

                    }

                }
            }

            // startAll starts every task held by the shared instance, not only the ones added in
            // this call.
            com.lzy.okserver.OkDownload.getInstance().startAll();
        }
    }

    /**
     * Removes each URL's task from the shared instance; the list must not be null.
     */
    public static void cancelTasks(List<String> urls) {
        for (String task : urls) {
            com.lzy.okserver.OkDownload.getInstance().removeTask(task);
        }
    }
}
