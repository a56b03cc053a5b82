/*
 * Rotates banner ads from two ad libraries in one container and shows a random full-screen image
 * ad in a dialog. A constructor builds every banner view up front through initAdlib and
 * initAdmixer, then starts a timer that calls toggleAd on the UI thread every 20 seconds. toggleAd
 * alternates between viewAdlib and viewAdmixer, which bring the next view of that library to the
 * front. While the full-screen dialog is open, viewAdShowTop moves the banner to the top. When the
 * dialog closes, viewAdShowBottom hides the banner and restores it after a random delay. destroy
 * must be called to stop the timer and release the ad managers and views.
 */
package com.tortevia.lib.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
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
import com.tortevia.lib.ad.event.AdlibListener;
import com.tortevia.lib.ad.event.AdmixerListener;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Comic_RotationAd2 
{
	/**
	 * Both counts are static, so every instance shares them, and each constructor overwrites them
	 * from the ADLIB_CNT and ADMIXER_CNT properties.
	 */
	static int ADLIB_COUNT 		= 12;
    static int ADMIXER_COUNT    = 1;	
	
	public static final int ADMIXER = 3;
	public static final int ADLIB = 2;
	public static final int TAD = 1;
	
	/**
	 * Period of the rotation timer in milliseconds, so the banner switches every 20 seconds.
	 */
	public static final int TIMERDELAY = 20000;	
	
	List<AdlibAdViewContainer> adlibList;
	List<AdView> admixerList;
	boolean[] flagAdlibList;
	boolean[] flagAdmixerList;
	
	/**
	 * Holds ADLIB or ADMIXER, the library shown last; toggleAd reads it to pick the other one
	 * next.
	 */
	int curAdIndex;
	int toggleSeq = 0;
	int adlibIndex = 0;	
	int admixerIndex;
	int adHeight;
	boolean isFullAd 								= false;
	
	Activity mActivity                     			= null;
	Dialog dialog;
	
    DisplayMetrics displayMetrics 					= null;
	int realWidth 									= 0;
    int realHeight 									= 0;
	
	FrameLayout mHeaderLayout 						= null;
	LinearLayout mHeaderGoldInfoLayout 				= null;	
	FrameLayout mLayout 							= null;
	FrameLayout mLayout2 							= null;
	LinearLayout mLayoutImgBtn 						= null;
	/**
	 * Chooses which branch viewAdShowTop and viewAdShowBottom take; only Constants.AD_MYEVENT and
	 * Constants.AD_SMALLVIEWER lead to a layout change.
	 */
	int mLayoutImgBtnType 							= 0;
	LinearLayout mLayoutWebView 					= null;	
	LinearLayout mLayoutBannerMenu 					= null;
	
	/**
	 * View ids used as RelativeLayout.ABOVE anchors in the AD_SMALLVIEWER layouts; the second
	 * constructor does not set them, so they stay 0 there.
	 */
	int mLayoutId 									= 0;
	int mLayoutId2 									= 0;

	Timer timer										= null;
	/**
	 * Runs on the Timer's background thread, so it hands toggleAd to the UI thread, because views
	 * may only be changed there.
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
	
    AdlibManager _amanager;
    List<AdlibManager> amanagerList = new ArrayList<AdlibManager>();
	  
	/**
	 * Takes the banner container, the image-button row and its layout type, two anchor view ids
	 * and a banner menu layout; the order of the steps is required.
	 */
	public Comic_RotationAd2(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type, int i_id, int i_id2, LinearLayout i_layout3) {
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
		// The banner height is 7.7% of the screen height, truncated: a 1920-pixel-high screen
		// gives (int) 147.84 = 147 pixels.
		adHeight = (int) (metrics.heightPixels*0.077);

		// Both view lists must exist before the timer starts, because the first toggleAd runs at
		// once with a delay of 0.
		initAdlib();
		initAdmixer();

		// Starting from ADLIB makes the first toggleAd call viewAdmixer, so the Admixer banner is
		// shown first.
		curAdIndex = ADLIB;
		timer = new Timer();
		// A TimerTask can be scheduled only once; this instance's task field is scheduled here and
		// nowhere else.
		timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
		
		initFullAd();
	}
	
	/**
	 * Same setup as the other constructor, but it keeps header layouts instead of anchor ids and a
	 * banner menu.
	 */
	public Comic_RotationAd2(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type, FrameLayout h_layout, LinearLayout h_gi_layout) {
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
		adHeight = (int) (metrics.heightPixels*0.077);

		initAdlib();
		initAdmixer();

		curAdIndex = ADLIB;
		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
		
		initFullAd();
	}
	
	/**
	 * Builds the first dialog, an empty top-aligned container, so that urHttpSiteDna can call
	 * dialog.isShowing() before any full-screen ad has been opened.
	 */
	public void initFullAd() {
		//전면광고 레이아웃 추가.
		displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int app_w = displayMetrics.widthPixels;
		float app_dip = displayMetrics.density;
		// Converts the screen width to dp: 1080 pixels at density 3.0 gives 360.
		int app_iw = (int)(app_w / app_dip);
		realWidth = app_iw;
		
		dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity behind it.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		mLayoutWebView = new LinearLayout(mActivity);
		mLayoutWebView.setOrientation(LinearLayout.VERTICAL);
		mLayoutWebView.setLayoutParams(new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT,
			    LinearLayout.LayoutParams.FILL_PARENT));
		
		dialog.setContentView(mLayoutWebView);
		
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.TOP);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    @Override
		    public void onDismiss(DialogInterface arg0) {
		    	viewAdShowBottom();
		    }
		});
	}

	public void initAdlib() {
		if(adlibList==null) {
			adlibList = new ArrayList<AdlibAdViewContainer>();
			// The flag array is created only on the first call; later calls clear the list and
			// reuse the array with its original length.
			flagAdlibList = new boolean[ADLIB_COUNT];
		}
		else {
			adlibList.clear();
		}

		for(int i = 0 ; i < ADLIB_COUNT ; i++) {
			flagAdlibList[i] = false;
			// Each view gets its own manager. The field keeps the last one created and
			// amanagerList keeps them all, so that destroy releases every one.
			_amanager = new AdlibManager(Constants.getProperty("AD_ADLIB"));
			_amanager.onCreate(mActivity);
			amanagerList.add(_amanager);
			AdlibAdViewContainer adView_adlib = new AdlibAdViewContainer(mActivity, false);

			_amanager.bindAdsContainer(adView_adlib);
	        // AdlibListener is built with the loop index, so getIndex in the handler refers to the
	        // flag of this view: message 1 sets it to true and -1 sets it to false.
	        Handler handler = new AdlibListener(i) {
		        @Override
		        public void handleMessage(Message msg) {
			    	try {
				        switch (msg.what) {
			                case -1:
			                	flagAdlibList[getIndex()] = false;
			                    break;
			                case 1:
			                	flagAdlibList[getIndex()] = true;
			                    break;
			                default:
			                    break;
				        }
			    	}
			    	catch(Exception e) {
			    		e.printStackTrace();
			    	}
		        }  
	        };
	        _amanager.setAdsHandler(handler);
	        // Every banner gets the same bottom-aligned full-width params of height adHeight;
	        // visibility and z-order decide which one the user sees.
	        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
	        adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);			
			mLayout.addView(adView_adlib, adParam);
			adView_adlib.setVisibility(View.VISIBLE);
			adlibList.add(adView_adlib);
		}
	}

	public void initAdmixer() {
		if(admixerList==null) {
			admixerList = new ArrayList<AdView>();
			flagAdmixerList = new boolean[ADMIXER_COUNT];
		}
		else {
			admixerList.clear();
		}

		for(int i = 0 ; i < ADMIXER_COUNT ; i++) {
			flagAdmixerList[i] = false;
			AdInfo adInfo = new AdInfo(Constants.getProperty("AD_ADMIXER"));
			// A default ad time of 0 is passed to AdInfo before the view is created.
			adInfo.setDefaultAdTime(0);
			AdView adView_admixer = new AdView(mActivity);
			adView_admixer.setAdInfo(adInfo, mActivity);
			// For Admixer views the flag works the other way round: a failure to receive an ad
			// sets it to true and a received ad sets it to false.
			adView_admixer.setAdViewListener(new AdmixerListener(i) {
			    public void onClickedAd(String desc, AdView adview) {
			        super.onClickedAd(desc,adview);
			    }

			    public void onFailedToReceiveAd(int errorCode, String errorDesc, AdView adview) {
			        super.onFailedToReceiveAd(errorCode,errorDesc,adview);
		            flagAdmixerList[getIndex()] = true;
			    }

			    public void onReceivedAd(String desc, AdView adview) {
			        super.onReceivedAd(desc,adview);
		            flagAdmixerList[getIndex()] = false;
			    }
			});
	        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
	        adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);			
			mLayout.addView(adView_admixer, adParam);
			adView_admixer.setVisibility(View.VISIBLE);
			admixerList.add(adView_admixer);
		}
	}

	@SuppressLint("NewApi")
	public void viewAdlib() {
		if(admixerList!=null) {
			for(AdView admixerAdView : admixerList) {
				admixerAdView.setVisibility(View.GONE);
			}
		}
		if(adlibList!=null && adlibList.size()>0) {
			for(AdlibAdViewContainer adlibAdView : adlibList) {
				adlibAdView.setVisibility(View.GONE);
			}
			// Advances before reading, so the index wraps: with 12 views, index 11 goes to (11+1)
			// % 12 = 0, and index 0 is shown right after 11.
			adlibIndex = ++adlibIndex % ADLIB_COUNT;
			AdlibAdViewContainer adlibView = adlibList.get(adlibIndex);
	    	
	        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
	        adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Puts the container back at the bottom with the banner height, undoing a top
			// placement made by viewAdShowTop.
			mLayout.setLayoutParams(adParam);
			
			mLayout.bringChildToFront(adlibView);
			adlibView.bringToFront();
	        
	        adlibView.setVisibility(View.VISIBLE);
			curAdIndex = ADLIB;
		}		
		else {
			initAdlib();
		}
	}
	
	@SuppressLint("NewApi")
	public void viewAdmixer() {
		if(admixerList!=null && admixerList.size()>0) {
			// With the default count of 1, (0+1) % 1 = 0, so the same single view is shown each
			// time.
			admixerIndex = ++admixerIndex % ADMIXER_COUNT;
			AdView admixerView = admixerList.get(admixerIndex);
	    	
	        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
	        
	        adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.setLayoutParams(adParam);
			
			mLayout.bringChildToFront(admixerView);
			admixerView.bringToFront();
	        
			admixerView.setVisibility(View.VISIBLE);
			curAdIndex = ADMIXER;
			
			if(adlibList!=null) {
				for(AdlibAdViewContainer adlibAdView : adlibList) {
					adlibAdView.isActivated();
				}				
			}
			if(admixerList!=null) {
				for(AdView admixerAdView : admixerList) {	
					admixerAdView.isActivated();
				}				
			}
		}
		else {
			initAdmixer();
		}		
	}
	
	@SuppressLint("NewApi")
	public void toggleAd() {
		if(curAdIndex==ADMIXER) {
			viewAdlib();
		}
		else {
			viewAdmixer();
		}
		
    	if(isFullAd) {
    		viewAdShowTop();
    	}
	}
	
	public void pause() {
		
	}
	
	/**
	 * Resuming switches the banner at once instead of waiting for the next timer tick.
	 */
	public void resume() {
		toggleAd();
	}
	
	public void destroy() {
		// Cancelling the task and the timer first stops further rotations from touching views that
		// are removed below.
		if(task!=null) {
			task.cancel();
			task = null;
		}
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
		
		if(mLayout!=null) {
			mLayout.removeAllViews();
		}
		if(mLayout2!=null) {
			mLayout2.removeAllViews();
		}
		if(adlibList!=null) {
			for(AdlibAdViewContainer adView_adlib : adlibList) {
				adView_adlib.destroyDrawingCache();
			}			
		}
		// Every manager created in initAdlib is destroyed, not only the last one kept in
		// _amanager; setting the field to null makes a second destroy call skip this loop.
		if(_amanager!=null) {
			for(AdlibManager amanager : amanagerList) {
				amanager.onDestroy(mActivity);
			}
			_amanager = null;
		}
		if(admixerList!=null) {
			for(AdView admixerAdView : admixerList) {	
				admixerAdView.onDestroy();
			}				
		}
	}
	
	public void openinterstitial() {
		urHttpSiteDna();
    }
	
	/**
	 * Setting isFullAd before toggleAd makes the toggle move the banner to the top right away.
	 */
	public void OpenADFull() {
		isFullAd = true;
		toggleAd();
		urHttpSiteDna();
	}

    /**
     * Does nothing while a full-screen dialog is already showing; otherwise it builds a new dialog
     * that replaces the one in the field.
     */
    public void urHttpSiteDna() {
    	if(!dialog.isShowing()) {
	    	if(mActivity==null) {
	    		return;
	    	}
	    	
	    	int[] adArray = new int[] { 
	    		R.drawable.fullad_01, 
	    		R.drawable.fullad_02, 
	    		R.drawable.fullad_03, 
	    		R.drawable.fullad_04, 
	    		R.drawable.fullad_05,
	    		R.drawable.fullad_cookie_01, 
	    		R.drawable.fullad_cookie_02, 
	    		R.drawable.fullad_cookie_03, 
	    		R.drawable.fullad_cookie_04, 
	    		R.drawable.fullad_cookie_05,
	    		R.drawable.fullad_mm_01, 
	    		R.drawable.fullad_mm_02, 
	    		R.drawable.fullad_mm_03, 
	    		R.drawable.fullad_mm_04, 
	    		R.drawable.fullad_mm_05
	    		};
	    	
	        dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
	        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.setCancelable(true);
	        
	        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = inflater.inflate(R.layout.fullad, null);

	        FrameLayout layoutFullad = (FrameLayout)view.findViewById(R.id.fullad_layout);
	        
	    	Random r = new Random();
			// nextInt(15) returns 0 to 14, so each of the 15 drawables can be chosen with equal
			// chance.
			int randomAd = adArray[r.nextInt(adArray.length)];
			layoutFullad.setBackgroundResource(randomAd);
	        
	        ImageView imageClose = (ImageView)view.findViewById(R.id.fullad_close);
	        
	        imageClose.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // Dismissing also triggers the dismiss listener set below, which moves the
	                // banner back to the bottom.
	                dialog.dismiss();
	                isFullAd = false;
	            }
	        });
	        
	        dialog.setContentView(view);

			DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
			// The dialog covers 85% of the screen height from the top: 1920 pixels gives 1632.
			int screenHeight = (int) (metrics.heightPixels*0.85);
	    	
	        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight);
	        dialog.getWindow().setGravity(Gravity.TOP);
	        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    		@Override
	    		public void onDismiss(DialogInterface arg0) {
	    			viewAdShowBottom();
	    			isFullAd = false;
	    		}
	    	});
	        
	        // The banner moves to the top before the dialog appears, so it stays visible above the
	        // ad.
	        viewAdShowTop();
	        // Showing a dialog for a finishing activity is skipped, since its window is being torn
	        // down.
	        if(!mActivity.isFinishing()) {
	        	dialog.show();
	        }
	    }
    }

    public void viewAdShowTop() {
    	if(mLayout!=null) {
			// Only AD_MYEVENT and AD_SMALLVIEWER change the layout; any other type leaves it as it is.
			switch(mLayoutImgBtnType) {
				// Places the banner at the top with the banner height and moves the image-button
				// row to the bottom, where it is hidden.
				case Constants.AD_MYEVENT :
			    	RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
			                LayoutParams.MATCH_PARENT, adHeight);
			        adParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			        adParam.setMargins(0, 0, 0, 0);
			        mLayout.setLayoutParams(adParam);
			        mLayout.setVisibility(View.VISIBLE);
			    	
			    	if(mLayoutImgBtn!=null) {
			    		RelativeLayout.LayoutParams imgbtnParam = new RelativeLayout.LayoutParams(
			    				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    		imgbtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    		imgbtnParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    		imgbtnParam.setMargins(0, 10, 0, 0);
			    		mLayoutImgBtn.setLayoutParams(imgbtnParam);
			    		mLayoutImgBtn.setVisibility(View.GONE);
			    	}
			    	
					break;
				// Places the banner above the view with id mLayoutId; INVISIBLE keeps the button
				// row's space in the layout, unlike GONE.
				case Constants.AD_SMALLVIEWER :
					RelativeLayout.LayoutParams adParam2 = new RelativeLayout.LayoutParams(
			                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					adParam2.addRule(RelativeLayout.ABOVE, mLayoutId);
			        adParam2.setMargins(0, 20, 0, 0);
			        mLayout.setLayoutParams(adParam2);
			        mLayout.setVisibility(View.VISIBLE);
					
			    	if(mLayoutImgBtn!=null) {
			    		RelativeLayout.LayoutParams imgbtnParam = new RelativeLayout.LayoutParams(
			    				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    		imgbtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    		imgbtnParam.setMargins(0, 0, 0, 0);
			    		mLayoutImgBtn.setLayoutParams(imgbtnParam);
			    		mLayoutImgBtn.setVisibility(View.INVISIBLE);
			    	}
			    	
			    	if(mLayoutBannerMenu!=null) {
			    		RelativeLayout.LayoutParams bannerMenuParam = new RelativeLayout.LayoutParams(
			    				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    		bannerMenuParam.addRule(RelativeLayout.ABOVE, mLayoutId2);
			    		mLayoutBannerMenu.setLayoutParams(bannerMenuParam);
			    	}
					break;
			}
		}
	}
	
	/**
	 * Hides the banner at once and shows the image-button row, then schedules the runnable below
	 * to bring the banner back.
	 */
	public void viewAdShowBottom() {
    	if(mLayout!=null) {
    		mLayout.setVisibility(View.GONE);
    		if(mLayoutImgBtn!=null) {
    			mLayoutImgBtn.setVisibility(View.VISIBLE);
    		}
    		
			// moves the banner back to the bottom once the delay has passed
			Runnable mRunnable = new Runnable() {
				public void run() {
					// If a new full-screen dialog opened during the delay, the banner goes to the
					// top for it instead of back to the bottom.
					if(dialog.isShowing()) {
						viewAdShowTop();
					}
					else {
						// The default label sits before AD_SMALLVIEWER, but a switch matches by
						// value, so AD_SMALLVIEWER still reaches its own case.
						switch(mLayoutImgBtnType) {
						case Constants.AD_MYEVENT :
					    	RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
					                LayoutParams.MATCH_PARENT, adHeight);
					        adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					        mLayout.setLayoutParams(adParam);
					        mLayout.setVisibility(View.VISIBLE);
					    	
					    	if(mLayoutImgBtn!=null) {
					    		RelativeLayout.LayoutParams imgbtnParam = new RelativeLayout.LayoutParams(
					    				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					    		imgbtnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					    		imgbtnParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
					    		imgbtnParam.setMargins(0, 10, 0, 0);
					    		mLayoutImgBtn.setLayoutParams(imgbtnParam);
					    	}
					    	
							break;
						default :
							// these types keep their layout and only show the banner again
							mLayout.setVisibility(View.VISIBLE);
							break;
						case Constants.AD_SMALLVIEWER :
					    	RelativeLayout.LayoutParams adParam2 = new RelativeLayout.LayoutParams(
				                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					    	// Unlike AD_MYEVENT, the banner keeps a wrapped height here rather
					    	// than adHeight.
					    	adParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					        mLayout.setLayoutParams(adParam2);
					        mLayout.setVisibility(View.VISIBLE);
					    	
					    	if(mLayoutImgBtn!=null) {
					    		RelativeLayout.LayoutParams imgbtnParam = new RelativeLayout.LayoutParams(
					    				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					    		imgbtnParam.addRule(RelativeLayout.ABOVE, mLayoutId2);
					    		imgbtnParam.setMargins(0, 0, 0, 0);
					    		mLayoutImgBtn.setLayoutParams(imgbtnParam);
					    	}
					    	
					    	if(mLayoutBannerMenu!=null) {
					    		RelativeLayout.LayoutParams bannerMenuParam = new RelativeLayout.LayoutParams(
					    				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					    		bannerMenuParam.addRule(RelativeLayout.ABOVE, mLayoutId);
					    		mLayoutBannerMenu.setLayoutParams(bannerMenuParam);
					    	}
							break;
						}
					}
			    	
				}
			};
			
			Random r = new Random();
			// BANNER_DELAY is a number of seconds read from the properties; a value of 5 becomes
			// nextInt(5)+1, a random 1 to 5 seconds, while 0 posts the runnable with no delay.
			int BANNER_DELAY = Integer.parseInt(Constants.getProperty("BANNER_DELAY"));
			if(BANNER_DELAY!=0) {
				BANNER_DELAY = r.nextInt(BANNER_DELAY)+1;
			}
			
			// The no-argument Handler is bound to the looper of the calling thread, which is the
			// UI thread when this runs from the dialog's dismiss listener.
			Handler  mHandler = new Handler();
			mHandler.postDelayed(mRunnable, BANNER_DELAY*1000);
    	}
	}

    /**
     * Shows a short toast centered on the screen instead of at the default bottom position.
     */
    public void showToast(String i_str) {
		Toast toast = Toast.makeText(mActivity, i_str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
