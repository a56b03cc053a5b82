package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the TNK offer-wall SDK (an ad service): the wall is a plain dialog that names the
 * user it was opened for; it offers nothing.
 */
public final class TnkSession {

	private static String userName = "";

	private TnkSession() {
	}

	public static void setUserName(Context context, String name) {
		userName = name;
	}

	public static void showAdList(Activity activity, String title) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage("TNK offer wall for user " + userName + ": no offers here")
				.setPositiveButton("Close", null).show();
	}
}
