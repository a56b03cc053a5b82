/*
 * Rotates banner ads from the Adlib and Admixer libraries inside one host FrameLayout, and shows a
 * full-screen image dialog that moves the banner to the top. A constructor builds the banner views
 * for both networks and stacks them in mLayout. It then starts a Timer whose task calls toggleAd
 * on the UI thread every 20 seconds; toggleAd alternates networks through curAdIndex and brings
 * the chosen view to the front. The dialog and the isFullAd flag decide whether the banner sits at
 * the top or the bottom. The host activity calls pause, resume and destroy; pause discards the
 * Adlib views, and viewAdlib rebuilds them through initAdlib.
 */
package com.tortevia.lib.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

public class Comic_RotationAd3 {
	/**
	 * Static counts, shared by all instances; each constructor overwrites them from the ADLIB_CNT
	 * and ADMIXER_CNT properties, and parseInt throws on a non-numeric value.
	 */
	static int ADLIB_COUNT = 12;
	static int ADMIXER_COUNT = 1;
	
	public static final int ADLIB = 2;
	public static final int ADMIXER = 3;

	/**
	 * Round-robin positions into adlibList and admixerList; each is incremented before use, so
	 * with ADLIB_COUNT 12 the first Adlib view shown is index 1, and index 0 follows index 11.
	 */
	int adlibIndex = 0;
	int admixerIndex;
	
	boolean isLoadAdlib = false;
	boolean isLoadAdmixer = false;
	/**
	 * True from OpenADFull until the dialog is dismissed; while it is set, every toggleAd
	 * re-applies the top placement that invalidateView undoes.
	 */
	boolean isFullAd = false;
	
	List<AdlibManager> amanagerList;
	List<AdlibAdViewContainer> adlibList;
	List<AdView>admixerList;
	
	Activity mActivity=null;
	DisplayMetrics displayMetrics=null;

	int adHeight;
	int realWidth=0;
	int realHeight=0;

	FrameLayout mHeaderLayout=null;

	LinearLayout mHeaderGoldInfoLayout=null;
	FrameLayout mLayout=null;
	FrameLayout mLayout2=null;
	LinearLayout mLayoutImgBtn=null;
	int mLayoutImgBtnType=0;

	LinearLayout mLayoutWebView=null;

	LinearLayout mLayoutBannerMenu=null;
	int mLayoutId=0;
	int mLayoutId2=0;

	Dialog dialog;
	/**
	 * Rotation period in milliseconds, 20 seconds.
	 */
	public static final int TIMERDELAY = 20000;	

	Timer timer = null;
	
