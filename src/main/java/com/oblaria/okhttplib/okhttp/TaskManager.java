/*
 * Singleton that cancels requests by the key of the page that issued them. It keeps no state,
 * scanning the shared client's dispatcher and reading the HttpRequest stored as each call's tag.
 */
package com.oblaria.okhttplib.okhttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * 功能：按发起请求的页面取消请求。页面销毁时调用removeTask(页面的key)。
 */
public class TaskManager {

    private static volatile TaskManager instance;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消这个key的页面发出的、尚未完成的可取消请求，它们的回调不再执行
     */
    public void removeTask(String httpTaskKey) {
        // Requests sent without a page key carry null and are never cancelled here.
        if (httpTaskKey == null) {
            return;
        }
        for (Call call : pendingCalls()) {
            HttpRequest request = (HttpRequest) call.request().tag();
            if (request != null && request.isCancelable() && httpTaskKey.equals(request.getHttpTaskKey())) {
                call.cancel();
            }
        }
    }

    //排队中和执行中的请求
    static List<Call> pendingCalls() {
        Dispatcher dispatcher = HttpManager.getInstance().getClient().dispatcher();
        // Queued then running calls are copied into a new list, so callers can cancel while
        // iterating.
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        return calls;
    }
}
