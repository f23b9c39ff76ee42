package com.teldatro.framework.widgets.wheelview;

/**
 * Hears the current item of a WheelView change.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
