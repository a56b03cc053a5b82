/*
 * Rotates between one AdLib banner and one Admixer banner held in a FrameLayout that the
 * constructor creates and stores in a static field. A Timer started in the constructor runs
 * toggleAd on the UI thread every 20 seconds, and a tap on the layout also toggles. toggleAd
 * alternates viewAdlib and viewAdmixer, each of which makes its own view visible, hides the other
 * and brings the shown one to the front. destroy detaches and releases both views and the AdLib
 * manager, then stops the timer.
 */
package com.tortevia.lib.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.admixer.AdInfo;
import com.admixer.AdView;
import com.admixer.AdViewListener;
import com.tortevia.lib.Constants;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibManager;

import java.util.Timer;
import java.util.TimerTask;

public class RotationAd2 {
	
	// 輪播間隔 20 秒
	public static final int THOUSAND_MIL_SEC = 1000;
	/**
	 * The period in milliseconds is TIMER_DELAY_SEC * THOUSAND_MIL_SEC = 20,000.
	 */
	public static final int TIMER_DELAY_SEC = 20;
	
	public static final int ADLIB = 2;
	public static final int ADMIXER = 3;

	/**
	 * Starting at ADMIXER makes the immediate first timer tick show AdLib.
	 */
	int curAdIndex = ADMIXER;
    
	AdlibManager amanager;
    AdlibAdViewContainer adlib;
    AdView adView_admixer;
    
	Activity mActivity;
	
	/**
	 * Static, so all instances share it. Each constructor replaces it with a new FrameLayout, and
	 * getmLayout returns the one made last.
	 */
	public static FrameLayout mLayout = null;
	
	// 廣告高度 (螢幕高度的 7.7%)
	int adHeight;
	
	public RotationAd2(Activity activity) {
		mActivity = activity;
		
		// Created without a parent; nothing in this class attaches it.
		mLayout = new FrameLayout(mActivity);
		
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		
		adHeight = (int)(metrics.heightPixels * 0.077);

		// Admixer is added before AdLib, so AdLib starts on top of the stack.
		initAdmixer();
		initAdlib();
		
		timer = new Timer();
	    // A delay of 0 toggles at once; destroy cancels the timer.
	    timer.scheduleAtFixedRate(task, 0, TIMER_DELAY_SEC * THOUSAND_MIL_SEC);
	    
		mLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
        		// A tap toggles once, when the finger lifts; returning true consumes every event.
        		if (event.getAction() == MotionEvent.ACTION_UP) {
        			toggleAd();
        		}
        		
        		return true;
            }
        });
	}
	
	// layout 參數未使用
	public RotationAd2(Activity activity, FrameLayout layout) {
		this(activity);
	}
	
	/**
	 * 初始化 AdLib
	 */
	public void initAdlib() {
		// The manager and container are made once, and later calls only re-add the container.
		if (adlib == null) {
			amanager = new AdlibManager(Constants.getProperty("AD_ADLIB"));
			amanager.onCreate(mActivity);
			adlib = new AdlibAdViewContainer(mActivity, false);
			amanager.bindAdsContainer(adlib);
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout.addView(adlib, params);
		adlib.setVisibility(View.VISIBLE);
		adlib.invalidate();
	}
	
	/**
	 * 初始化 Admixer
	 */
	public void initAdmixer() {
		
		// Unlike initAdlib, this always builds a new AdView and adds it to mLayout.
		AdInfo adInfo = new AdInfo(Constants.getProperty("AD_ADMIXER"));
		adInfo.setDefaultAdTime(0);

		// admixerView
		adView_admixer = new AdView(mActivity);
		adView_admixer.setAdInfo(adInfo, mActivity); 
		adView_admixer.setAdViewListener(new AdViewListener() {

			@Override
			public void onReceivedAd(String arg0, AdView arg1) {}
			
			@Override
			public void onFailedToReceiveAd(int arg0, String arg1, AdView arg2) {}
			
			@Override
			public void onClickedAd(String arg0, AdView arg1) {}
			
		});
		
		mLayout.addView(adView_admixer);
		adView_admixer.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("NewApi")
	public void viewAdlib() {
		
		curAdIndex = ADLIB;
		
		// admixerView
		if(adView_admixer != null) {
			// INVISIBLE keeps the Admixer view's space in the layout while AdLib is shown.
			adView_admixer.setVisibility(View.INVISIBLE);
		}
		
		// adlibView
		if (adlib != null) {

			mLayout.bringChildToFront(adlib);
			adlib.bringToFront();
			
			adlib.setVisibility(View.VISIBLE);
			
			mLayout.buildDrawingCache();
			adView_admixer.invalidate();
			mLayout.invalidate();
		} else {
			// Reached only when adlib is null, as after destroy; it recreates the manager and the
			// container.
			initAdlib();
		}
	}
	
	@SuppressLint("NewApi")
	public void viewAdmixer() {
		
		curAdIndex = ADMIXER;
		
		// adlibView
		if (adlib != null) {
			adlib.setVisibility(View.INVISIBLE);
		}
		
		// admixerView
		if (adView_admixer != null) {
			
			mLayout.bringChildToFront(adView_admixer);
			adView_admixer.bringToFront();
			
			adView_admixer.setVisibility(View.VISIBLE);
			
			mLayout.buildDrawingCache();
			adView_admixer.invalidate();
			mLayout.invalidate();
		} else {
			initAdmixer();
		}
	}
	
	Timer timer;
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			mActivity.runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					// An exception from toggleAd is printed here rather than thrown out of the
					// UI-thread runnable.
					try {
						toggleAd();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	@SuppressLint("NewApi")
	public void toggleAd() {
		if(curAdIndex == ADMIXER) {
					
			viewAdlib();
			
		} else {
			
			viewAdmixer();
		}
	}

	/**
	 * pause and resume do nothing, so the timer keeps toggling until destroy.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		// The views leave the shared layout and the AdLib manager is released.
		if(adlib != null) {
			mLayout.removeView(adlib);
			adlib = null;
		}
		if(adView_admixer != null) {
			mLayout.removeView(adView_admixer);
			adView_admixer.onDestroy();
			adView_admixer = null;
		}
		if(amanager != null) {
			amanager.onDestroy(mActivity);
			amanager = null;
		}
		
		if(task != null) {
			task.cancel();
			task = null;
		}
		
		if(timer != null) {
			timer.cancel();
			// purge removes cancelled tasks from the timer's queue.
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Returns the layout made by the most recent constructor call, or null if none has run.
	 */
	public static FrameLayout getmLayout() {
		return mLayout;
	}
}
