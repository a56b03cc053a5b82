/*
 * Keeps its own Matrix and scale: pinches and drags both edit the matrix, a new bitmap resets
 * both, and every touch is passed on to the listener.
 */
package co.sydetia.gr10clashofclan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The viewer's page: shows a bitmap that a pinch zooms (1x to 4x) and a drag pans.
 */
public class Comic_ZoomableImageView extends ImageView {

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX, lastY;
	private Comic_OnImageTouchedListener touchedListener;
	private final ScaleGestureDetector scaler;

	public Comic_ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The new total is clamped to [1, 4] and turned into a step relative to the
				// current scale; e.g. scale 3 and a gesture factor of 2 give min(4, 6) / 3 = 4/3,
				// so scale ends at 4.
				float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				// Scaling about the focus point keeps the spot under the fingers in place.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(Comic_OnImageTouchedListener listener) {
		touchedListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		scale = 1f;
		matrix.reset();
		setImageMatrix(matrix);
		super.setImageBitmap(bm);
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaler.isInProgress() && scale > 1f) {
			// lastX and lastY move with each step, so each translation is the delta since the
			// previous event.
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
			lastX = event.getX();
			lastY = event.getY();
		}
		if (touchedListener != null) {
			touchedListener.onImageTouched(event);
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
