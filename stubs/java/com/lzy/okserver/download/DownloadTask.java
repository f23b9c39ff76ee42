// Stand-in for OkServer 2 (not served on Maven Central): downloads one URL into the OkDownload folder with OkHttp, keeps its Progress and tells its listeners.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private boolean paused;
    private boolean running;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        String name = request.getUrl();
        // The name is the text after the URL's last slash, query included, unlike OkServer, which
        // fills an unset name from the response headers once the download starts.
        progress.fileName = name.substring(name.lastIndexOf('/') + 1);
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Keeps the record in the DownloadManager, so restore can make the task again. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /** Queues the download unless it is already waiting, running or finished; a paused one goes on. */
    public void start() {
        synchronized (this) {
            // A task that was never saved is started anyway in this stub, unlike OkServer, which
            // throws an IllegalStateException when save() was not called before start().
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
                return;
            }
            paused = false;
            post(new Event() {
                @Override
                public void on(DownloadListener listener) {
                    listener.onStart(progress);
                }
            });
            if (running) {
                // the worker has not stopped yet and goes on
                progress.status = Progress.LOADING;
                return;
            }
            progress.status = Progress.WAITING;
            running = true;
        }
        OkDownload.getInstance().getExecutor().execute(this);
    }

    public synchronized void pause() {
        paused = true;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            progress.speed = 0;
            save();
            postProgress();
        }
    }

    /** Stops the download and forgets it; the downloaded file is deleted when asked. */
    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        post(new Event() {
            @Override
            public void on(DownloadListener listener) {
                listener.onRemove(progress);
            }
        });
    }

    /** Stops the worker when paused; true when it must stop. */
    private synchronized boolean stopIfPaused() {
        if (paused) {
            running = false;
        }
        return paused;
    }

    @Override
    public void run() {
        if (stopIfPaused()) {
            return;
        }
        File folder = new File(progress.folder);
        folder.mkdirs();
        File file = new File(folder, progress.fileName);
        progress.filePath = file.getPath();
        progress.status = Progress.LOADING;
        progress.exception = null;
        // No Range header is sent and the file is rewritten from its start, unlike OkServer, which
        // resumes a paused download from the bytes already on disk.
        Request request = new Request.Builder().url(progress.url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            progress.totalSize = response.body().contentLength();
            progress.currentSize = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastSize = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopIfPaused()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 300) {
                        progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastSize = progress.currentSize;
                        progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                        postProgress();
                    }
                }
            }
            progress.totalSize = progress.currentSize;
            progress.fraction = 1.0f;
            progress.speed = 0;
            synchronized (this) {
                progress.status = Progress.FINISH;
                running = false;
            }
            save();
            final File done = file;
            post(new Event() {
                @Override
                public void on(DownloadListener listener) {
                    listener.onProgress(progress);
                    listener.onFinish(done, progress);
                }
            });
        } catch (Exception e) {
            synchronized (this) {
                progress.status = Progress.ERROR;
                running = false;
            }
            progress.speed = 0;
            progress.exception = e;
            save();
            post(new Event() {
                @Override
                public void on(DownloadListener listener) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            });
        }
    }

    private void postProgress() {
        post(new Event() {
            @Override
            public void on(DownloadListener listener) {
                listener.onProgress(progress);
            }
        });
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(final Event event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> current;
                synchronized (listeners) {
                    current = new ArrayList<>(listeners.values());
                }
                for (DownloadListener listener : current) {
                    event.on(listener);
                }
            }
        });
    }
}
