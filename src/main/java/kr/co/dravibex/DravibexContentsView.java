package kr.co.dravibex;

import android.content.Context;
import android.view.MotionEvent;

import com.rentanix.adlib.adrra.trid.OnNotifyListener;
import com.rentanix.adlib.adrra.trid.TriDContentsView;

/**
 * TriD 광고 출력을 위한 커스텀 View
 */
public class DravibexContentsView extends TriDContentsView {
	private boolean touchEnabled = true;

	/**
	 * Touch rectangle in pixels. A value of -1 or 0 means the rectangle is unset.
	 */
	private boolean touchAdMode = false;
	private float touchX = -1;
	private float touchY = -1;
	private float touchWidth = 0;
	private float touchHeight = 0;

	/**
	 * TriDContentsView 생성자
	 * 
	 * @param context
	 *            Context
	 * @param listener
	 *            OnNotifyListener
	 * @param enginePath
	 *            the engine's file
	 * @param localEngine
	 *            whether the engine came bundled
	 */
	public DravibexContentsView(Context context, OnNotifyListener listener, String enginePath, boolean localEngine) {
		super(context, null, null, null, listener, enginePath, false, localEngine);
	}


	/**
	 * 터치이벤트 처리여부 반환
	 * 
	 * @param event
	 *            MotionEvent
	 * @return boolean
	 */
	@Override
	public boolean canProcessTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if(this.touchAdMode){
			// If any rectangle value is unset, this falls back to touchEnabled. Otherwise only
			// touches inside the rectangle, edges included, are processed, and touchEnabled is
			// ignored.
			if(touchX == -1 || touchY == -1 || touchWidth == 0 || touchHeight == 0){
				return touchEnabled;
			}else{
				return (touchX <= x) && (x <= (touchX + touchWidth)) && (touchY <= y) && (y <= (touchY + touchHeight));
			}
		}else{
			return touchEnabled;
		}
	}

	/**
	 * 터치이벤트 처리여부 설정
	 * 
	 * @param enabled
	 *            enabled
	 */
	public void setTouchEnable(boolean enabled) {
		// Leaving ad mode makes the plain flag decide again.
		this.touchAdMode = false;
		this.touchEnabled = enabled;
	}

	/**
	 * Arguments are fractions of the view's size at call time. For example, width 400 and touchX
	 * 0.25 give x = 100 px. Called before layout, the size is 0, so the rectangle counts as unset.
	 */
	public void setTouchAdMode(boolean adMode, float touchX, float touchY, float touchWidth, float touchHeight){
		float width = getWidth();
		float height = getHeight();
		this.touchAdMode = adMode;
		this.touchX = width * touchX;
		this.touchY = height * touchY;
		this.touchWidth = width * touchWidth;
		this.touchHeight = height * touchHeight;
	}
}
