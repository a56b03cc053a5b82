/*
 * Rotates banner ads from two networks, AdLib and Admixer, stacked in one FrameLayout, and shows a
 * full-screen image dialog that moves the banner to the top while it is open. The constructors
 * build the ad views through initAdlib and initAdmixer, then start a Timer whose task runs
 * toggleAd on the UI thread every 20 seconds. toggleAd alternates between viewAdlib and
 * viewAdmixer, and each one picks the next view of its network and brings it to the front.
 * urHttpSiteDna shows the dialog and calls viewAdShowTop, and dismissing the dialog calls
 * viewAdShowBottom, which moves the banner back after a random delay. pause releases the AdLib
 * views, the next viewAdlib recreates them, and destroy stops the timer and empties the layouts.
 */
package com.tortevia.lib.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admixer.AdInfo;
import com.admixer.AdView;
import com.tortevia.lib.Constants;
import com.tortevia.lib.R;
import com.tortevia.lib.ad.event.AdmixerListener;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Comic_RotationAd5 {
	
	/**
	 * Values stored in curAdIndex to record which network was shown last; toggleAd compares
	 * against ADLIB.
	 */
	public static final int ADLIB = 2;
	public static final int ADMIXER = 3;

	/**
	 * Each constructor overwrites these from the ADLIB_CNT and ADMIXER_CNT properties. Because
	 * they are static, a new instance changes the count that every existing instance uses in its
	 * index modulo.
	 */
	static int ADLIB_COUNT = 12;
	static int ADMIXER_COUNT = 1;
    
	Dialog dialog;

	/**
	 * Position in adlibList of the AdLib view brought forward last. viewAdlib advances it before
	 * use, so with more than one view the first one shown is index 1.
	 */
	int adlibIndex = 0;
	int admixerIndex;

    /**
     * adlibList and amanagerList are filled together, so the manager at index i is bound to the
     * container at index i. pause sets adlibList to null to mark the AdLib views as released.
     */
    List<AdlibAdViewContainer> adlibList;
    List<AdlibManager> amanagerList;
    List<AdView> admixerList;
    
    /**
     * Holds ADLIB or ADMIXER for the network shown last. The second constructor leaves it at 0, so
     * its first toggleAd goes to viewAdlib.
     */
    int curAdIndex;
    
    boolean isLoadAdlib = false;
    boolean isLoadAdmixer = false;
    /**
     * True from OpenADFull until the dialog is dismissed. While it is set, every toggleAd also
     * calls viewAdShowTop, because invalidateView has just moved the banner back to the bottom.
     */
    boolean isFullAd = false;
    
    Activity mActivity = null;
	
	DisplayMetrics displayMetrics = null;
	int realWidth = 0;
	int realHeight = 0;
	
	FrameLayout mHeaderLayout = null;
	LinearLayout mHeaderGoldInfoLayout = null;
	
	FrameLayout mLayout = null;
	FrameLayout mLayout2 = null;
	LinearLayout mLayoutImgBtn = null;
	/**
	 * Chooses the placement rules in viewAdShowTop and viewAdShowBottom by comparison with
	 * Constants.AD_MYEVENT and Constants.AD_SMALLVIEWER.
	 */
	int mLayoutImgBtnType = 0;
	LinearLayout mLayoutWebView = null;
	
	LinearLayout mLayoutBannerMenu = null;
	
	/**
	 * View ids used as RelativeLayout ABOVE anchors for AD_SMALLVIEWER. Only the first constructor
	 * sets them; otherwise they stay 0.
	 */
	int mLayoutId = 0;
	int mLayoutId2 = 0;
	
	/**
	 * Rotation period of 20,000 ms.
	 */
	public static final int TIMERDELAY = 1000 * 20;
	
	Timer timer = null;
	/**
	 * Runs on the Timer's background thread, so it passes toggleAd to the UI thread, where views
	 * may be changed.
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toggleAd();
				}
			});
		}
	};

	// 廣告高度 (螢幕高度的 7.7%)
	int adHeight;
	
	/**
	 * Constructor for layouts that use id anchors. i_id and i_id2 are the AD_SMALLVIEWER anchors,
	 * and i_layout3 is the banner menu that the placement methods move between them.
	 */
	public Comic_RotationAd5(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type, int i_id, int i_id2, LinearLayout i_layout3) {
		
    	// Integer.parseInt throws NumberFormatException if either property value is not a number,
    	// and this happens before any view is built.
    	ADLIB_COUNT = Integer.parseInt(Constants.getProperty("ADLIB_CNT"));
    	ADMIXER_COUNT = Integer.parseInt(Constants.getProperty("ADMIXER_CNT"));
    	
		mActivity = activity;
		mLayout = layout;
		mLayout2 = i_layout;
		mLayoutImgBtn = i_btn;
		mLayoutImgBtnType = i_type;
		mLayoutId = i_id;
		mLayoutId2 = i_id2;
		mLayoutBannerMenu = i_layout3;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		
		// Banner height in pixels is 7.7% of the screen height, truncated: a 1920-pixel screen
		// gives (int)147.84 = 147.
		adHeight = (int)(metrics.heightPixels * 0.077);

		initAdlib();
		initAdmixer();
		
		// Starting from ADLIB makes the immediate first timer tick show Admixer.
		curAdIndex = ADLIB;
		
		timer = new Timer();
	    // A delay of 0 runs the first toggle at once. Later runs follow every TIMERDELAY at a
	    // fixed rate until destroy cancels the timer.
	    timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
	}

	/**
	 * Variant that stores the header layouts and makes the ad layout visible at once. It sets no
	 * anchor ids and leaves curAdIndex at 0.
	 */
	public Comic_RotationAd5(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type, FrameLayout h_layout, LinearLayout h_gi_layout) {
		
    	ADLIB_COUNT = Integer.parseInt(Constants.getProperty("ADLIB_CNT"));
    	ADMIXER_COUNT = Integer.parseInt(Constants.getProperty("ADMIXER_CNT"));
    	
		mActivity = activity;
		mLayout = layout;
		mLayout2 = i_layout;
		mLayoutImgBtn = i_btn;
		mLayoutImgBtnType = i_type;
		mHeaderLayout = h_layout;
		mHeaderGoldInfoLayout = h_gi_layout;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		
		adHeight = (int)(metrics.heightPixels * 0.077);

		mLayout.setVisibility(View.VISIBLE);
		mLayout.invalidate();

		initAdlib();
		initAdmixer();
		
		timer = new Timer();
	    timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
	}

	/**
	 * 初始化 AdLib
	 */
	public void initAdlib() {
		// Views and managers are created only when the list is absent, which is on the first call
		// or after pause. Each manager gets the AD_ADLIB key, is started with onCreate and is
		// bound to its own container.
		if (adlibList == null) {

			adlibList = new ArrayList<AdlibAdViewContainer>();
			amanagerList = new ArrayList<AdlibManager>();

			for(int i = 0; i < ADLIB_COUNT; i++) {
				AdlibManager _amanager = new AdlibManager(Constants.getProperty("AD_ADLIB"));
				_amanager.onCreate(mActivity);
				
				AdlibAdViewContainer adView_adlib = new AdlibAdViewContainer(mActivity, false);
				_amanager.bindAdsContainer(adView_adlib);

				adlibList.add(adView_adlib);
				amanagerList.add(_amanager);
			} // for
		}
		
		// Each container is attached to mLayout here, bottom-aligned and adHeight tall. A
		// container must not already have a parent, because ViewGroup.addView rejects a child that
		// has one.
		for(AdlibAdViewContainer adView_adlib : adlibList) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.addView(adView_adlib, params);

			adView_adlib.setVisibility(View.VISIBLE);
			adView_adlib.invalidate();
		}
	}
	
	/**
	 * 初始化 Admixer
	 */
	public void initAdmixer() {
		
		// Built once per instance. admixerList is never reset, so hideAdmixer, showAdmixer, pause
		// and resume all iterate the views made here.
		if (admixerList == null) {

			admixerList = new ArrayList<AdView>();

			for(int i = 0; i < ADMIXER_COUNT; i++) {
				AdInfo adInfo = new AdInfo(Constants.getProperty("AD_ADMIXER"));
				adInfo.setDefaultAdTime(0);

				AdView adView_admixer = new AdView(mActivity);
				adView_admixer.setAdInfo(adInfo, mActivity);
				// The listener subclass keeps its base behaviour for each callback. onReceivedAd
				// also records in isLoadAdmixer that an Admixer ad arrived.
				adView_admixer.setAdViewListener(new AdmixerListener(i) {

					@Override
					public void onClickedAd(String arg0, AdView arg1) {
						super.onClickedAd(arg0, arg1);
					}

					@Override
					public void onFailedToReceiveAd(int arg0, String arg1, AdView arg2) {
						super.onFailedToReceiveAd(arg0, arg1, arg2);
					}

					@Override
					public void onReceivedAd(String arg0, AdView arg1) {
						isLoadAdmixer = true;
						super.onReceivedAd(arg0, arg1);
					}
				});

				admixerList.add(adView_admixer);
			}
		}
		
		// Attached like the AdLib views, so all banners of both networks share one stack in
		// mLayout and rotation only changes which one is on top.
		for(AdView adView_admixer : admixerList) {
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.addView(adView_admixer, params);

			adView_admixer.setVisibility(View.VISIBLE);
			adView_admixer.invalidate();
		}
	}
	
	@SuppressLint("NewApi")
	public void viewAdlib() {
		// adlibView
		if(adlibList != null && adlibList.size() > 0) {
			
			// Increment first, then wrap: with ADLIB_COUNT 12 the index runs 1, 2, ..., 11, 0. An
			// empty or released list takes the else branch instead.
			adlibIndex = ++adlibIndex % ADLIB_COUNT;
			AdlibAdViewContainer adlibView = adlibList.get(adlibIndex);
			
			adlibView.setVisibility(View.VISIBLE);
			invalidateView(adlibView);
			
			curAdIndex = ADLIB;
			
		} else {
			// After pause the list is null, so this recreates and attaches the AdLib views;
			// nothing is brought forward on this call.
			initAdlib();
		}
	}
	
	@SuppressLint("NewApi")
	public void viewAdmixer() {
		// admixerView
		if(admixerList != null && admixerList.size() > 0) {
			
			// With ADMIXER_COUNT 1 this is always (0 + 1) % 1 = 0, so the same Admixer view is
			// reused.
			admixerIndex = ++admixerIndex % ADMIXER_COUNT;
			AdView admixerView = admixerList.get(admixerIndex);
			
			admixerView.setVisibility(View.VISIBLE);
			invalidateView(admixerView);
			
			curAdIndex = ADMIXER;
			
		} else {
			initAdmixer();
		}
	}
	
    /**
     * Moving the chosen view to the top of mLayout's stack is what makes it the visible banner.
     * This method also resets mLayout's own params to a bottom-aligned entry adHeight tall, which
     * undoes any top placement from viewAdShowTop. Those rules take effect only when mLayout's
     * parent is a RelativeLayout.
     */
    @SuppressLint("NewApi")
	public void invalidateView(View view) {
    	
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	
    	mLayout.setLayoutParams(params);
    	
		// bringChildToFront moves the child to the end of the child list, so it is drawn last and
		// covers the others.
		mLayout.bringChildToFront(view);
		mLayout.invalidate();
		view.invalidate();
		
		if(adlibList != null)
			for(AdlibAdViewContainer adlibAdView : adlibList) {
		     	adlibAdView.invalidate();
			}

		if(admixerList != null)
			for(AdView admixerAdView : admixerList) {
		     	admixerAdView.invalidate();
			}
    }
	
	/**
	 * Alternates networks on each call: after ADLIB it shows Admixer, after anything else AdLib.
	 * With 12 AdLib views and one Admixer view, successive ticks show Admixer 0, AdLib 1, Admixer
	 * 0, AdLib 2, and so on.
	 */
	@SuppressLint("NewApi")
	public void toggleAd() {
		
		if(curAdIndex == ADLIB) {
			viewAdmixer();
		} else {
			viewAdlib();
		}
		
		// 全屏廣告
		if(isFullAd) {
			viewAdShowTop();
		}
	}

	/**
	 * Toggles at once rather than waiting for the timer. If that toggle lands on viewAdlib after
	 * pause, it recreates the AdLib views; otherwise they return on the next tick.
	 */
	public void resume() {
		this.toggleAd();
		
		if(mLayout != null) {
			mLayout.setVisibility(View.VISIBLE);
			mLayout.invalidate();
		}
		
		// The Admixer views were paused but not removed, so they only need restarting.
		if(admixerList != null)
			for(AdView adView_admixer : admixerList) {
				adView_admixer.resume();
			}
	}

	/**
	 * The Admixer views are only paused and stay in mLayout, while the AdLib containers are
	 * detached and their managers destroyed. The timer is not stopped, so toggles keep running
	 * while paused.
	 */
	public void pause() {
		if(adlibList != null) {
			for(AdlibAdViewContainer adView_adlib : adlibList) {
				adView_adlib.destroyDrawingCache();
				mLayout.removeView(adView_adlib);
			}
			for(AdlibManager amanager : amanagerList) {
				amanager.onDestroy(mActivity);
			}
			// Dropping the list, after its containers and managers are released, makes the next
			// viewAdlib fall through to initAdlib and create new ones.
			adlibList.clear();
			adlibList = null;
		}
		if(admixerList != null)
			for(AdView adView_admixer : admixerList) {
				adView_admixer.pause();
			}
	}

	/**
	 * Releases both networks' views and managers, then cancels the task and the timer so no
	 * further ticks run, then removes every child of both layouts.
	 */
	public void destroy() {
		if(adlibList != null) {
			for(AdlibAdViewContainer adView_adlib : adlibList) {
				adView_adlib.destroyDrawingCache();
			}
			for(AdlibManager amanager : amanagerList) {
				amanager.onDestroy(mActivity);
			}
		}
		if(admixerList != null)
			for(AdView adView_admixer : admixerList) {
				adView_admixer.onDestroy();
			}
		
		if(task != null) {
			task.cancel();
			task = null;
		}
		
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if(mLayout != null) {
			mLayout.removeAllViews();
		}
		if(mLayout2 != null) {
			mLayout2.removeAllViews();
		}
	}

	/**
	 * Shows the dialog without setting isFullAd, so timer ticks while it is open do not pin the
	 * banner to the top. Only viewAdShowBottom's delayed check reacts to the dialog.
	 */
	public void openinterstitial() {
    	urHttpSiteDna();
	}
	
	/**
	 * 全屏
	 */
	// 廣告全屏
	public void OpenADFull() {
		// Set before toggleAd so that this first toggle already calls viewAdShowTop.
		isFullAd = true;

		this.toggleAd();	
		
		urHttpSiteDna();
	}
	
	//廣告
	public void urHttpSiteDna()
	{
		if(mActivity != null)
		{
			// Fifteen drawables. One is picked at random for each dialog, with nextInt(15) giving
			// an index from 0 to 14.
			int [] adArray = {R.drawable.fullad_01,R.drawable.fullad_02,R.drawable.fullad_03,R.drawable.fullad_04,R.drawable.fullad_05,R.drawable.fullad_cookie_01,R.drawable.fullad_cookie_02,R.drawable.fullad_cookie_03,R.drawable.fullad_cookie_04,R.drawable.fullad_cookie_05,R.drawable.fullad_mm_01,R.drawable.fullad_mm_02,R.drawable.fullad_mm_03,R.drawable.fullad_mm_04,R.drawable.fullad_mm_05};
			
			// A new Dialog is created on each call and stored in dialog, replacing the reference
			// used by the close button and by viewAdShowBottom's delayed check.
			dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
			// FLAG_NOT_TOUCH_MODAL sends pointer events outside the dialog window to the windows
			// behind it.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        	dialog.setCanceledOnTouchOutside(true);
        	dialog.setCancelable(true);
        	LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View view = inflater.inflate(R.layout.fullad, null);
    	    FrameLayout layoutFullad = (FrameLayout) view.findViewById(R.id.fullad_layout);
    	    
        	Random r = new Random();
        	int randomAd = adArray[r.nextInt(adArray.length)];
        	layoutFullad.setBackgroundResource(randomAd);
    	    
    	    ImageView imageClose = (ImageView) view.findViewById(R.id.fullad_close);
    	    imageClose.setOnClickListener(new View.OnClickListener()
    	    {
				@Override
				public void onClick(View v) {
					// Closes through dismiss, so the dismiss listener below runs just as it does
					// for back or outside touches.
					dialog.dismiss();
				}
    	    });
    	    
    	    dialog.setContentView(view);
    	    
    	    DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
    		// Dialog height is 85% of the screen: 1920 pixels gives 1632.
    		int screenHeight = (int)(metrics.heightPixels * 0.85);
    	    
    	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, screenHeight);
    	    dialog.getWindow().setGravity(Gravity.TOP);
    	    
    	    // On dismiss, viewAdShowBottom first schedules the banner's return, then isFullAd is
    	    // cleared, so the following toggleAd leaves the banner at the bottom.
    	    dialog.setOnDismissListener(new OnDismissListener() {
    	    	  public void onDismiss(DialogInterface dialog) {
    	    		  viewAdShowBottom();
    	    		  
    	    		  // 全屏結束
    	    		  isFullAd = false;

    	    		  toggleAd();
    	    	  }
    	    	});
    	    
    	    // Pins the banner to the top before the dialog appears.
    	    viewAdShowTop();
    	    
    	    // The dialog is not shown for a finishing Activity, but its listeners are still set.
    	    if (!mActivity.isFinishing())
    	    {
    	    	dialog.show();
    	    }
		}
	}
	
    // 隱藏天空聯播
    public void hideAdmixer() {
        // hide 所有天空聯播
        for(AdView adView_admixer : admixerList) {
            // GONE takes the Admixer views out of layout, leaving only the AdLib views in
            // mLayout's stack.
            adView_admixer.setVisibility(View.GONE);
            adView_admixer.invalidate();
        }
    }
    
    // 顯示天空聯播
    public void showAdmixer() {
        // show 所有天空聯播
        for(AdView adView_admixer : admixerList) {
            // Restores the Admixer views hidden by viewAdShowTop.
            adView_admixer.setVisibility(View.VISIBLE);
            adView_admixer.invalidate();
        }
    }
    
    // 廣告置頂
    public void viewAdShowTop() {
    	// 隱藏天空聯播, 否則廣告點不到
    	hideAdmixer();
    	
    	// When mLayout is null nothing is moved, but the Admixer views are still hidden.
    	if(mLayout != null) {
    		// AD_MYEVENT pins the banner to the top edge and removes the button from layout with
    		// GONE. AD_SMALLVIEWER places the banner above the view with id mLayoutId and only hides
    		// the button with INVISIBLE, so its space is kept. Other types only hide Admixer.
    		// Margins are in pixels.
    		switch (mLayoutImgBtnType) {
    			case Constants.AD_MYEVENT:
    				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
    				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    				layoutParams.setMargins(0, 0, 0, 0);
        			mLayout.setLayoutParams(layoutParams);
        			
        			mLayout.setVisibility(View.VISIBLE);
        			mLayout.invalidate();
        			
        			if(mLayoutImgBtn != null) {
        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        				params.setMargins(0, 10, 0, 0);
        				mLayoutImgBtn.setLayoutParams(params);
        				mLayoutImgBtn.setVisibility(View.GONE);
        				mLayoutImgBtn.invalidate();
        			}
        			break;
        			
    			case Constants.AD_SMALLVIEWER:
    				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    				layoutParams2.addRule(RelativeLayout.ABOVE, mLayoutId);
    				layoutParams2.setMargins(0, 20, 0, 0);
        			mLayout.setLayoutParams(layoutParams2);
        			
        			mLayout.setVisibility(View.VISIBLE);
        			mLayout.invalidate();
        			
        			if(mLayoutImgBtn != null) {
        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        				params.setMargins(0, 0, 0, 0);
        				mLayoutImgBtn.setLayoutParams(params);
        				mLayoutImgBtn.setVisibility(View.INVISIBLE);
        				mLayoutImgBtn.invalidate();
        			}
        			
        			// The banner menu goes above the second anchor while the banner sits above the
        			// first; viewAdShowBottom swaps these anchors.
        			if(mLayoutBannerMenu != null) {
        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        				params.addRule(RelativeLayout.ABOVE, mLayoutId2);
        				params.setMargins(0, 0, 0, 0);
        				mLayoutBannerMenu.setLayoutParams(params);
        			}
        			break;
        			
    			default:
    				break;
    		}
    	}
    }
    
    // 廣告置底
    public void viewAdShowBottom() {
    	// 顯示天空聯播
    	showAdmixer();
    	
    	if(mLayout != null) {
    		
        	// For AD_SMALLVIEWER the banner stays visible during the delay. Other types hide it until the
        	// delayed runnable places it at the bottom.
        	if(mLayoutImgBtnType != Constants.AD_SMALLVIEWER) {
        		mLayout.setVisibility(View.GONE);
        		mLayout.invalidate();
        	}
        	
        	// The button is shown at once, before the delayed runnable places it.
        	if(mLayoutImgBtn != null) {
        		mLayoutImgBtn.setVisibility(View.VISIBLE);
        		mLayoutImgBtn.invalidate();
        	}
        	
        	// 延遲後將廣告移回底部
			Runnable mRunnable = new Runnable() {
				public void run() {
					// dialog is the one from the latest urHttpSiteDna call. If it is showing when
					// the delay ends, the banner goes back to the top and no further return is
					// scheduled.
					if(dialog.isShowing()) {
						viewAdShowTop();
					} else {
						
	                	switch (mLayoutImgBtnType) {
		        			// Mirrors the top placement: the banner is bottom-aligned and adHeight
		        			// tall, and the button is centred at the top with a 10-pixel margin.
		        			case Constants.AD_MYEVENT:
		        				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
		        				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			        			mLayout.setLayoutParams(layoutParams);
			        			mLayout.setVisibility(View.VISIBLE);
			        			mLayout.invalidate();
			        			
			        			if(mLayoutImgBtn != null) {
			        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			        				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			        				params.setMargins(0, 10, 0, 0);
			        				mLayoutImgBtn.setLayoutParams(params);
			        			}
		        				break;
		        				
		        			// The banner goes to the parent bottom, the button above mLayoutId2
		        			// and the banner menu above mLayoutId, the reverse of the anchors
		        			// viewAdShowTop uses.
		        			case Constants.AD_SMALLVIEWER:
		        				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        				layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			        			mLayout.setLayoutParams(layoutParams2);
			        			mLayout.setVisibility(View.VISIBLE);
			        			mLayout.invalidate();
			        			
			        			if(mLayoutImgBtn != null) {
			        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			        				params.addRule(RelativeLayout.ABOVE, mLayoutId2);
			        				params.setMargins(0, 0, 0, 0);
			        				mLayoutImgBtn.setLayoutParams(params);
			        			}

			        			if(mLayoutBannerMenu != null) {
			        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			        				params.addRule(RelativeLayout.ABOVE, mLayoutId);
			        				mLayoutBannerMenu.setLayoutParams(params);
			        			}
		        				break;
	        				
	        			default:
	        				// the other types keep their layout and only show the banner again
	        				mLayout.setVisibility(View.VISIBLE);
	        				break;
	        		}
					}
				}
			};
		
		    Random r = new Random(); 
		    int randomDelay = 0;
		    // BANNER_DELAY is a maximum in seconds: for 5, nextInt(5) + 1 gives 1 to 5 seconds.
		    // For 0 the delay is 0, and a negative value makes nextInt throw
		    // IllegalArgumentException.
		    int BANNER_DELAY = Integer.parseInt(Constants.getProperty("BANNER_DELAY"));
		    if(BANNER_DELAY != 0) {
		    	randomDelay = r.nextInt(BANNER_DELAY) + 1;
		    }
		
		    // 设置延时时间
		    Handler mHandler = new Handler();
		    // Handler() binds to the calling thread's Looper, so the runnable runs on the thread
		    // that called this method, which is the UI thread when called from the dismiss
		    // listener. Seconds are converted to milliseconds.
		    mHandler.postDelayed(mRunnable, randomDelay * 1000);
    	}
    }
    
    /**
     * 快顯訊息
     * @param msg
     */
    public void showToast(String msg) {
        // A short toast centred on the screen.
        final Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
