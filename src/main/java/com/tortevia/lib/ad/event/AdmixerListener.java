/*
 * Logs under the tag "AdmixerListener" with the banner index, so the log lines of a rotation's
 * banners can be told apart; it changes no state.
 */
package com.tortevia.lib.ad.event;

import android.util.Log;

import com.admixer.AdView;
import com.admixer.AdViewListener;

/**
 * The Admixer listener of one banner of a rotation: it keeps the banner's index in the
 * rotation's lists and logs the callbacks that a rotation passes on.
 */
public class AdmixerListener implements AdViewListener {

	private final int index;

	public AdmixerListener(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public void onReceivedAd(String adapterName, AdView view) {
		Log.d("AdmixerListener", "received " + index);
	}

	@Override
	public void onFailedToReceiveAd(int errorCode, String adapterName, AdView view) {
		// The error code is logged as received, without interpretation.
		Log.d("AdmixerListener", "failed " + index + " " + errorCode);
	}

	@Override
	public void onClickedAd(String adapterName, AdView view) {
		Log.d("AdmixerListener", "clicked " + index);
	}
}
