/*
 * Draws close, replay and sound button images from the app's assets onto a translucent surface
 * placed on top of its window, and turns taps on them into index callbacks. Button areas live in
 * buttonRects, keyed 0 for close, 1 for replay and 2 for sound, and getItemPath maps each key to
 * the asset path given through the setters. redraw paints every button normally. onTouchEvent
 * first repaints with the pressed button dimmed, then dispatchTouch reports a release inside a
 * button to the listener. Both painting methods lock the holder's canvas, clear it and post it
 * back.
 */
package kr.co.dravibex;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 닫기버튼, 사운드버튼, 리플레이버튼 렌더링을 담당한다.
 */
public class DravibexMenu extends SurfaceView {
	/**
	 * Paint alpha is on the 0 to 255 scale, so a pressed button is drawn at about 39 percent
	 * opacity.
	 */
	private final int alpha = 100; // 선택했을때 Alpha값

	/**
	 * Only keys 0, 1 and 2 resolve to an image path; any other key is drawn from an empty path.
	 */
	HashMap<Integer, Rect> buttonRects = new HashMap<Integer, Rect>();
	private DravibexActionListener listener;
	private Context context;

	/**
	 * Starts as density-independent units and is converted to pixels in the constructor.
	 */
	int iconSize = 35;
	
	boolean hasClosePath = false;
	boolean hasReplayPath = false;
	boolean hasSoundPath = false;

	SurfaceHolder holder;

	private String closePath = "";
	private String replayPath = "";
	private String soundPath = "";

	/**
	 * DravibexMenu를 생성한다.
	 *
	 * @param context Context
	 * @param listener DravibexActionListener
	 */
	public DravibexMenu(Context context, DravibexActionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		// For example, a density of 2.0 turns 35 into 70 pixels, and the cast drops any fraction.
		this.iconSize = (int)(this.iconSize * metrics.density);
		
		this.holder = getHolder();
		this.holder.setFormat(PixelFormat.TRANSLUCENT);
		// Together with the translucent format, this lets cleared areas show the content beneath
		// the menu.
		this.setZOrderOnTop(true);
	}

	/**
	 * 현재 설정된 버튼의 위치값을 기준으로 다시 그려준다. 
	 * 
	 */
	public final void redraw(){
		synchronized (this.holder) {
			Canvas canvas = this.holder.lockCanvas();
			try{
				if(canvas != null){
					// CLEAR wipes the previous frame, so a dimmed button from an earlier touch
					// does not linger.
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					if(this.buttonRects.size() != 0){
						Iterator<Integer> iter = this.buttonRects.keySet().iterator();
						while (iter.hasNext()) {
							Integer idx = iter.next();
							Rect rect = this.buttonRects.get(idx);
							this.drawMenuItem(canvas, this.getItemPath(idx), rect, null);
						}
					}
				}
			}finally{
				// lockCanvas returns null while the surface is not ready; then nothing is drawn or
				// posted.
				if(canvas != null){
					this.holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	
	/**
	 * 버튼의 Highlight 여부를 설정한다. 
	 * 
	 * @param x x 좌표
	 * @param y y 좌표
	 * @param action touch action
	 */
	public void setMenuAlpha(int x, int y, int action){
		Paint paint = new Paint();
		paint.setAlpha(this.alpha);

		synchronized (this.holder) {
			Canvas canvas = this.holder.lockCanvas();
			try{
				if(canvas != null){
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					if(this.buttonRects.size() != 0){
						Iterator<Integer> iter = this.buttonRects.keySet().iterator();
						while (iter.hasNext()) {
							Integer idx = iter.next();
							Rect rect = this.buttonRects.get(idx);
							// Only ACTION_DOWN inside a button dims it. An ACTION_UP redraws every
							// button at full opacity, which removes the highlight.
							if(rect.contains(x ,y) && action == MotionEvent.ACTION_DOWN){
								this.drawMenuItem(canvas, this.getItemPath(idx), rect, paint);
							}else{
								if(action != MotionEvent.ACTION_MOVE){
									this.drawMenuItem(canvas, this.getItemPath(idx), rect, null);
								}
							}
						}
					}
				}
			}finally{
				if(canvas != null){
					this.holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * The image is decoded from assets on every paint, scaled to iconSize and then stretched into
	 * rect. If the asset cannot be opened, that button is skipped.
	 */
	private void drawMenuItem(Canvas canvas, String itemPath, Rect rect, Paint paint){
		InputStream ims = null;
		AssetManager assetManager = this.context.getAssets();
		if(assetManager != null){
			try {
				ims = assetManager.open(itemPath);
				Bitmap bmp = BitmapFactory.decodeStream(ims);
				bmp= Bitmap.createScaledBitmap(bmp, this.iconSize, this.iconSize, true);
				canvas.drawBitmap(bmp, null, rect, paint);
				bmp.recycle();
			}catch (IOException ex){
				ex.printStackTrace();
			}finally{
				if (ims != null) {
					try {
						ims.close();
					}catch (IOException e){
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction(); // MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP

		// DownEvent Alpha설정
		if(action != MotionEvent.ACTION_MOVE){
			this.setMenuAlpha(x, y, action);
		}
		// Returns true for any event inside a button, so the view keeps receiving the gesture.
		return this.dispatchTouch(x, y, action);
	}

	// 터치이벤트 디스패칭
	private boolean dispatchTouch(int x, int y, int action) {
		synchronized (buttonRects) {
			if(this.buttonRects.size() != 0){
				Iterator<Integer> iter = this.buttonRects.keySet().iterator();
				while(iter.hasNext()){
					Integer idx = iter.next();
					Rect rect = this.buttonRects.get(idx);
					if(rect.contains(x ,y)){
						if(action == MotionEvent.ACTION_UP){
							// Only a release inside a button fires the callback, passing that
							// button's key.
							this.listener.onAction(idx);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 닫기버튼의 이미지 경로를 설정한다. <br/>
	 *
	 * @param path 이미지 경로
	 */
	public void setClosePath(String path) {
		this.hasClosePath = true;
		this.closePath = path;
	}

	/**
	 * 리플레이 버튼이미지의 경로를 설정한다. <br/>
	 *
	 * @param path 이미지 경로
	 */
	public void setReplayPath(String path) {
		this.hasReplayPath = true;
		this.replayPath = path;
	}

	/**
	 * 사운드 버튼이미지의 경로를 설정한다. <br/>
	 *
	 * @param path 이미지 경로
	 */
	public void setSoundPath(String path) {
		this.hasSoundPath = true;
		this.soundPath = path;
	}

	// 0: 닫기, 1: 리플레이, 2: 사운드
	private String getItemPath(int index){
		// An index outside 0 to 2 yields an empty path.
		String path = "";
		switch (index){
			case 0:
				path = this.closePath;
				break;
			case 1:
				path = this.replayPath;
				break;
			case 2:
				path = this.soundPath;
		}
		return path;
	}
}
