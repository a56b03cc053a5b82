/*
 * Runs once per requested page and reads and writes the viewer's shared statics: index, uriString,
 * bitmaps and stack.
 */
package co.sydetia.gr10clashofclan;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * Loads one page of the episode that Comic_SmallViewer shows into its window of bitmaps (slot 4
 * is the current page), then takes the page off the viewer's list of requested pages.
 */
public class Comic_SmallntThread extends Thread {

	private final int page;
	private final String base;

	public Comic_SmallntThread(int page, String base) {
		this.page = page;
		this.base = base;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			// E.g. a base ending in "/ep/" and page 7 fetch "/ep/007.jpg"; the whole entity is
			// buffered before decoding.
			HttpEntity entity = new DefaultHttpClient().execute(new HttpGet(String.format("%s%03d.jpg", base, page))).getEntity();
			bitmap = BitmapFactory.decodeStream(new Comic_GridDetail.FlushedInputStream(new BufferedHttpEntity(entity).getContent()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// E.g. index 10 and page 12 give slot 6; pages outside the nine slots, or pages of an
		// episode the viewer has left, are dropped.
		int slot = page - Comic_SmallViewer.index + 4;
		if (bitmap != null && slot >= 0 && slot < 9 && base.equals(Comic_SmallViewer.uriString)) {
			Comic_SmallViewer.bitmaps[slot] = bitmap;
		}
		// This runs even when the load failed, so the page can be requested again.
		for (int k = 0; k < 9; k++) {
			if (Comic_SmallViewer.stack[k] == page) {
				Comic_SmallViewer.stack[k] = 0;
			}
		}
	}
}
