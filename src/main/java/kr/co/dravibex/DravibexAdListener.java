/*
 * Dravibex calls at most one of onReceiveAd or onFailedToReceiveAd per shown ad.
 */
package kr.co.dravibex;

import com.rentanix.adlib.AdError;

/**
 * Receives what becomes of a requested ad: received, failed, an interaction the ad reports, a
 * click through to its landing, and its close.
 */
public interface DravibexAdListener {

	void onReceiveAd();

	/**
	 * Dravibex passes DRAVIBEX_NO_PAK or NO_AD.
	 */
	void onFailedToReceiveAd(AdError error);

	void onReceivedInteraction(String msg);

	void onClicked();

	void onClosed();
}
