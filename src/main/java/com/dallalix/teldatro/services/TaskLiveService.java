/*
 * Minimal started service that only logs its start and destruction, and stops itself when the
 * app's task is removed from the recent-apps list.
 */
package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.teldatro.framework.util.LogUtils;

public class TaskLiveService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("Robin","Service Started");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("Robin","Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.e("Robin","END");
        // Stopping here ties the service's lifetime to the app task.
        this.stopSelf();
    }
}
