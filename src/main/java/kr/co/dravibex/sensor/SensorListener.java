/*
 * Callback that receives one sensor reading as a type name and a string value.
 */
package kr.co.dravibex.sensor;

/** Receives a sensor reading: ORIENTATION or ROTATION_VECTOR (comma-separated values) or MIC (a level). */
public interface SensorListener {
	void onSensorChanged(String type, String value);
}
