package com.rentanix.adlib.adrra.trid;

/** Stand-in for the ad engine's callback: an engine event and its data, answered with 0. */
public interface OnNotifyListener {
	int onNotify(String event, String data);
}
