package com.rentanix.adlib.dravibex.util;

/** Stand-in for the ad SDK's loader settings: the engine comes bundled (a local engine). */
public final class DravibexConfig {

	private static final DravibexConfig INSTANCE = new DravibexConfig();

	public static DravibexConfig getInstance() {
		return INSTANCE;
	}

	public boolean getLoaderFlag() {
		return true;
	}
}
