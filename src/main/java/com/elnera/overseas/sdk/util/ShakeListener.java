/*
 * Calls onShake when the accelerometer reports a strong jolt. The listener registers itself with
 * the sensor as soon as it is constructed, so setOnShakeListener must come before the first jolt,
 * or onSensorChanged hits a null listener.
 */
package com.elnera.overseas.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The reading includes gravity, so a device at rest gives about 9.8. A reading of (30, 0,
		// 0) gives 30, which is above 2 × 9.80665 ≈ 19.6.
		if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
			onShakeListener.onShake();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
