/*
 * Delivers device orientation from the orientation sensor to registered listeners. getInstance
 * hands out one shared helper, and startSensor registers that helper with the SensorManager on a
 * main-looper Handler. onSensorChanged then passes each event to every listener. mStarted keeps
 * start and stop paired, and listeners stay registered across a stop.
 */
package com.autonavi.map.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.realtimebus.MainApp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device orientation (azimuth, pitch, roll in degrees) from the orientation sensor, handed to
 * the registered listeners on the main thread while started.
 */
public class SensorHelper implements SensorEventListener {

    public interface SensorHelperListener {
        void sensorChanged(float degree, float pitch, float roll);
    }

    private static SensorHelper instance;
    /**
     * The list is copy-on-write, so listeners can be added or removed from inside sensorChanged
     * without breaking the loop in onSensorChanged.
     */
    private final CopyOnWriteArrayList<SensorHelperListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mStarted;

    public static synchronized SensorHelper getInstance() {
        if (instance == null) {
            instance = new SensorHelper();
        }
        return instance;
    }

    private SensorManager getSensorManager() {
        return (SensorManager) MainApp.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * @param delay a SensorManager.SENSOR_DELAY_* rate (1 is SENSOR_DELAY_GAME)
     */
    public void startSensor(int delay) {
        SensorManager sm = getSensorManager();
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (mStarted || sensor == null) {
            return;
        }
        // mStarted takes the result of registerListener, so a failed registration leaves it false
        // and a later call can try again.
        mStarted = sm.registerListener(this, sensor, delay, new Handler(Looper.getMainLooper()));
    }

    public void stopSensor() {
        if (mStarted) {
            getSensorManager().unregisterListener(this);
            mStarted = false;
        }
    }

    public void registerSensorListener(SensorHelperListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each event only once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterSensorListener(SensorHelperListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (SensorHelperListener l : mListeners) {
            l.sensorChanged(event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
