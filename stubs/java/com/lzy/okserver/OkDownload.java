// Stand-in for OkServer 2 (not served on Maven Central): holds the download tasks by tag and the folder they save into.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    /**
     * The default folder lies under the JVM temporary directory here, unlike OkServer, which
     * defaults to a download folder on external storage.
     */
    private String folder = new File(System.getProperty("java.io.tmpdir"), "download").getPath();
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task of this tag, made on first request. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Map<String, DownloadTask> tasks = INSTANCE.taskMap;
        synchronized (tasks) {
            DownloadTask task = tasks.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                tasks.put(tag, task);
            }
            return task;
        }
    }

    /** Makes tasks again for saved download records. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        Map<String, DownloadTask> taskMap = INSTANCE.taskMap;
        synchronized (taskMap) {
            for (Progress progress : progressList) {
                DownloadTask task = taskMap.get(progress.tag);
                if (task == null) {
                    task = new DownloadTask(progress);
                    taskMap.put(progress.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public DownloadTask getTask(String tag) {
        synchronized (taskMap) {
            return taskMap.get(tag);
        }
    }

    public Map<String, DownloadTask> getTaskMap() {
        synchronized (taskMap) {
            return new LinkedHashMap<>(taskMap);
        }
    }

    public void startAll() {
        for (DownloadTask task : getTaskMap().values()) {
            task.start();
        }
    }

    public DownloadTask removeTask(String tag) {
        synchronized (taskMap) {
            return taskMap.remove(tag);
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
