package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the ad engine's loader: installs the engine of the given version, named by its
 * source path, as the file <filesDir>/tridadrra<version>, then posts what 0 (start the contents)
 * to the message handler. A loader that could not install reports state 2 to the state handler.
 */
public class TriDLoader {

	private final String enginePath;
	private final boolean localEngine;
	private final int state;

	public TriDLoader(Context context, Handler msgHandler, String engineVersion, String source, Handler stateHandler, boolean localEngine) {
		this.localEngine = localEngine;
		File engine = new File(context.getFilesDir(), "tridadrra" + engineVersion);
		boolean installed;
		try (FileWriter w = new FileWriter(engine)) {
			w.write("engine " + engineVersion + " from " + source + "\n");
			installed = source != null && !source.isEmpty();
		} catch (IOException e) {
			installed = false;
		}
		enginePath = installed ? engine.getPath() : "";
		state = installed ? 1 : 2;
		(installed ? msgHandler : stateHandler).sendEmptyMessage(0);
	}

	public boolean ready() {
		return state == 1;
	}

	public int getState() {
		return state;
	}

	public String getEnginePath() {
		return enginePath;
	}

	public boolean isLocalEngine() {
		return localEngine;
	}
}
