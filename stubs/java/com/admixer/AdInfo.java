package com.admixer;

/** Stand-in for the Admixer banner SDK (an ad service): the app key of a banner. */
public class AdInfo {

	final String key;
	int defaultAdTime;

	public AdInfo(String key) {
		this.key = key;
	}

	public void setDefaultAdTime(int seconds) {
		defaultAdTime = seconds;
	}
}