	// Rotates between the ad networks on the UI thread
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// scheduleAtFixedRate runs this on the Timer's background thread, so toggleAd is
			// posted rather than called, because views may only be changed on the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					toggleAd();
				}
			});
		}
	};
	
	
	/**
	 * Network shown last, ADLIB or ADMIXER; toggleAd shows the other one. The second constructor
	 * leaves it at 0, which matches neither, so its first tick shows Adlib.
	 */
	int curAdIndex;

	/**
	 * i_id and i_id2 are the view ids used by the AD_SMALLVIEWER placement, and i_layout3 is the
	 * banner menu that moves with them. Both networks' views are built before the timer starts,
	 * and the zero initial delay makes the first toggle run at once.
	 */
	public Comic_RotationAd3(Activity activity, FrameLayout layout, FrameLayout i_layout,LinearLayout i_btn, int i_type, int i_id,int i_id2,LinearLayout i_layout3) {
		ADLIB_COUNT = Integer.parseInt(Constants.getProperty("ADLIB_CNT"));
		ADMIXER_COUNT = Integer.parseInt(Constants.getProperty("ADMIXER_CNT"));
		mActivity=activity;
		mLayout=layout;
		mLayout2=i_layout;
		mLayoutImgBtn=i_btn;
		mLayoutImgBtnType=i_type;
		
		mLayoutId=i_id;
		mLayoutId2=i_id2;
		mLayoutBannerMenu=i_layout3;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// Banner height is 7.7% of the screen height, truncated; a 1920-pixel screen gives 147.
		adHeight = (int) (metrics.heightPixels *0.077);
		
		initAdlib();
		initAdmixer();
		
		curAdIndex = ADLIB;
		
		timer = new Timer();
		timer.scheduleAtFixedRate(task,0,TIMERDELAY);		
	}

	/**
	 * Keeps the header layouts instead of layout ids, so mLayoutId and mLayoutId2 stay 0 in this
	 * variant; mLayout is also forced visible before any view is added.
	 */
	public Comic_RotationAd3(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type,FrameLayout h_layout, LinearLayout h_gi_layout) {
		ADLIB_COUNT = Integer.parseInt(Constants.getProperty("ADLIB_CNT"));
		ADMIXER_COUNT = Integer.parseInt(Constants.getProperty("ADMIXER_CNT"));
		mActivity=activity;
		mLayout=layout;
		mLayout2=i_layout;
		mLayoutImgBtn=i_btn;
		mLayoutImgBtnType=i_type;

		mHeaderLayout=h_layout;
		mHeaderGoldInfoLayout=h_gi_layout;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		adHeight = (int) (metrics.heightPixels *0.077);
		mLayout.setVisibility(View.VISIBLE);
		mLayout.invalidate();
		
		initAdlib();
		initAdmixer();
		
		timer = new Timer();
		timer.scheduleAtFixedRate(task,0,TIMERDELAY);		
	}

	/**
	 * Creates ADLIB_COUNT manager/container pairs only while adlibList is null, binding each
	 * manager to its own container. amanagerList is replaced together with adlibList, so after
	 * pause the destroyed managers are dropped.
	 */
	public void initAdlib() {
		if(adlibList==null) {
			adlibList = new ArrayList<AdlibAdViewContainer>();
			amanagerList = new ArrayList<AdlibManager>();
			for(int i=0; i<ADLIB_COUNT; i++ ) {
				AdlibManager _amanager = new AdlibManager(Constants.getProperty("AD_ADLIB"));
				_amanager.onCreate(mActivity);
				AdlibAdViewContainer adView_adlib = new AdlibAdViewContainer(mActivity, false);
				_amanager.bindAdsContainer(adView_adlib);
				adlibList.add(adView_adlib);
				amanagerList.add(_amanager);
			}			
		}
		// Every container is stacked visible in mLayout at full width and adHeight;
		// bringChildToFront later decides which one is seen.
		for(AdlibAdViewContainer adView_adlib : adlibList){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.addView(adView_adlib, params);					
			adView_adlib.setVisibility(View.VISIBLE);						
			adView_adlib.invalidate();
		}
		
	}
	
	public void initAdmixer() {
		// ADMIXER 초기화
		if(admixerList==null) {
			admixerList = new ArrayList<AdView>();
			// Admixer views are created once per instance, because pause only pauses them and
			// never nulls admixerList.
			for(int i=0; i<ADMIXER_COUNT; i++ ) {
				AdInfo adInfo = new AdInfo(Constants.getProperty("AD_ADMIXER"));
				adInfo.setDefaultAdTime(0);
				AdView adView_admixer = new AdView(mActivity);
				adView_admixer.setAdInfo(adInfo, mActivity);
	
				// Each listener gets its index i; onReceivedAd records that an Admixer ad has
				// loaded before handing the event to the base listener.
				adView_admixer.setAdViewListener(new AdmixerListener(i) {
					
					@Override
					public void onReceivedAd(String adSpaceId, AdView admixerView) {
						isLoadAdmixer = true;
						super.onReceivedAd(adSpaceId, admixerView);
					}
					
					@Override
					public void onClickedAd(String spaceID, AdView admixerView) {
						super.onClickedAd(spaceID, admixerView);
					}
					
					@Override
					public void onFailedToReceiveAd(int rCode, String spaceId,
							AdView admixerView) {
						super.onFailedToReceiveAd(rCode, spaceId, admixerView);
					}
				});
				admixerList.add(adView_admixer);
			}
		}
		for(AdView adView_admixer : admixerList){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.addView(adView_admixer, params);								
			adView_admixer.setVisibility(View.VISIBLE);
			adView_admixer.invalidate();			
		}
		
	}
	
	@SuppressLint("NewApi")
	public void viewAdlib() {
		// A null or empty list skips the modulo and goes to initAdlib. After pause this rebuilds
		// the views without setting curAdIndex, so the next tick tries Adlib again, and only then
		// is an Adlib view shown.
		if(adlibList!=null && adlibList.size() >0 ) {
			adlibIndex++;
			adlibIndex%=ADLIB_COUNT;
			
			AdlibAdViewContainer adlibView =  adlibList.get(adlibIndex);
			adlibView.setVisibility(View.VISIBLE);
			invalidateView(adlibView);
			curAdIndex = ADLIB;
		} else {
			initAdlib();
		}
	}
	
	@SuppressLint("NewApi")
	public void viewAdmixer() {
		// Same round-robin as viewAdlib; with ADMIXER_COUNT 1 the index stays 0.
		if(admixerList!=null&&admixerList.size()>0) {
			admixerIndex++;
			admixerIndex%=ADMIXER_COUNT;
			AdView admixerView = admixerList.get(admixerIndex);
			admixerView.setVisibility(View.VISIBLE);
			invalidateView(admixerView);			
			curAdIndex = ADMIXER;
		} else {
			initAdmixer();
		}
	}
	
	@SuppressLint("NewApi")
	public void invalidateView(View view) {
		// Pins mLayout to the parent's bottom at adHeight on every switch, so a top placement
		// lasts only until the next toggle unless toggleAd re-applies it. The rules assume
		// mLayout's parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				adHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout.setLayoutParams(params);
		// All ad views are visible and overlap, so moving this one to the end of the child order
		// makes it the banner that is seen.
		mLayout.bringChildToFront(view);
		mLayout.invalidate();
		view.invalidate();
		if(adlibList != null) {
			for(AdlibAdViewContainer adlibAdView : adlibList) {
				adlibAdView.invalidate();
			}
		}
		if(admixerList!=null) {
			for(AdView admixerAdView : admixerList) {
				admixerAdView.invalidate();
			}			
		}
	}
	
	
	@SuppressLint("NewApi")
	public void toggleAd() {
		// Alternates networks on every call, whether or not an ad has loaded.
		if(curAdIndex == ADLIB) {
			viewAdmixer();
		}
		else {
			viewAdlib();			
		}
		
		// invalidateView has just moved the banner to the bottom, so while the full ad is open it
		// is sent back to the top.
		if(isFullAd) {
			viewAdShowTop();
		}
	}
	
	public void resume() {
		// Switches network first; after pause this may rebuild the Adlib views through viewAdlib.
		// Adlib views need no resume call because pause destroyed them.
		toggleAd();
		
		if (mLayout!=null) {
			mLayout.setVisibility(View.VISIBLE);
			mLayout.invalidate();
		}
		
		if(admixerList!=null){
			for(AdView adView_admixer : admixerList){
				adView_admixer.resume();
				
			}
		}
	}

	public void pause() {
		if(adlibList != null) {
			for(AdlibAdViewContainer adView_adlib : adlibList){
				adView_adlib.destroyDrawingCache();
				mLayout.removeView(adView_adlib);
			}
			// The managers are destroyed here, and amanagerList keeps them until initAdlib
			// replaces the list.
			for(AdlibManager amanager : amanagerList){
				amanager.onDestroy(mActivity);
			}
			// Only Adlib views are dropped on pause, with their managers; the next initAdlib
			// builds a fresh set. Admixer views are kept and only paused.
			adlibList.clear();
			adlibList=null;
		}
		
		
		if(admixerList!=null) {
			for(AdView adView_admixer : admixerList){
				adView_admixer.pause();
			}	
		}
		
	}
	/**
	 * Dismisses the dialog, destroys the Adlib managers and Admixer views, stops the timer, then
	 * removes every child of both host layouts. Nothing in the class reschedules a timer, so
	 * rotation stays stopped after this.
	 */
	public void destroy() {
		if(dialog != null) {
			dialog.dismiss();
		}
		if(adlibList != null) {
			for(AdlibAdViewContainer adView_adlib : adlibList){
				adView_adlib.destroyDrawingCache();
			}
			for(AdlibManager amanager : amanagerList){
				amanager.onDestroy(mActivity);
			}
		}
		if(admixerList != null) {
			for(AdView adView_admixer : admixerList){
				adView_admixer.onDestroy();
			}
		}
		
		if (task != null) {
			// Cancelling both the task and the timer stops further toggles; nulling them makes a
			// second destroy skip these steps.
			task.cancel();
			task= null;
		}
		
		if (timer != null) {
			timer.cancel();	
			timer = null;
		}
		
		if (mLayout!=null) { mLayout.removeAllViews(); }
		if (mLayout2!=null) { mLayout2.removeAllViews(); }
	}

	/**
	 * Opens the image dialog without setting isFullAd, so timer ticks during it move the banner
	 * back to the bottom.
	 */
	public void openinterstitial()
	{	
		urHttpSiteDna();		
	}
	
	public void OpenADFull() {
		// isFullAd is set before toggleAd, so this toggle already places the banner at the top
		// before the dialog opens.
		isFullAd = true;
		toggleAd();	
		urHttpSiteDna();
	}
	
	public void urHttpSiteDna() {
		// Without an activity no dialog is built or shown.
		if(mActivity==null)  return;

		
		int[] adArray = {R.drawable.fullad_01,R.drawable.fullad_02,R.drawable.fullad_03,R.drawable.fullad_04,R.drawable.fullad_05,
					  R.drawable.fullad_cookie_01,R.drawable.fullad_cookie_02,R.drawable.fullad_cookie_03,R.drawable.fullad_cookie_04,R.drawable.fullad_cookie_05,
					  R.drawable.fullad_mm_01,R.drawable.fullad_mm_02,R.drawable.fullad_mm_03,R.drawable.fullad_mm_04,R.drawable.fullad_mm_05};

		
		dialog = new Dialog(mActivity,android.R.style.Theme_Translucent_NoTitleBar);
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to the views behind it.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fullad, null);
		final FrameLayout layoutFullad = (FrameLayout)view.findViewById(R.id.fullad_layout);

		Random r = new Random();
		
		// nextInt(15) yields 0 to 14, so each of the fifteen images is equally likely.
		int randomAd = adArray[r.nextInt(adArray.length)];
		
		layoutFullad.setBackgroundResource(randomAd);
		
		ImageView imageClose = (ImageView) view.findViewById(R.id.fullad_close);
		imageClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing runs the dismiss listener set below, which restores the bottom
				// banner.
				dialog.dismiss();				
			}
		});
		
		dialog.setContentView(view);
		
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// The dialog window takes 85% of the screen height and is pinned to the top; a 1920-pixel
		// screen gives 1632.
		int screenHeight = (int) (metrics.heightPixels * 0.85);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,screenHeight);
		dialog.getWindow().setGravity(Gravity.TOP);
		// On dismiss: show the Admixer views, schedule the bottom placement, clear isFullAd, then
		// toggle so the next network shows at the bottom.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				viewAdShowBottom();
				 
				isFullAd = false;
				toggleAd();
			}
		});
		

		viewAdShowTop();
	
		// No show once the activity is finishing; the dialog field still holds the unshown dialog,
		// which destroy dismisses.
		if(!mActivity.isFinishing ()) 
			dialog.show();
	}

	/**
	 * Requires admixerList to exist; both constructors build it, and no method shown sets it back
	 * to null.
	 */
	public void hideAdmixer() {
		for(AdView adView_admixer : admixerList) {			
			adView_admixer.setVisibility(View.GONE);			
			adView_admixer.invalidate();			
		}
	}
	
	public void showAdmixer() {
		for(AdView adView_admixer : admixerList) {			
			adView_admixer.setVisibility(View.VISIBLE);			
			adView_admixer.invalidate();
		}
	}
	
	/**
	 * Only AD_MYEVENT and AD_SMALLVIEWER change the layout. Any other type just hides Admixer.
	 */
	public void viewAdShowTop(){
		// Admixer views are set to GONE while the banner is at the top; showAdmixer in
		// viewAdShowBottom brings them back.
		hideAdmixer();
		if (mLayout!=null) {
			switch (mLayoutImgBtnType) {
			case Constants.AD_MYEVENT:
				// Top placement for AD_MYEVENT puts the banner, adHeight tall, against the
				// parent's top. The image button moves to the bottom and becomes GONE, so it takes
				// no space.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,  adHeight);  
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.setMargins(0, 0, 0, 0);
				mLayout.setLayoutParams(params);
				mLayout.setVisibility(View.VISIBLE);
				mLayout.invalidate();
				if (mLayoutImgBtn!=null) {
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params1.setMargins(0, 10, 0, 0);
					mLayoutImgBtn.setLayoutParams(params1);
					mLayoutImgBtn.setVisibility(View.GONE);
					mLayoutImgBtn.invalidate();
				}	
				break;
				
			case Constants.AD_SMALLVIEWER:
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);  
				// AD_SMALLVIEWER places the banner above mLayoutId and the menu above mLayoutId2.
				// viewAdShowBottom swaps these two ids.
				params2.addRule(RelativeLayout.ABOVE, mLayoutId);
				params2.setMargins(0, 20, 0, 0);
				mLayout.setLayoutParams(params2);
				mLayout.setVisibility(View.VISIBLE);
				mLayout.invalidate();
				
				if (mLayoutImgBtn!=null) {
					// INVISIBLE rather than the GONE used for AD_MYEVENT, so the button still
					// holds its space at the parent's bottom.
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params1.setMargins(0, 0, 0, 0);
					mLayoutImgBtn.setLayoutParams(params1);
					mLayoutImgBtn.setVisibility(View.INVISIBLE);
					mLayoutImgBtn.invalidate();
				}
				if (mLayoutBannerMenu!=null) {
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ABOVE, mLayoutId2);
					params1.setMargins(0, 0, 0, 0);
					mLayoutBannerMenu.setLayoutParams(params1);
				}
				break;
			}			
		
		}
	}
	/**
	 * mLayout is hidden right away (except for AD_SMALLVIEWER). It reappears at the bottom only after the
	 * random delay below.
	 */
	public void viewAdShowBottom(){
		showAdmixer();				
		if (mLayout!=null) {
			// AD_SMALLVIEWER keeps the banner visible during the delay; other types hide it until
			// the runnable runs.
			if(mLayoutImgBtnType != Constants.AD_SMALLVIEWER) {
				mLayout.setVisibility(View.GONE);
				mLayout.invalidate();
			}
			if (mLayoutImgBtn!=null) {
				mLayoutImgBtn.setVisibility(View.VISIBLE);
				mLayoutImgBtn.invalidate();
			}

			Runnable mRunnable = new Runnable() {
				public void run() {
					// The dialog may have been reopened during the delay, and then the banner goes
					// back to the top instead. The field must be set here; the only caller shown
					// is the dismiss listener.
					if(dialog.isShowing() ) {
						viewAdShowTop();
					} else {
						switch (mLayoutImgBtnType) {
						case Constants.AD_MYEVENT:
							// Mirror of the top placement: the banner goes to the bottom and the
							// button to the top centre with a 10-pixel top margin. The button's
							// visibility was already restored above.
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,  adHeight);  
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							mLayout.setLayoutParams(params);
							mLayout.setVisibility(View.VISIBLE);
							mLayout.invalidate();
							
							if (mLayoutImgBtn!=null) {
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
								params1.setMargins(0, 10, 0, 0);
								mLayoutImgBtn.setLayoutParams(params1);								
							}
							break;
							
						case Constants.AD_SMALLVIEWER:
							// The two ids swap relative to viewAdShowTop: the button goes above
							// mLayoutId2, the menu above mLayoutId, and the banner to the parent's
							// bottom.
							RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);  
							params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

							mLayout.setLayoutParams(params2);
							mLayout.setVisibility(View.VISIBLE);
							
							mLayout.invalidate();
							
							if (mLayoutImgBtn!=null) {
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
								params1.addRule(RelativeLayout.ABOVE, mLayoutId2);
								params1.setMargins(0, 0, 0, 0);
								mLayoutImgBtn.setLayoutParams(params1);
							}
							if (mLayoutBannerMenu!=null) {
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
								params1.addRule(RelativeLayout.ABOVE, mLayoutId);
								mLayoutBannerMenu.setLayoutParams(params1);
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
			// BANNER_DELAY is in whole seconds, and a nonzero value gives 1 to BANNER_DELAY. For
			// example, 5 gives nextInt(5) of 0 to 4 plus 1, so 1000 to 5000 ms; zero posts with no
			// delay.
			int BANNER_DELAY = Integer.parseInt(Constants.getProperty("BANNER_DELAY"));
			if(BANNER_DELAY != 0) 
				randomDelay = r.nextInt(BANNER_DELAY)+1;
			
			// Handler() binds to the calling thread's looper, so the runnable runs on the thread
			// that called viewAdShowBottom.
			Handler mHandler = new Handler();
			mHandler.postDelayed(mRunnable, randomDelay*1000 );
		}
	}

	public void showToast(String i_str) {
		// Short toast centred on the screen.
		Toast toast=Toast.makeText(mActivity, i_str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
