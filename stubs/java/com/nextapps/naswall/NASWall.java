package com.nextapps.naswall;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the NAS offer-wall SDK (an ad service): the wall is a plain dialog that names the
 * user it was opened for; it offers nothing.
 */
public final class NASWall {

	private static boolean testMode;

	private NASWall() {
	}

	public static void init(Activity activity, boolean test) {
		testMode = test;
	}

	public static void open(Activity activity, String userId) {
		new AlertDialog.Builder(activity).setTitle("NAS offer wall" + (testMode ? " (test)" : ""))
				.setMessage("NAS offer wall for user " + userId + ": no offers here")
				.setPositiveButton("Close", null).show();
	}
}
