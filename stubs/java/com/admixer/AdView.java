package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Admixer banner SDK (an ad service): a plain banner that shows "Admixer" and
 * reports receipt to its listener once it has its key and listener; a click reports a click.
 */
public class AdView extends TextView {

	private AdInfo info;
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(150, 70, 20));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setOnClickListener(v -> {
			if (listener != null) {
				listener.onClickedAd("admixer", this);
			}
		});
	}

	public void setAdInfo(AdInfo info, Activity activity) {
		this.info = info;
		setText("Admixer banner " + (info.key == null ? "" : info.key));
		report();
	}

	public void setAdViewListener(AdViewListener listener) {
		this.listener = listener;
		report();
	}

	private void report() {
		if (info != null && listener != null) {
			post(() -> {
				if (listener != null) {
					listener.onReceivedAd("admixer", this);
				}
			});
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	/** Stops the banner: it goes blank and reports nothing more. */
	public void onDestroy() {
		listener = null;
		setText("");
	}
}
