/*
 * Rotates a set of banner ad containers stacked inside one frame layout, and moves that frame
 * between top and bottom placements around a full-screen image dialog. A constructor creates the
 * ad managers and containers, adds them to mLayout, and starts a timer that calls toggleAd on the
 * UI thread every TIMERDELAY milliseconds; each call brings the next container to the front.
 * OpenADFull or openinterstitial opens a dialog showing a random image. The banner moves to the
 * top while the dialog shows, and after dismissal viewAdShowBottom restores the bottom placement
 * after a random delay. Placement depends on mLayoutImgBtnType and the anchor view ids, and
 * destroy stops the timer and releases the managers.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortevia.lib.Constants;
import com.tortevia.lib.R;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Comic_AdlibAd {

	/**
	 * Number of containers created and the modulus for the rotation index.
	 */
	static final int ADLIB_COUNT = 8;

	/**
	 * Rotation period in milliseconds, used as the fixed rate of the timer.
	 */
	public static final int TIMERDELAY = 20000;	
	
	/**
	 * Index of the container currently in front; viewAdlib advances it before use.
	 */
	int adlibIndex = 0;

	List<AdlibAdViewContainer> adlibList;
	List<AdlibManager> amanagerList;
	Dialog dialog;
	
	/**
	 * True while a dialog opened by OpenADFull is up, so toggleAd puts the banner back at the top
	 * after each rotation.
	 */
	boolean isLoadAdlib = false;
	boolean isFullAd = false;
    
    Activity mActivity = null;
    DisplayMetrics displayMetrics = null;
	int realWidth = 0;
    int realHeight = 0;

	FrameLayout mHeaderLayout = null;
	LinearLayout mHeaderGoldInfoLayout = null;
	
    FrameLayout mLayout       = null;
    FrameLayout mLayout2      = null;
    LinearLayout mLayoutImgBtn      = null;
    /**
     * Selects the placement branch in viewAdShowTop and viewAdShowBottom: Constants.AD_MYEVENT,
     * Constants.AD_SMALLVIEWER, or any other value, which leaves the layout unchanged.
     */
    int mLayoutImgBtnType      = 0;
    LinearLayout mLayoutWebView      = null;
    LinearLayout mLayoutBannerMenu      = null;
    
    /**
     * View ids used as RelativeLayout ABOVE anchors in the AD_SMALLVIEWER placements; the header
     * constructor leaves both at 0.
     */
    int mLayoutId = 0;
    int mLayoutId2 = 0;

	Timer timer = null;
	
	/**
	 * Banner height in pixels, 7.7% of the screen height; a 1920-pixel screen gives (int)147.84 =
	 * 147.
	 */
	int adHeight;

	/**
	 * This constructor takes the anchor ids and the banner menu layout that the AD_SMALLVIEWER
	 * branches use. Containers are added before the timer starts, so the first tick at delay 0
	 * already has views to rotate.
	 */
	public Comic_AdlibAd(Activity activity, FrameLayout i_layout, FrameLayout i_layout2, LinearLayout i_layout3, int i_layout3_type, int i_layoutId, int i_layoutId2 ,LinearLayout i_layoutBannerMenu) {
		
		mActivity = activity;
		mLayout = i_layout ;
		mLayout2    = i_layout2; 
		mLayoutImgBtn    = i_layout3; 
		mLayoutImgBtnType    = i_layout3_type;
		mLayoutId = i_layoutId;
		mLayoutId2 = i_layoutId2;
		mLayoutBannerMenu = i_layoutBannerMenu;
        
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        adHeight = (int)(metrics.heightPixels*0.077);
        
    	initAdlib();

    	timer = new Timer();
    	timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
    	
	}

	/**
	 * This constructor sets no anchor ids and no banner menu, so the banner menu branches are
	 * skipped. It makes mLayout visible before adding the containers.
	 */
	public Comic_AdlibAd(Activity activity
			                     ,FrameLayout i_layout
			                     ,FrameLayout i_layout2
			                     ,LinearLayout i_layout3
			                     , int i_layout3_type
                                ,FrameLayout i_headerLayout
                                ,LinearLayout i_headerGoldInfoLayout
	                         ) {
		
		mActivity = activity;
		mLayout = i_layout ;
		mLayout2    = i_layout2; 
		mLayoutImgBtn    = i_layout3; 
		mLayoutImgBtnType    = i_layout3_type; 
		
		mHeaderLayout = i_headerLayout;
		mHeaderGoldInfoLayout = i_headerGoldInfoLayout;
        
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        adHeight = (int)(metrics.heightPixels*0.077);
        
		mLayout.setVisibility(View.VISIBLE);
        mLayout.invalidate();

    	initAdlib();

    	timer = new Timer();
    	timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
    	
	}

	/**
	 * Timer callbacks run on a background thread, so view changes are posted to the activity's UI
	 * thread.
	 */
	TimerTask task = new TimerTask() {
    	@Override
    	public void run() {
    		mActivity.runOnUiThread(new Runnable() {
    			public void run() {
    				toggleAd();
    	        }
    		});
    	}
    };
	
    /**
     * Managers and containers are created only on the first call, when adlibList is null. Each
     * container is added to mLayout bottom-aligned at adHeight, and all of them share the same
     * frame, stacked on top of each other.
     */
    public void initAdlib() {
    	if(adlibList == null) {
			adlibList = new ArrayList<AdlibAdViewContainer>();
			amanagerList = new ArrayList<AdlibManager>();
	    	for(int i=0;i<ADLIB_COUNT;i++) {
	    		// Each manager is built from the AD_ADLIB property and bound to its own container.
	    		AdlibManager _amanager = new AdlibManager(Constants.getProperty("AD_ADLIB"));
	    		_amanager.onCreate(mActivity);
	    		AdlibAdViewContainer adView_adlib = new AdlibAdViewContainer(mActivity, false);
	    		_amanager.bindAdsContainer(adView_adlib);
	    		
	    		adlibList.add(adView_adlib);
	    		amanagerList.add(_amanager);
	    	}
    	}
    	
    	for(AdlibAdViewContainer adView_adlib:adlibList) {
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, adHeight );
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	mLayout.addView(adView_adlib, params);
		    adView_adlib.setVisibility(View.VISIBLE);
		    adView_adlib.invalidate();
		
    	}
    }	
	    
	
	//ㅁㅁㅁㅁㅁ NOTE ㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁㅁ
	// 내가 보여주고 싶은 애를 invalidate 시켜 주고 visible 상태로 만들어 주어야 한다.
	// 설정값은 각각의 경우에 다 다르게 하되 만일 이 클래스에서 공통으로 적용 되어야 하는 값은 메소드로 뺏다.
	@SuppressLint("NewApi")
	public void viewAdlib() {
    	// An empty or missing list triggers initialization instead of a rotation, so no container
    	// is shown on that call.
    	if(adlibList != null && adlibList.size() > 0) {
	    	adlibIndex++;
	    	// The index is advanced before use, so the first call shows index 1; after index 7 it
	    	// wraps to 0.
	    	adlibIndex = adlibIndex % ADLIB_COUNT;
	    	AdlibAdViewContainer adlibView = adlibList.get( adlibIndex );
	    	adlibView.setVisibility(View.VISIBLE);
	    	invalidateView(adlibView);
    	} else {
			initAdlib();
		}
	}

	@SuppressLint("NewApi")
	public void invalidateView(View view) {
    	// Re-applies the bottom placement to mLayout itself. This requires mLayout's parent to
    	// accept RelativeLayout params, and it undoes any top placement set earlier.
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, adHeight );
	    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    mLayout.setLayoutParams(params);
	    // Because all containers occupy the same frame, bringing the chosen one to the front of
	    // the z-order makes it the visible banner.
	    mLayout.bringChildToFront(view);
    	mLayout.invalidate();

    	view.invalidate();

    	if(adlibList != null) {
    		for(AdlibAdViewContainer adlibAdView:adlibList) {
    			adlibAdView.invalidate();
    		}
		}
	}
	
	@SuppressLint("NewApi")
	public void toggleAd() {
		// 다른 관점으로 보면 이 메쏘드는 배너 로테이션 기능을 수행한다.
		// 토글링 작업
		
		viewAdlib();
		// invalidateView has just moved the banner to the bottom, so while a full ad is open it is
		// moved back to the top.
		if(isFullAd) viewAdShowTop();
	}

	public void resume() {
		// Rotates immediately instead of waiting up to TIMERDELAY for the next tick.
		toggleAd();
        if(mLayout != null) {
        	mLayout.setVisibility(View.VISIBLE);
        	mLayout.invalidate();
    	}
	}

	public void pause() {
	}

	/**
	 * Releases each manager, then cancels the task and timer and empties both layouts. Both the
	 * task and timer are set to null, so this object cannot start rotating again.
	 */
	public void destroy() {
		if(adlibList != null) {
			for(AdlibAdViewContainer adView_adlib:adlibList) {
				adView_adlib.destroyDrawingCache();
			}
			for(AdlibManager amanager:amanagerList) {
				amanager.onDestroy(mActivity);
			}
    	}
        if(task!=null) { task.cancel();task = null; }
        if(timer!=null) { timer.cancel();timer = null; }
        if(mLayout != null) {
        	mLayout.removeAllViews();
    	}
        if(mLayout2 != null) {
        	mLayout2.removeAllViews();
    	}

	}

	/**
	 * Opens the image dialog without setting isFullAd, so timer rotations leave the banner at the
	 * bottom.
	 */
	public void openinterstitial() {
		urHttpSiteDna();
	}

	/**
	 * isFullAd is set before toggleAd so this first rotation already places the banner at the top.
	 */
	public void OpenADFull() {
		isFullAd = true;
		toggleAd();
		urHttpSiteDna();
	}

	/**
	 * Builds a new dialog on every call and stores it in the dialog field, which the delayed check
	 * in viewAdShowBottom reads. Returns without effect when no activity is set.
	 */
	public void urHttpSiteDna() {

		if(mActivity==null) return;
		
		int[] adArray = {
				R.drawable.fullad_01
				,R.drawable.fullad_02
				,R.drawable.fullad_03
				,R.drawable.fullad_04
				,R.drawable.fullad_05
				,R.drawable.fullad_cookie_01
				,R.drawable.fullad_cookie_02
				,R.drawable.fullad_cookie_03
				,R.drawable.fullad_cookie_04
				,R.drawable.fullad_cookie_05
				,R.drawable.fullad_mm_01
				,R.drawable.fullad_mm_02
				,R.drawable.fullad_mm_03
				,R.drawable.fullad_mm_04
				,R.drawable.fullad_mm_05
		};
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the activity beneath
		// it.
		dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setFlags(
				  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	        
		View view = inflater.inflate(R.layout.fullad, null);
		FrameLayout layoutFullad = (FrameLayout)view.findViewById(R.id.fullad_layout);

		Random r = new Random();
		// Picks one of the 15 drawables uniformly, since nextInt(15) returns 0 to 14.
		int randomAd = adArray[r.nextInt(adArray.length)];

		layoutFullad.setBackgroundResource( randomAd );

		ImageView imageClose = (ImageView)view.findViewById(R.id.fullad_close);
		imageClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// The dialog covers 85% of the screen height from the top; a 1920-pixel screen gives 1632.
		int screenHeight = (int)(metrics.heightPixels*0.85);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, screenHeight);
		dialog.getWindow().setGravity(Gravity.TOP);
		
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 다시 하단에 노출시킨다.
				viewAdShowBottom();
				// isFullAd is cleared before toggleAd, so this rotation leaves the banner at the
				// bottom.
				isFullAd = false;
				toggleAd();
			}
		});
		// The banner is moved to the top before the dialog appears.
		viewAdShowTop();
		
		// Skips showing when the activity is finishing, since a dialog cannot attach a window to
		// it.
		if(!mActivity.isFinishing())dialog.show();
	}
	
	public void viewAdShowTop() {
		if(mLayout != null) {

			
			// AD_MYEVENT pins the banner to the top of the parent at adHeight and removes the
			// image button from layout (GONE). AD_SMALLVIEWER places the banner above the
			// mLayoutId view with a 20-pixel top margin, keeps the image button's space but hides
			// it (INVISIBLE), and puts the banner menu above mLayoutId2.
			switch(mLayoutImgBtnType) {
			case Constants.AD_MYEVENT:
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, adHeight );
			    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			    params.setMargins(0, 0, 0, 0);
		    	mLayout.setLayoutParams(params);
	    		mLayout.setVisibility(View.VISIBLE);
	        	mLayout.invalidate();

	        	if(mLayoutImgBtn != null) {
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params1.setMargins(0, 10, 0, 0);
					mLayoutImgBtn.setLayoutParams( params1 );
					mLayoutImgBtn.setVisibility(View.GONE);
					mLayoutImgBtn.invalidate();
		    	}
				break;
			case Constants.AD_SMALLVIEWER:
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			    params2.addRule(RelativeLayout.ABOVE,mLayoutId);
			    params2.setMargins(0, 20, 0, 0);
		    	mLayout.setLayoutParams(params2);
	    		mLayout.setVisibility(View.VISIBLE);
	        	mLayout.invalidate();
	        	
	        	if(mLayoutImgBtn != null) {
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params1.setMargins(0, 0, 0, 0);
					mLayoutImgBtn.setLayoutParams( params1 );
					mLayoutImgBtn.setVisibility(View.INVISIBLE);
					mLayoutImgBtn.invalidate();
		    	}
				if(mLayoutBannerMenu != null) {
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ABOVE, mLayoutId2 );
					params1.setMargins(0, 0, 0, 0);
					mLayoutBannerMenu.setLayoutParams( params1 );
		    	}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Hides the banner immediately for every type except AD_SMALLVIEWER and shows the image
	 * button. The final placement is applied later by a posted runnable. This relies on
	 * urHttpSiteDna having created the dialog.
	 */
	public void viewAdShowBottom() {
		if(mLayout != null) {
			if(mLayoutImgBtnType != Constants.AD_SMALLVIEWER) {
				mLayout.setVisibility(View.GONE);
				mLayout.invalidate();
			}
	    	
			if(mLayoutImgBtn != null) {
				mLayoutImgBtn.setVisibility(View.VISIBLE);
		    	mLayoutImgBtn.invalidate();
			}
	    	// 지연시간을 적용한다.
	    	Runnable mRunnable = new Runnable() {
				public void run() {
					
					// The field holds the latest dialog, so if a new one opened during the delay,
					// the banner goes back to the top instead of the bottom.
					if(dialog.isShowing()) viewAdShowTop();
					else {
						switch(mLayoutImgBtnType) {
						case Constants.AD_MYEVENT:
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, adHeight );
						    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					    	mLayout.setLayoutParams(params);
				    		mLayout.setVisibility(View.VISIBLE);
				        	mLayout.invalidate();
					    	
				        	if(mLayoutImgBtn != null) {
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
								params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params1.setMargins(0, 10, 0, 0);
								mLayoutImgBtn.setLayoutParams( params1 );
					    	}
							break;
						case Constants.AD_SMALLVIEWER:
							RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					    	mLayout.setLayoutParams(params2);
				    		mLayout.setVisibility(View.VISIBLE);
				        	mLayout.invalidate();
					    	
				        	if(mLayoutImgBtn != null) {
				        		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				        		params1.addRule(RelativeLayout.ABOVE, mLayoutId2 );

				        		params1.setMargins(0, 0, 0, 0);
								mLayoutImgBtn.setLayoutParams( params1 );
					    	}
							if(mLayoutBannerMenu != null) {
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
								params1.addRule(RelativeLayout.ABOVE, mLayoutId );
								mLayoutBannerMenu.setLayoutParams( params1 );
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
			// BANNER_DELAY must hold a non-negative integer; a missing or non-numeric value makes
			// parseInt throw, and a negative one makes nextInt throw.
			int BANNER_DELAY = Integer.parseInt(Constants.getProperty("BANNER_DELAY"));
			if(0 != BANNER_DELAY) {
				// With BANNER_DELAY 5 the delay is 1 to 5 seconds. With 0 it stays 0 and the
				// runnable is posted with no delay.
				randomDelay = r.nextInt(BANNER_DELAY)+1;// 1 ~ 설정값
			}
			// The Handler binds to the calling thread's looper; called from the dismiss listener,
			// that is the UI thread.
			Handler mHandler = new Handler(); 
	    	mHandler.postDelayed(mRunnable, randomDelay*1000);
		}
	}

    /**
     * Shows a short toast centered on the screen.
     */
    public void showToast(String i_str) {
        Toast toast = Toast.makeText(mActivity, i_str,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
