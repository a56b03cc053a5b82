/*
 * Does not register itself: a user registers it with the public sensorManager and sensor, and each
 * event is forwarded as text.
 */
package kr.co.dravibex.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's orientation ("ORIENTATION") or rotation vector ("ROTATION_VECTOR") sensor; sensor is
 * null where the device has none. Each reading goes to the listener as comma-separated values.
 */
public class OrientationSensor implements SensorEventListener {

	public final SensorManager sensorManager;
	public final Sensor sensor;
	private final String type;
	private final SensorListener listener;

	@SuppressWarnings("deprecation")
	public OrientationSensor(Context context, String type, SensorListener listener) {
		this.type = type;
		this.listener = listener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Any type other than "ROTATION_VECTOR" selects the deprecated orientation sensor, though
		// type itself is reported unchanged.
		sensor = sensorManager.getDefaultSensor("ROTATION_VECTOR".equals(type) ? Sensor.TYPE_ROTATION_VECTOR : Sensor.TYPE_ORIENTATION);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		StringBuilder b = new StringBuilder();
		for (float v : event.values) {
			// Commas go only between values: [1.0, 2.5, -3.0] gives "1.0,2.5,-3.0".
			b.append(b.length() > 0 ? "," : "").append(v);
		}
		listener.onSensorChanged(type, b.toString());
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
