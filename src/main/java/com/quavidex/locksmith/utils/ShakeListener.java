package com.quavidex.locksmith.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 摇一摇监听：监听加速度传感器，手机被用力摇动时回调 onShake（主线程）
 */
public class ShakeListener implements SensorEventListener {
    private static final String TAG = "ShakeListener";
    /**
     * A reading counts as a shake when the total acceleration is this many times gravity; a phone
     * at rest reads 1.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;

    /**
     * Starts listening at once.
     */
    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    /**
     * Registers for the accelerometer. A phone without one never reports a shake.
     */
    public void start() {
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            logShow("no accelerometer");
            return;
        }
        // Readings are delivered on the main thread, so onShake runs there.
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME,
                new Handler(Looper.getMainLooper()));
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY && mOnShakeListener != null) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
