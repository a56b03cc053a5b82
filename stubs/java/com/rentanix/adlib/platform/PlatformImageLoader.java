package com.rentanix.adlib.platform;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the ad SDK's image loader: shows an assets://path image in an ImageView. */
public final class PlatformImageLoader {

	private static final PlatformImageLoader INSTANCE = new PlatformImageLoader();

	public static PlatformImageLoader getInstance() {
		return INSTANCE;
	}

	public void displayImage(String uri, ImageView view) {
		try (InputStream in = view.getContext().getAssets().open(uri.substring("assets://".length()))) {
			view.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
