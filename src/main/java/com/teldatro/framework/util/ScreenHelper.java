/*
 * Detects shakes from the accelerometer and reports them to one listener. start() registers this
 * object with the sensor service at game rate, and stop() unregisters it. For each reading, the
 * magnitude over the three axes is compared with a threshold, and a shake less than a second after
 * the last counted one is ignored. The enabled flag only gates the callback.
 */
package com.teldatro.framework.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测 (加速度传感器)
 * <p>
 * start() registers for the accelerometer and stop() unregisters. While disabled, shakes are
 * still measured but not reported.
 */
public class ScreenHelper implements SensorEventListener {

    /**
     * Acceleration (m/s², gravity included) above which a reading counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 19f;

    /**
     * Shakes closer together than this (ms) are reported once.
     */
    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager sensorManager;

    private ShakeListener shakeListener;

    /**
     * Starts true, so the listener is told about shakes as soon as start() has been called.
     */
    private boolean enabled = true;

    /**
     * Wall-clock time of the last reading that passed both checks. It starts at 0, so the first
     * strong reading counts.
     */
    private long lastShakeTime;

    public ScreenHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void start() {
        // The service may be missing, and a device without an accelerometer has no default sensor.
        // In either case start() does nothing and no shakes arrive.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Length of the acceleration vector, which is about 9.8 at rest. A reading of 3, 4, 18
        // gives about 18.7 and is dropped; 10, 10, 15 gives about 20.6 and counts.
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        if (acceleration < SHAKE_THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShakeTime < SHAKE_INTERVAL) {
            return;
        }
        // This is set before the enabled check, so a shake while disabled still starts a new
        // one-second quiet period.
        lastShakeTime = now;
        if (enabled && shakeListener != null) {
            shakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ShakeListener {
        void onShake();
    }
}
