/*
 * Runs the home screen: onCreate shows a sign-up gold popup when the launching intent carries a
 * positive welcomeGOLD extra, builds the layout through screenMain and mainBtnMenu, attaches the
 * rotating ad banner and prepares a Kakao link builder. Each onResume calls urResume, which
 * fetches account data on a worker thread through CUser.httpMain and posts the gold, point and
 * ticker texts back to the views. A back press asks for confirmation, then either finishes at once
 * or, until the user has agreed once, shows a review popup whose choice is stored in the REVIEW_PN
 * preferences.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.tortevia.lib.ad.RotationAd2;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {
	
	public int anicount = 0;
	TextView tvGold;
	ImageView btnGold;
	TextView tvPoint;
	ImageView btnPoint;
	ImageView imgGameF;
	
	ImageView main_btn_roulette;
	
	ImageView imgGameG;
	ImageView imgGameB;
	
	TextView ticker_text;
	TextView tvmoney1;
	TextView tvmoney2;
	
	LinearLayout main_linearlayout1;
	
	AnimationDrawable aniGameF;
	AnimationDrawable aniGameG;
	AnimationDrawable aniGameB;
	/**
	 * Shared by viewReview, alertMessage and alertMessageGold; each call replaces it, so the
	 * dismiss listeners close whichever of these dialogs was created last.
	 */
	Dialog dialog;	
	ProgressDialog mProgressDialog;
	Handler handlerAni = new Handler();	
	
	Dialog mLoadingDialog;
	private com.kakao.KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
	private final String weblink = "http://www.kakao.com/services/8";
	private final String imageSrc = "";	
	
	public FrameLayout		layoutAd = null;
	public RotationAd2		rotationAd = null;

	/**
	 * Any message sent here dismisses mLoadingDialog, whatever its what or contents.
	 */
	private Handler handlerend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 0 when the extra is absent, so only a launch that passed a positive
		// welcomeGOLD value shows the popup; the amount shown comes from CUser.getJoinGold, not
		// from the extra.
		int joingold = getIntent().getIntExtra("welcomeGOLD", 0);
		if (joingold > 0){
			alertMessageGold(String.valueOf(CUser.getJoinGold()),"회원가입 골드 지급");
		}
		
		screenMain();
		
		// Must follow screenMain, because the ad frame exists only after the layout is set; the
		// banner view is fetched through the static RotationAd2.getmLayout accessor.
		rotationAd = new RotationAd2(this);       
		layoutAd = (FrameLayout)findViewById(R.id._framelayout_ad);
		layoutAd.addView(RotationAd2.getmLayout());   

		
		try { 
			// If this throws, kakaoLink stays null and the Kakao button does nothing; the builder
			// made here serves the first send.
			kakaoLink = com.kakao.KakaoLink.getKakaoLink(getApplicationContext());
			kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder(); 
		} catch (KakaoParameterException e) {
			Log.e("kakao", e.getMessage());
		}

	}
	
	
	/**
	 * Ends this activity; both the exit confirmation and the review popup paths reach it.
	 */
	public void adBannerOpenFinish() { 
	   finish(); 
	}   
	
	/**
	 * Sets the content view, so every findViewById in this class, including those in mainBtnMenu
	 * and the view fields urResume updates, depends on this running first.
	 */
	public void screenMain() {

		setContentView(R.layout.main);
		tvGold = (TextView)findViewById(R.id.gold_text);
		btnGold = (ImageView)findViewById(R.id.gold_btn);
		// Initial values come from CUser's cached state; urResume refreshes them once the server
		// reply arrives.
		tvGold.setText(CUser.getFormatNumber(CUser.getGold()));
		btnGold.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				Intent intent = new Intent(Main.this, MartGoldCharge.class);
				startActivity(intent);
			}
		});
		tvPoint = (TextView)findViewById(R.id.point_text);
		btnPoint = (ImageView)findViewById(R.id.point_btn);
		tvPoint.setText(CUser.getFormatNumber(CUser.getPoint()));
		btnPoint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, MartGoldCharge.class);
				startActivity(intent);
			}
		});

		ticker_text = (TextView)findViewById(R.id.ticker_text);
		tvmoney1 = (TextView)findViewById(R.id.main_money1);
		tvmoney2 = (TextView)findViewById(R.id.main_money2);
		tvmoney1.setText(CUser.getFormatNumber(CUser.getTickerWonYesterday())+"개");
		tvmoney2.setText(CUser.getFormatNumber(CUser.getTickerWonToday())+"개");
		
		ImageView ivkakao = (ImageView)findViewById(R.id.main_btn_kakao);
		ivkakao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// without a link, which Kakao setup in onCreate may fail to make, nothing is sent
				if (kakaoLink == null) {
					return;
				}
				// Each argument is compared against these string resources in sendKakaoTalkLink,
				// so this choice yields text, no link, no image and an app button.
				sendKakaoTalkLink(getString(R.string.use_text),
						getString(R.string.no_link),
						getString(R.string.no_image),
						getString(R.string.use_appbutton));
				// A new builder replaces the one just sent, so the next tap adds its parts to a
				// fresh builder.
				kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
			}
		});		

		main_linearlayout1 = (LinearLayout)findViewById(R.id.main_linearlayout1);
		main_btn_roulette = (ImageView)findViewById(R.id.main_btn_roulette);
		main_btn_roulette.setBackgroundResource(R.drawable.main_roulette);
		// The rotation repeats without end for as long as the view shows.
		Animation ani_roulette = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_main);
		ani_roulette.setRepeatCount(Animation.INFINITE);
		main_btn_roulette.startAnimation(ani_roulette);

		
		mainBtnMenu();
	}
	
	
	public void urGoldPoint(int i_gold, int i_point) {
	}

	@Override
	protected void onResume() {
		// A zero transition suppresses the enter animation; urResume starts its refresh before
		// super.onResume runs.
		super.overridePendingTransition(0,0);
		urResume();		
		
		super.onResume();
		
		// A null phone in CUser is treated as missing user data and offers re-login or exit.
		if (CUser.getPhone() == null) {
			alertConfirmMessage("에러", "사용자 정보를 불러올수 없습니다.");
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	 
	}
	
	public void onBackPressed() {
		
		AlertDialog.Builder bid = new AlertDialog.Builder(this); 
		bid.setTitle("종료");
		bid.setMessage("종료하시겠습니까?");
		bid.setPositiveButton("확인",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getPV returns "0" for a key never set, so exit skips the review popup only after
				// the review OK button has stored "Y".
				String reviewAgree = getPV("review_agree");
				if (reviewAgree.equals("Y")) {
					adBannerOpenFinish();
				} else {
					viewReview();
				}
			}
		});
		bid.setNegativeButton("취소", null);
		bid.show();
 
	}
	

	/**
	 * Both popup buttons finish the activity; only OK stores review_agree as "Y", opens the store
	 * page and reports the review, so the exit image leaves the popup to show again on the next
	 * exit.
	 */
	public void viewReview() { 
		dialog = new Dialog(Main.this,R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View popupview = inflater.inflate(R.layout.popup_review, null);
		ImageView imgReviewExit = (ImageView) popupview.findViewById(R.id.popup_review_exit);
		imgReviewExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
				adBannerOpenFinish();
			}
		});

		ImageView imgReviewOk = (ImageView) popupview.findViewById(R.id.popup_review_ok);
		imgReviewOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPV("review_agree", "Y");
				
				dialog.dismiss();
				 
				 
				 Intent intent = new Intent(Intent.ACTION_VIEW); 
				  intent.setData(Uri.parse("market://details?id="+urGetPackage()));
				  // a phone without an app store leaves without the review page
				  try {
					  startActivity(intent);
				  } catch (ActivityNotFoundException e) {
					  Log.e("review", e.getMessage());
				  }
				  
				  // Runs right after the start attempt, so the activity finishes whether or not a
				  // store page opened.
				  adBannerOpenFinish();
	         
		         // The network report runs off the main thread and its result is not used here.
		         Thread thread = new Thread(new Runnable() {
		     		public void run() {
		     			CUser.httpReviewSet();
		     		}
		     	});
		     	thread.start();
	         
			}
		});

		dialog.setContentView(popupview);
		dialog.show();

	}
	
	/**
	 * Reads the private REVIEW_PN file; a missing key yields "0", not null, so callers can call
	 * equals on the result.
	 */
	String getPV(String key){
		SharedPreferences prefs = getSharedPreferences("REVIEW_PN", MODE_PRIVATE);
		String result = prefs.getString(key, "0");		
		return result;
	}
	void setPV(String key, String value){
		SharedPreferences prefs = getSharedPreferences("REVIEW_PN", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		ed.commit();
	}  
	  
	String urGetPackage() {
		
		return getPackageName();
	}

	public void movingGFB_Ani() {
		
	}
	
	/**
	 * Runs movingGFB_Ani every 700 ms, starting immediately, on the Timer's own background thread
	 * rather than the UI thread; each call replaces mTimer and mTimerTask.
	 */
	public void movingGFB() {
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				movingGFB_Ani();
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 0, 700);			
	}
	
	
	/**
	 * Each of the four arguments is matched against string resources to choose the message parts:
	 * the nickname text for use_text, an image only for use_image, an app or web link, and an app
	 * or web button; a value matching none leaves that part out. Without KakaoTalk the user only
	 * sees the install prompt, and a KakaoParameterException while building or sending is logged
	 * and the message dropped.
	 */
	private void sendKakaoTalkLink(String textType, String linkType, String imageType, String buttonType) {

		if (!isAvailableIntent()) {
			alertMessage("카카오톡을 먼저 설치해 주세요"); 
		}
		else {
			try {
				if (textType.equals(getString(R.string.use_text))) {
					// The recommending user's nickname from CUser is embedded at the end of the
					// text.
					kakaoTalkLinkMessageBuilder.addText("국내유일 당첨확율이 가장 높은 '클래시오브클랜 보석충전마트' 무료충전소! 무료로 보석아이템 무제한 충전하세요  친구 추천만 많이 해도 보석이 쏟아집니다<"+CUser.getNickName()+">님이 추천하셨습니다");
				}

				if (imageType.equals(getString(R.string.use_image))) {
					kakaoTalkLinkMessageBuilder.addImage(imageSrc, 300, 200);

				}

				if (linkType.equals(getString(R.string.use_applink))) {
					kakaoTalkLinkMessageBuilder.addAppLink(getString(R.string.kakaolink_applink));
				} else if (linkType.equals(getString(R.string.use_weblink))) {
					kakaoTalkLinkMessageBuilder.addWebLink(getString(R.string.kakaolink_weblink), weblink);
				}

				if (buttonType.equals(getString(R.string.use_appbutton))) {
					kakaoTalkLinkMessageBuilder.addAppButton(getString(R.string.kakaolink_appbutton));
				} else if (buttonType.equals(getString(R.string.use_webbutton))) {
					kakaoTalkLinkMessageBuilder.addWebButton(getString(R.string.kakaolink_webbutton), null);
				}
				kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), this);
			} catch (KakaoParameterException e) {
				Log.e("kakao", e.getMessage());
			}
		}
	}
	

	public boolean isAvailableIntent() {
		Uri kakaoLinkTestUri = Uri.parse("kakaolink://sendurl");
		
		Intent intent = new Intent(Intent.ACTION_SEND, kakaoLinkTestUri);		
		// Only activities that accept implicit intents are counted, so an empty list means
		// KakaoTalk is not installed.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && list.size() > 0;
	}

	/**
	 * Shows a fixed alert whose OK button does nothing beyond closing it.
	 */
	public void confirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("호박이Title");
		builder.setMessage("호박이 Body MSG");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
		builder.show();
	}
		
	/**
	 * Plain alert with the given title and message; OK dismisses it.
	 */
	public void alertuser(String title, String Message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title);
		alert.setMessage(Message);

		 

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int whichButton) {

			dialog.dismiss();
			

		  }
		});

		
		alert.show();


	}	
	
	/**
	 * Shows strMsg in the popup_alert2 layout inside a Dialog styled with R.style.Theme_Tran; the
	 * confirm image closes it through the shared dialog field.
	 */
	public void alertMessage(String strMsg) {
		
		dialog = new Dialog(Main.this,R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		
		View view = inflater.inflate(R.layout.popup_alert2, null);
		
		TextView tvMessage = (TextView)view.findViewById(R.id.popup_text);
		tvMessage.setText(strMsg);
		ImageView imageOk = (ImageView)view.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Like alertMessage but with two texts: the amount in popup_text and the caption in
	 * popup_text2. onCreate calls it before screenMain, which works because the dialog inflates
	 * its own view.
	 */
	public void alertMessageGold(String strGold, String strMsg) {
		
		dialog = new Dialog(Main.this,R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		
		View view = inflater.inflate(R.layout.popup_alert_gold, null);
		
		TextView tvMessage = (TextView)view.findViewById(R.id.popup_text);
		tvMessage.setText(strGold);
		 
		TextView tvMessage2 = (TextView)view.findViewById(R.id.popup_text2);
		tvMessage2.setText(strMsg);
		ImageView imageOk = (ImageView)view.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});		
		dialog.setContentView(view);
		dialog.show();
	}	
	
	
	/**
	 * Builds a spinner that can't be cancelled by the user and shows it only while the activity is
	 * not finishing, since a dialog cannot attach to a window that is going away.
	 */
	private void setProgressDialog() {

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("로딩중");
		mProgressDialog.setCancelable(false);
		
		if (!isFinishing()) {
			mProgressDialog.show();
		}
		

	}
	

	   /**
	    * Set by movingGFB.
	    */
	   Timer mTimer;
	   TimerTask mTimerTask;	
	   
	   
	   /**
	    * Wires eight menu images to the screens they open and starts the flicker on the fifth; it
	    * needs screenMain's layout in place.
	    */
	   public void mainBtnMenu() {
		   ImageView btnMain01 = (ImageView)findViewById(R.id.main_btn_1);
		   ImageView btnMain02 = (ImageView)findViewById(R.id.main_btn_2);
		   ImageView btnMain03 = (ImageView)findViewById(R.id.main_btn_3);
		   ImageView btnMain04 = (ImageView)findViewById(R.id.main_btn_4);
		   ImageView btnMain05 = (ImageView)findViewById(R.id.main_btn_5);
		   ImageView btnMain06 = (ImageView)findViewById(R.id.main_btn_6);
		   ImageView btnMainSetup = (ImageView)findViewById(R.id.main_btn_setup);
		   ImageView btnTicker = (ImageView)findViewById(R.id.ticker_btn);
		   btnMain01.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, Game.class);
				startActivity(intent);			
			}
		   });
		   btnMain02.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, MartGoldCharge.class);
				startActivity(intent);			
			}
		   });		   
		   btnMain03.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, MyFriend.class);
				startActivity(intent);			
			}
		   });		   
		   
		   btnMain04.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, MoonSangChange.class);
				startActivity(intent);			
			}
		   });	
		   
		   // Clearing the bitmap lets the flicker frames set as background show; the cast below
		   // requires btn_main5_flicker to be an animation-list drawable.
		   btnMain05.setImageBitmap(null); 
		   btnMain05.setBackgroundResource(R.anim.btn_main5_flicker);   
		   
		   AnimationDrawable mailAnimation = (AnimationDrawable) btnMain05.getBackground();
		   // Starting is posted to the view so it runs once the view is attached, because an
		   // AnimationDrawable started earlier may not play.
		   btnMain05.post(new Runnable() 
		   {   
		          @Override 
		          public void run() 
		          {  
		        	  if (mailAnimation != null)
		        		  mailAnimation.start(); 

		          } 
		    }); 		   
		   
		   btnMain05.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, MyEvent.class);
				startActivity(intent);			
			}
		   });	
		   

		   btnMain06.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, Comic_RevisedContent.class);
				startActivity(intent);							
			}
		   });		   
		   btnMainSetup.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		  
				Intent intent = new Intent(Main.this, MySetup.class);
				startActivity(intent);			 
			}
		   });		   
		   btnTicker.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		 			
				Intent intent = new Intent(Main.this, Winners.class);
				startActivity(intent);			 
			}
		   });		   
	   }

	   /**
	    * CUser.httpMain runs on a new thread, then the view texts are updated through handlerd;
	    * the views must already be bound by screenMain.
	    */
	   public void urResume() {
		   Thread thread = new Thread(new Runnable() {
				// This initializer runs when urResume constructs the Runnable, on the calling main
				// thread, so posts to it run the view updates back on the UI thread.
				Handler handlerd = new Handler();
				@Override
				public void run() {
				 CUser.httpMain();
				 handlerd.post(new Runnable() {							
						@Override
						public void run() {
													
							String strGold = CUser.getFormatNumber(CUser.getGold());
							String strPoint = CUser.getFormatNumber(CUser.getPoint());
							// Refreshed counts get " 개" with a space, unlike the initial texts set
							// in screenMain.
							String strTT1 = CUser.getFormatNumber(CUser.getTickerWonYesterday())+" 개";
							String strTT2 = CUser.getFormatNumber(CUser.getTickerWonToday())+" 개";

							ticker_text.setText(CUser.getTickerText());
							tvGold.setText(strGold);
							tvPoint.setText(strPoint);
							tvmoney1.setText(strTT1);
							tvmoney2.setText(strTT2);
   
						}
				 });				
				}
			}); 
			thread.start();				
	   }
	   
	   /**
	    * Sends the visit log through CUser.httpMoVisitLog on a background thread and ignores the
	    * outcome.
	    */
	   public void moVistLog() {
		   Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					CUser.httpMoVisitLog();
				}
			});
			thread.start();			 
	   }
	   
	   
	   /**
	    * The dialog can't be cancelled, so the user must pick re-login, which opens Intro and
	    * finishes this activity from a new thread, or exit, which only finishes.
	    */
	   public void alertConfirmMessage(String title,String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton("재로그인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new Thread(new Runnable() {
										public void run() {
											Intent intent = new Intent(Main.this, Intro.class);
											startActivity(intent);
											finish();
										}
									}).start();
								}
							})
					.setNegativeButton("종료",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
		}	   

}
