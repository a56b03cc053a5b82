package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the GCM client library (push registration): push is a service of its own, so
 * register only keeps a local id, and getRegistrationId answers it ("" before register).
 */
public final class GCMRegistrar {

	private static final String PREFS = "gcm_standin";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	/**
	 * Keeps the id at once, whereas GCM's register delivers it later, asynchronously.
	 */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString("regId", "standin-" + senderIds[0] + "-" + context.getPackageName()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
