package com.admixer;

/** Stand-in for the Admixer banner SDK (an ad service): banner callbacks. */
public interface AdViewListener {

	void onReceivedAd(String adapterName, AdView view);

	void onFailedToReceiveAd(int errorCode, String adapterName, AdView view);

	void onClickedAd(String adapterName, AdView view);
}
