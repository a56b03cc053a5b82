/*
 * Each run reads and resets the recorder's peak and reports it rounded to whole decibels.
 */
package kr.co.dravibex.sensor;

import java.util.TimerTask;

/**
 * The level task of a MicRecorder: the loudest amplitude since the last run, in decibels of full
 * scale (0 down to about -90), or -90 when nothing records.
 */
public class MicLevelTask extends TimerTask {

	private final MicRecorder mic;

	public MicLevelTask(MicRecorder mic) {
		this.mic = mic;
	}

	@Override
	public void run() {
		int amplitude = 0;
		if (mic.recorder != null) {
			try {
				amplitude = mic.recorder.getMaxAmplitude();
			} catch (IllegalStateException e) {
				amplitude = 0;
			}
		}
		// E.g. 3277 gives 20*log10(0.1) = -20; 0, no recorder, or a recorder not recording gives
		// -90.
		double level = amplitude > 0 ? 20 * Math.log10(amplitude / 32767.0) : -90;
		mic.listener.onSensorChanged("MIC", String.valueOf(Math.round(level)));
	}
}
