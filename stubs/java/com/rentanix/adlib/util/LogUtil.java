package com.rentanix.adlib.util;

import android.util.Log;

/** Stand-in for the ad SDK's logger. */
public final class LogUtil {

	private static final LogUtil INSTANCE = new LogUtil();

	public static LogUtil getInstance() {
		return INSTANCE;
	}

	public void printException(Class<?> where, Exception e) {
		Log.w(where.getSimpleName(), e);
	}
}
