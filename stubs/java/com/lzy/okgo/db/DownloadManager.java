// Stand-in for OkGo 3 (not served on Maven Central): the saved download records, kept in memory while the app runs.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Progress> progresses = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(progresses.values());
    }

    public synchronized void replace(Progress progress) {
        progresses.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        progresses.remove(tag);
    }
}
