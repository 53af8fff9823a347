/*
 * Turns accelerometer readings into shake callbacks: the constructor registers for events at once,
 * onSensorChanged compares each accepted sample with the previous one, and stop unregisters and
 * clears the timing. The last accepted sample is kept in the mLast fields between events.
 */
package cn.nordalor.ui.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听器：监听加速度传感器，手机晃动够快时回调onShake()。
 * start()开始监听，stop()停止监听。
 */
public class ShakeListener implements SensorEventListener {
    /** 速度阈值，晃动速度超过它就算摇了一次 */
    private static final int SPEED_THRESHOLD = 3000;
    /** 两次检测的最短间隔(毫秒) */
    private static final int UPDATE_INTERVAL_TIME = 70;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private float mLastX, mLastY, mLastZ;
    private long mLastUpdateTime;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Listening begins during construction; shakes are still only reported once a callback is
        // set with setOnShakeListener.
        start();
    }

    /** 开始监听 */
    public void start() {
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /** 停止监听 */
    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // With the time back at 0, the first sample after a restart only records a baseline
        // instead of being compared with an old reading.
        mLastUpdateTime = 0;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - mLastUpdateTime;
        // Samples arriving within 70 ms of the last accepted one are dropped and do not update the
        // stored values.
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 第一次只记下当前值
        if (mLastUpdateTime != 0) {
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;
            // Speed is the change in acceleration divided by elapsed milliseconds, times 10000: a
            // change of 21 over 70 ms gives 21 / 70 × 10000 = 3000, just reaching the threshold.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            if (speed >= SPEED_THRESHOLD && mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
        mLastUpdateTime = currentTime;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 摇一摇的回调 */
    public interface OnShakeListener {
        void onShake();
    }
}
