/*
 * Callback interface that hands a touch MotionEvent to a listener.
 */
package co.sydetia.gr10clashofclan;

import android.view.MotionEvent;

public interface Comic_OnImageTouchedListener {

	void onImageTouched(MotionEvent m);

}
