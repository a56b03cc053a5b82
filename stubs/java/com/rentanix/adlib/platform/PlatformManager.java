package com.rentanix.adlib.platform;

/** Stand-in for the ad SDK's platform settings: how many minutes before a virtual ad reloads. */
public final class PlatformManager {

	private static final PlatformManager INSTANCE = new PlatformManager();

	public final Settings settings = new Settings();

	public static PlatformManager getInstance() {
		return INSTANCE;
	}

	public static final class Settings {
		public int getVirtualReloadMinutes() {
			return 5;
		}
	}
}
