/*
 * Answers whether the device has a default sensor of a given type, through one lazily created,
 * process-wide instance that holds the application context's SensorManager.
 */
package com.autonavi.common.utils.device;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Tells which sensors the device has.
 */
public class HardWireCheck {

    private static HardWireCheck instance;
    private final SensorManager mSensorManager;

    private HardWireCheck(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized HardWireCheck getInstance(Context context) {
        if (instance == null) {
            instance = new HardWireCheck(context);
        }
        return instance;
    }

    public boolean hasSensorFeature(int sensorType) {
        // False when the system gave no SensorManager, so callers need no null check of their own.
        return mSensorManager != null && mSensorManager.getDefaultSensor(sensorType) != null;
    }
}
