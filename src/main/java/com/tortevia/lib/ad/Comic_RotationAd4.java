/*
 * Keeps an Adlib banner container inside a host FrameLayout, re-shows it every 20 seconds on a
 * timer, and opens a full-screen image ad dialog on request. Either constructor records the host
 * layouts, sizes the banner to 7.7% of the screen height, attaches the banner through initAdlib
 * and starts the timer, whose task hops to the UI thread to call toggleAd. The banner view and its
 * manager are static, so later instances reuse the pair created first. OpenADFull sets isFullAd,
 * moves the banner with viewAdShowTop and shows a dialog whose dismissal calls viewAdShowBottom
 * and clears the flag; destroy stops the timer and empties both layouts.
 */
package com.tortevia.lib.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortevia.lib.Constants;
import com.tortevia.lib.R;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Comic_RotationAd4 {

	/**
	 * Period in milliseconds between timer-driven toggleAd calls; the timer starts with zero
	 * delay, so the first toggle runs at once.
	 */
	public static final int TIMERDELAY = 20000;

	public static final int ADLIB = 2;

	/**
	 * Static, so the banner created by the first instance outlives it and is re-added to each new
	 * host layout by initAdlib.
	 */
	static AdlibAdViewContainer adlib = null;
	static AdlibManager amanager  = null;
	
	
	public enum  POSITION{TOP,BOTTOM};

	int toggleSeq = 0;

	/**
	 * Set by OpenADFull and cleared on dialog dismissal; while true, each toggleAd also re-applies
	 * the top placement.
	 */
	boolean isFullAd = false;
	static boolean isLoadAdlib = false;

	Activity mActivity = null;
	Dialog dialog;

	DisplayMetrics displayMetrics = null;
	int realWidth =0;
	int realHeight =0;

	FrameLayout mHeaderLayout = null;
	LinearLayout mHeaderGoldInfoLayout = null;

	//상단에 광고넣기
	FrameLayout mLayout  = null;
	FrameLayout mLayout2 = null;

	LinearLayout mLayoutImgBtn = null;
	/**
	 * Selects the placement branch in viewAdShowTop and viewAdShowBottom; 0 or an unmatched value
	 * leaves layout params alone.
	 */
	int mLayoutImgBtnType = 0;
	LinearLayout mLayoutWebView = null;
	LinearLayout mLayoutBannerMenu = null;

	/**
	 * Sibling view ids used as RelativeLayout ABOVE anchors in the AD_SMALLVIEWER placement.
	 */
	int mLayoutId = 0;
	int mLayoutId2 = 0;

	Timer timer = null;
	/**
	 * Runs on the Timer's background thread, so the work is posted to the UI thread because
	 * toggleAd changes views.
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
	 * Banner height in pixels; e.g. a 1920-pixel-tall screen gives (int)(1920 * 0.077) = 147.
	 */
	int adHeight;

	/**
	 * Constructor for the small-viewer layout, supplying anchor ids and a banner menu; the header
	 * layouts stay null.
	 */
	public Comic_RotationAd4(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type, int i_id, int i_id2, LinearLayout i_layout3) {
		mActivity = activity;
		mLayout = layout;
		mLayout2 = i_layout;
		mLayoutImgBtn = i_btn;
		mLayoutImgBtnType = i_type;
		mLayoutId = i_id;
		mLayoutId2 = i_id2;

		mLayoutBannerMenu = i_layout3;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		adHeight = (int)(metrics.heightPixels * 0.077);

		// Must run after adHeight is set, since initAdlib builds the banner params from it.
		initAdlib();

		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, TIMERDELAY);
	}

	/**
	 * Constructor for the header layout; anchor ids stay 0 and the banner menu stays null.
	 */
	public Comic_RotationAd4(Activity activity, FrameLayout layout, FrameLayout i_layout, LinearLayout i_btn, int i_type, FrameLayout h_layout, LinearLayout h_gi_layout) {
		mActivity = activity;
		mLayout = layout;
		mLayout2 = i_layout;
		mLayoutImgBtn = i_btn;
		mLayoutImgBtnType = i_type;
		mHeaderLayout = h_layout;
		mHeaderGoldInfoLayout = h_gi_layout;

		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		adHeight = (int) (metrics.heightPixels * 0.077);

		mLayout.setVisibility(View.VISIBLE);
		mLayout.invalidate();

		try {
			Integer.parseInt(Constants.getProperty("BANNER_CHANGE_TIME"));
		} catch(NumberFormatException e) {
			Log.e("Property", "BANNER_CHANGE_TIME is not found!");
		}

		initAdlib();

		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, TIMERDELAY);

	}

	/**
	 * Creates the Adlib manager and container on first use from the AD_ADLIB property, binds them
	 * and stores both statically; later calls only re-add the existing container to mLayout,
	 * bottom-aligned and adHeight tall.
	 */
	public void initAdlib() {

		//아들립 추가
		if ( adlib == null ) {
			AdlibManager _amanager = new AdlibManager(Constants.getProperty("AD_ADLIB"));
			_amanager.onCreate(mActivity);

			AdlibAdViewContainer adView_adlib = new AdlibAdViewContainer(mActivity, false);

			_amanager.bindAdsContainer(adView_adlib);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.addView(adView_adlib, params);
			adView_adlib.setVisibility(View.VISIBLE);
			adView_adlib.invalidate();

			adlib = adView_adlib;
			amanager = _amanager;

		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mLayout.addView(adlib, params);
			adlib.setVisibility(View.VISIBLE);
			adlib.invalidate();
		}
	}

	/**
	 * Makes the shared banner visible and refreshes the host layout, or builds the banner through
	 * initAdlib if none exists yet.
	 */
	@SuppressLint("NewApi")
	public void viewAdlib() {

		if (adlib != null) {

			adlib.setVisibility(View.VISIBLE);

			invalidateView(adlib);


		} else {

			initAdlib();
		}

	}

	/**
	 * Resets mLayout to full-width, adHeight-tall params aligned to its parent's bottom, raises
	 * the given view above mLayout's other children and redraws both.
	 */
	@SuppressLint("NewApi")
	public void invalidateView(View view) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mLayout.setLayoutParams(params);

		mLayout.bringChildToFront(view);

		mLayout.invalidate();

		view.invalidate();

	}

	@SuppressLint("NewApi")
	public void toggleAd() {

		viewAdlib();

		if (isFullAd) {
			viewAdShowTop();
		}

	}

	public void resume() {
		toggleAd();

		if (mLayout != null) {
			mLayout.setVisibility(View.VISIBLE);
			mLayout.invalidate();
		}

	}

	public void pause() {
	}

	/**
	 * Cancels the task before the timer so no further toggles are queued; clearing mLayout also
	 * detaches the static banner, which initAdlib can re-add to a later layout.
	 */
	public void destroy() {

		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}


		if (mLayout != null ) {
			mLayout.removeAllViews();
		}
		if (mLayout2 != null ) {
			mLayout2.removeAllViews();
		}

	}

	public void openinterstitial() {
		urHttpSiteDna();
	}

	/**
	 * Sets isFullAd before toggleAd so this first toggle already applies the top placement, then
	 * opens the dialog.
	 */
	public void OpenADFull() {
		isFullAd = true;
		toggleAd();
		urHttpSiteDna();
	}

	/**
	 * Builds a translucent dialog showing one of the fifteen listed images, sized to full width
	 * and 85% of the screen height and anchored to the top. Touches outside the dialog reach the
	 * screen behind while still cancelling it. The banner is moved with viewAdShowTop first, and
	 * the dialog is shown only if the activity is not finishing.
	 */
	public void urHttpSiteDna() {

		if (mActivity != null) {

			int[] adArray ={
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
					R.drawable.fullad_mm_05,
			};

			//inflate dialog
			dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);

			// 다이얼로그 바깥 터치는 뒤 화면으로 전달
			dialog.getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);

			// 빈 화면 터치시 종료
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);

			//inflate fullad layout
			LayoutInflater dialogInflater=(LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = dialogInflater.inflate(R.layout.fullad, null);
			FrameLayout layoutFullad = (FrameLayout)view.findViewById(R.id.fullad_layout);

			Random r = new Random();

			// nextInt(15) returns 0 to 14, so any entry of adArray can be picked with equal
			// chance.
			int randomAd = adArray[r.nextInt(adArray.length)];

			layoutFullad.setBackgroundResource(randomAd);

			ImageView imageClose = (ImageView)view.findViewById(R.id.fullad_close);
			imageClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(view);

			DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
			// e.g. a 1920-pixel-tall screen gives a 1632-pixel dialog.
			int dialogHeight = (int)(metrics.heightPixels * 0.85);

			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, dialogHeight);
			dialog.getWindow().setGravity(Gravity.TOP);

			dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog) {

					// Hides the banner and schedules its restore, then clears the flag before
					// toggling so the timer no longer forces the top placement.
					viewAdShowBottom();

					isFullAd = false;
					toggleAd();

				}
			});

			viewAdShowTop();

			if(!mActivity.isFinishing()){
				dialog.show();
			}
		}
	}

	/**
	 * Besides the moves in the switch, AD_SMALLVIEWER hides the button with INVISIBLE, so it keeps
	 * its space, and moves the banner menu above mLayoutId2.
	 */
	public void viewAdShowTop() {

		if (mLayout != null) {
			// Type 0 or any unknown type leaves the layout as it is. AD_MYEVENT moves the banner to
			// the top and hides the button. AD_SMALLVIEWER places the banner above mLayoutId.
			switch (mLayoutImgBtnType) {
				case 0:
				default:
					break;

				case Constants.AD_MYEVENT://heade

					RelativeLayout.LayoutParams params = null;
					params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.setMargins(0, 0, 0, 0);

					mLayout.setLayoutParams(params);

					mLayout.setVisibility(View.VISIBLE);
					mLayout.invalidate();

					if (mLayoutImgBtn != null) {
						params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						params.setMargins(0, 10, 0, 0);

						mLayoutImgBtn.setLayoutParams(params);
						mLayoutImgBtn.setVisibility(View.GONE);
						mLayoutImgBtn.invalidate();
					}

					break;

				case Constants.AD_SMALLVIEWER://bottom

					//광고와  최근접속고리계 사이
					params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ABOVE, mLayoutId);
					params.setMargins(0, 20, 0, 0);

					mLayout.setLayoutParams(params);
					mLayout.setVisibility(View.VISIBLE);
					mLayout.invalidate();

					if (mLayoutImgBtn != null) {
						params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params.setMargins(0, 0, 0, 0);

						mLayoutImgBtn.setLayoutParams(params);
						mLayoutImgBtn.setVisibility(View.INVISIBLE);
						mLayoutImgBtn.invalidate();
					}

					if (mLayoutBannerMenu != null) {
						params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ABOVE, mLayoutId2);

						mLayoutBannerMenu.setLayoutParams(params);
					}

					break;
			}
		}
	}


	/**
	 * Hides the banner and shows the button at once, then restores the banner after a random
	 * delay; if the dialog is showing by then, the top placement is re-applied instead. AD_MYEVENT
	 * returns the banner to the bottom with the button at top centre; AD_SMALLVIEWER bottom-aligns
	 * the banner and swaps the anchors used by viewAdShowTop, button above mLayoutId2 and menu
	 * above mLayoutId.
	 */
	public void viewAdShowBottom() {

		if (mLayout != null) {
			mLayout.setVisibility(View.GONE);
			mLayout.invalidate();

			if (mLayoutImgBtn != null) {
				mLayoutImgBtn.setVisibility(View.VISIBLE);
				mLayoutImgBtn.invalidate();
			}

			Runnable mRunnable = new Runnable() {
				@Override
				public void run() {

					//dialog.show() 되어지고 있을경우 popup에서 재호출되어질경우 Dialog를 가린후 다시 보여짐

					if (dialog.isShowing()) {
						viewAdShowTop();
					} else {

						RelativeLayout.LayoutParams params = null;

						switch (mLayoutImgBtnType) {
							case 0:
							default:
								// these types keep their layout and only show the banner again
								mLayout.setVisibility(View.VISIBLE);
								break;

							case Constants.AD_MYEVENT://heade

								params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

								mLayout.setLayoutParams(params);

								mLayout.setVisibility(View.VISIBLE);
								mLayout.invalidate();

								if (mLayoutImgBtn != null) {
									params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
									params.addRule(RelativeLayout.CENTER_HORIZONTAL);
									params.setMargins(0, 10, 0, 0);

									mLayoutImgBtn.setLayoutParams(params);
								}

								break;

							case Constants.AD_SMALLVIEWER://bottom

								params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

								mLayout.setLayoutParams(params);
								mLayout.setVisibility(View.VISIBLE);
								mLayout.invalidate();


								if (mLayoutImgBtn != null) {
									params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									params.addRule(RelativeLayout.ABOVE, mLayoutId2);
									params.setMargins(0, 0, 0, 0);

									mLayoutImgBtn.setLayoutParams(params);
								}

								if (mLayoutBannerMenu != null) {
									params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									params.addRule(RelativeLayout.ABOVE, mLayoutId);

									mLayoutBannerMenu.setLayoutParams(params);
								}

								break;
						}

					}

				}
			};

			Random r = new Random();
			int rand = 0;

			// BANNER_DELAY is whole seconds; e.g. 5 gives a delay of 1 to 5 seconds and 0 restores
			// at once, while a non-numeric value throws NumberFormatException here.
			int BANNER_DELAY = Integer.parseInt(Constants.getProperty("BANNER_DELAY"));
			if (BANNER_DELAY != 0) {
				rand = r.nextInt(BANNER_DELAY) + 1;
			}

			// The Handler binds to the calling thread's looper; from the dismiss listener that is
			// the UI thread, so the restore runs there.
			Handler mHandler = new Handler();
			mHandler.postDelayed(mRunnable, rand * 1000 );
		}
	}

	/**
	 * Shows a short toast centred on screen, using mActivity as context.
	 */
	public void showToast(String i_str) {
		Toast toast= Toast.makeText(mActivity, i_str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
