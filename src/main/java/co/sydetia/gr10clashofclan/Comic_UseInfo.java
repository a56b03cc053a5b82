/*
 * Shows its layout and waits; the close button finishes it with no result set, so the caller sees
 * RESULT_CANCELED.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The viewer's help screen: how to turn pages, zoom and use the menu. Its close button returns.
 */
public class Comic_UseInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_useinfo);
		findViewById(R.id.useinfo_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
