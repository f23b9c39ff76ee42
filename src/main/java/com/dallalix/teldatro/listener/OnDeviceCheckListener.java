package com.dallalix.teldatro.listener;

import android.view.View;

/**
 * 类描述：设备列表item勾选事件
 */
public interface OnDeviceCheckListener {

    /**
     * @param view         the view that was tapped
     * @param position     the row
     * @param attachedData the device id of the row, or null where the list has none
     * @param isChecked    the new checked state
     */
    void onCheckChanged(View view, int position, String attachedData, boolean isChecked);
}
