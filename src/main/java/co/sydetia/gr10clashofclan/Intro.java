/*
 * Runs the launch screen. onCreate records today's date and starts a background thread that sets
 * up CUser and logs in, then signals a main-thread Handler that decides what to show. If the
 * device check or login failed, an alert ends the activity; if the server version is newer, an
 * update prompt offers the market page. Otherwise startEvent may show a gold popup and, unless the
 * event screen was hidden for today, the event layout, before startService opens Main or Register.
 * The shared dialog field holds whichever popup was built last.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Intro extends Activity implements Runnable{
	Dialog dialog;
	
	/**
	 * Compared with the stored NOWTIME value, so the event screen hidden with the stop-view button
	 * stays hidden only for the rest of that calendar day.
	 */
	String nowTime = "";
	/**
	 * Static reference to the most recently created Intro instance, set in onCreate.
	 */
	public static Activity IntroActivity; 
	
	/**
	 * Starts true; init lowers it before the handler reads it.
	 */
	boolean serviceStart = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntroActivity = this;
		setContentView(R.layout.intro);
		
		nowTime = DateFormat.format("MM/dd/yy", System.currentTimeMillis()).toString();
		
		// init does a network login, so it runs off the main thread, and all UI work waits for the
		// handler message.
		new Thread(this).start();
	}

	@Override
	public void run() {
		init();
		// Sent only after init returns, so handleMessage always sees the final serviceStart value.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Built as a field initializer during activity construction, so it handles messages on the
	 * main thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(!serviceStart) {//서비스 이용 불가
				dialog = new Dialog(Intro.this, R.style.Theme_Tran);  
	    		View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert2, null);
	    		TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
				tvMessage.setText("서비스 이용 불가 단말 입니다");	
				ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
				imageOk.setOnClickListener( new View.OnClickListener(){
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
	    		dialog.setContentView(view);
	    		dialog.show();
			}
			else {
				// For example, server version 5 against local 4 shows the update prompt, while
				// equal versions fall through to startEvent.
				if(Integer.valueOf(CUser.getServerVersion()) > CUser.getLocalVersion()) {//최신버전있음
					dialog = new Dialog(Intro.this, R.style.Theme_Tran);  
		    		View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_confirm1, null);
		    		TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
		    		tvMessage.setText("앱이 최신버전으로 업데이트 되었습니다. 마켓으로 이동합니다.");	
					ImageView imageCancel = (ImageView) view.findViewById(R.id.popup_btn_cancel);
					imageCancel.setOnClickListener( new View.OnClickListener(){
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
					ImageView imageConfirm = (ImageView) view.findViewById(R.id.popup_btn_confirm);
					imageConfirm.setOnClickListener( new View.OnClickListener(){
						public void onClick(View v) {
							dialog.dismiss();
							finish();
				        	Intent intent = new Intent(Intent.ACTION_VIEW);
				        	intent.setData(Uri.parse("market://details?id=" + CUser.getServerPackage()));
				        	startActivity(intent);
						}
					});
		    		dialog.setContentView(view);
		    		dialog.show();
				}
				// The update prompt's buttons both leave, so the event screen and the service
				// start only without it.
				else startEvent();
			}
		}
		
	};
	
	public void startEvent() {
		// Attendance gold takes precedence: when both counts are positive, only the attendance
		// popup is shown.
		if(CUser.getGoldConn()>0) {alertMessageGold(String.valueOf(CUser.getGoldConn()), "출석체크 선물이 지급되었습니다");}
		else if(CUser.getGoldEvent()>0) {alertMessageGold(String.valueOf(CUser.getGoldEvent()), "돌발이벤트 선물이 지급되었습니다");}
		
		// getPV returns "0" when nothing is stored, which never matches a formatted date, so the
		// event screen shows on first launch.
		if(getPV("NOWTIME").equals(nowTime)==true ) {
			// a gold popup is read first: the service starts when it is closed
			if(dialog != null && dialog.isShowing()) {
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						startService();
					}
				});
			}
			else startService();
			return;
		}
		
		// Replaces the intro layout within this same activity. Both buttons continue to
		// startService, but only stop-view stores today's date.
		setContentView(R.layout.introevent);
		
		ImageView btn_stopview = (ImageView)findViewById(R.id.event_btn_stopview);
		ImageView btn_close = (ImageView)findViewById(R.id.event_btn_close);
		
		btn_stopview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPV("NOWTIME", nowTime);
				startService();
			}
		});
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startService();
			}
		});
	}
	
	public void startService() {//서비스시작
		// Mstate 1 opens Main and closes Intro; any other value opens Register and leaves Intro on
		// the back stack.
		if(CUser.getMstate()==1) { 
			Intent intent = new Intent(this,Main.class);
			startActivity(intent);
			finish();
		}
		else {
			Intent intent = new Intent(this,Register.class);
			startActivity(intent);
		}
	}
	
	public void onBackPressed() {
		// Asks before closing; the cancel button has no listener and just dismisses the dialog.
		AlertDialog.Builder bid = new AlertDialog.Builder(this);
		bid.setTitle("종료");
		bid.setMessage("종료하시겠습니까?");
		bid.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		bid.setNegativeButton("취소",null);
		bid.show();
	}
	
	public void init() {
		//Activity set
		CUser.setDispW(getWindowManager().getDefaultDisplay().getWidth());
		CUser.setDispH(getWindowManager().getDefaultDisplay().getHeight());
		CUser.setInit(this);
		
		// An empty phone or device id skips the login request entirely.
		if( "".equals(CUser.getPhone()) || "".equals(CUser.getDeviceId())) { serviceStart = false; return;}
		
		// Any nonzero result allows the service to start.
		int rr = CUser.httpLogin();
		if(rr==0) {serviceStart = false; return;}//인증실패
		else serviceStart = true;
	}
	
	public void alertMessageGold(String strGold, String message) {
		// Overwrites the shared dialog field, which startEvent then checks to delay startService
		// until this popup is dismissed.
		dialog = new Dialog(Intro.this, R.style.Theme_Tran);  
		View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert_gold, null);
		TextView tvMessage1 = (TextView) view.findViewById(R.id.popup_text);
		tvMessage1.setText(strGold);
		
	
		TextView tvMessage2 = (TextView) view.findViewById(R.id.popup_text2);
		tvMessage2.setText(message);
	
		ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	public void alertMessageBig(String strMsg) {
		// Same one-button pattern with a different layout; it also replaces the dialog field and
		// only dismisses on OK.
		dialog = new Dialog(Intro.this, R.style.Theme_Tran);  
		View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert_auto, null);
		TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
		tvMessage.setText(strMsg);
		
	
		ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	String getPV(String key) {
    	// Reads from the private INTROEVENT preferences file, which setPV writes.
    	SharedPreferences prefs =getSharedPreferences("INTROEVENT", Activity.MODE_PRIVATE);
    	String result = prefs.getString(key, "0");
    	return result;
    }
    
    void setPV(String key,String value) {
    	SharedPreferences prefs = getSharedPreferences("INTROEVENT", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor ed = prefs.edit();
    	ed.putString(key, value);
		// commit writes synchronously on the calling thread, here the stop-view click handler.
		ed.commit();
    }
	
}
