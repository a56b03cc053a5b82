package com.rentanix.adlib;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the AdLib banner SDK (an ad service): binding a container shows a plain "AdLib"
 * banner in it and reports receipt (what 1) to the handler set with setAdsHandler.
 */
public class AdlibManager {

	private final String key;
	private Handler handler;
	private AdlibAdViewContainer container;

	public AdlibManager(String key) {
		this.key = key;
	}

	public void onCreate(Activity activity) {
	}

	public void setAdsHandler(Handler handler) {
		this.handler = handler;
	}

	public void bindAdsContainer(AdlibAdViewContainer container) {
		this.container = container;
		container.label.setText("AdLib banner " + (key == null ? "" : key));
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/** Stops the manager: its banner goes blank and nothing more is reported. */
	public void onDestroy(Activity activity) {
		handler = null;
		if (container != null) {
			container.label.setText("");
		}
	}
}
