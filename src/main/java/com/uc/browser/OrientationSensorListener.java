/*
 * Sets the camera's shutterMode from the first two sensor values. A y value above 7 sets it false;
 * otherwise an x value above 7 sets it true; neither leaves it unchanged.
 */
package com.uc.browser;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationSensorListener implements SensorEventListener {
	private ActivityCamera camera;
	
	OrientationSensorListener(ActivityCamera camera) {
		super();
		this.camera = camera;
	}
    
	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		// y is tested first, so x = 8 and y = 8 gives false.
		if (y > 7.0f) {
			camera.shutterMode = false;
		} else if (x > 7.0f) {
			camera.shutterMode = true;
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
