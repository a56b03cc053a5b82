package com.rentanix.adlib.dravibex.util;

/** Stand-in: the loader settings of DravibexConfig under the SDK's short names, a() and b(). */
public final class a {

	private static final a INSTANCE = new a();

	public static a a() {
		return INSTANCE;
	}

	public boolean b() {
		return DravibexConfig.getInstance().getLoaderFlag();
	}
}
