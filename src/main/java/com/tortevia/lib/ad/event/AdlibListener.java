/*
 * Holds only a fixed banner index and adds no message handling of its own to Handler.
 */
package com.tortevia.lib.ad.event;

import android.os.Handler;

/**
 * The AdLib handler of one banner of a rotation: it keeps the banner's index in the rotation's
 * lists.
 */
public class AdlibListener extends Handler {

	private final int index;

	public AdlibListener(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
