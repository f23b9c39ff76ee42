package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.model.Device;

/**
 * Alarm detail screen: the alarm's device loaded for playback (isAudio as requested), load errors,
 * and through AlarmMessageView the result of marking the alarm handled.
 */
public interface AlarmDetailView extends AlarmMessageView {

    void onDeviceLoaded(Device device, boolean isAudio);

    void showError(String message);
}
