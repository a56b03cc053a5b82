package com.rentanix.adlib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the AdLib banner SDK (an ad service): a plain banner frame that shows which
 * network is up once AdlibManager binds it.
 */
public class AdlibAdViewContainer extends FrameLayout {

	final TextView label;

	public AdlibAdViewContainer(Context context, boolean unused) {
		super(context);
		setBackgroundColor(Color.rgb(40, 90, 160));
		label = new TextView(context);
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
