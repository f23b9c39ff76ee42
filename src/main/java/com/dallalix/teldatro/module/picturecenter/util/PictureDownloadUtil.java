package com.dallalix.teldatro.module.picturecenter.util;

import android.util.Log;

import com.b.a.j.e_2;
import com.dallalix.teldatro.module.picturecenter.listener.PictureActionListener;

import java.io.File;
import java.util.List;

/**
 * Static helper that queues one download per picture URL into storePath.
 */
public class PictureDownloadUtil {


    public static void downloadPictures(final String storePath, List<String> paths, final PictureActionListener listener) {

        // storePath is set before anything else, even when paths is null or empty.
        com.b.b.b_2.a().a(storePath);
        if (paths != null && paths.size() > 0) {
            cancelTasks(paths);
            for (String path : paths) {
                final String url = path;
                int index = path.lastIndexOf("/");
                if (index != -1) {
                    final String fileName = path.substring(index + 1, path.length());
                    com.b.b.a.b_2 task = com.b.b.b_2.a().b(url);
                    // A URL that already has a task is left as it is and gets no callbacks from
                    // this call.
                    if (task == null) {
                        com.b.a.k.b_2<File> httpRequest;
                        httpRequest = com.b.a.b_2.a(url);
                        com.b.b.b_2.a(url, httpRequest).a(1).b(fileName).a().a(new com.b.b.a.a_2(url) {
                            @Override
                            public void a(e_2 progress) {

                            }

                            @Override
                            public void c(e_2 progress) {
                                Log.v("DownloadUtil", "onError" + url);
                                listener.onDownloadFailed(url);
                                listener.onShareFailed(storePath + fileName);

                            }

                            @Override
                            public void b(e_2 progress) {

                            }

                            @Override
                            public void a(File outputFile, e_2 progress) {

                                Log.v("DownloadUtil", "onFinish" + url);
                                // The listener is told only when this value is exactly 1.0f and a
                                // listener was given.
                                if (progress.A == 1.0f) {
                                    if (listener != null) {
                                        listener.onShareFailed(storePath + fileName);
                                    }
                                }

                            }

                            @Override
                            public void d(e_2 progress) {

                            }

                        });

                    }

                }
            }

            // Runs once after every task is queued, and only when the list is non-empty.
            com.b.b.b_2.a().b();
        }
    }

    /**
     * Calls d once for each URL, in list order. A null list throws.
     */
    public static void cancelTasks(List<String> urls) {
        for (String task : urls) {
            com.b.b.b_2.a().d(task);
        }
    }
}
