/*
 * Holds public state that DravibexViewLoader fills and MicLevelTask reads; it starts nothing
 * itself.
 */
package kr.co.dravibex.sensor;

import android.content.Context;
import android.media.MediaRecorder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The microphone as a level sensor: DravibexViewLoader records into dirPath and schedules
 * levelTask, which reports the recorder's level as "MIC".
 */
public class MicRecorder {

	public String dirPath;
	/**
	 * Null until set by its user; MicLevelTask reports -90 meanwhile.
	 */
	public MediaRecorder recorder;
	public Timer timer;
	public TimerTask levelTask;
	final SensorListener listener;

	public MicRecorder(Context context, SensorListener listener) {
		this.dirPath = context.getCacheDir().getPath() + "/dravibex";
		this.listener = listener;
	}
}
