/*
 * Shows the user's gold and point balances and offers ways to earn more gold: two offerwall SDKs
 * (NASWall and TnkSession) and a link to the MyEvent screen. onCreate shows a spinner that cannot
 * be cancelled, initialises both ad SDKs on a worker thread, and then closes the spinner through a
 * Handler owned by the main thread. Every onResume, including the first one after onCreate, calls
 * CUser.httpFreeChargeFinish on a background thread and then refreshes the gold label on the main
 * thread. This is how gold earned inside an offerwall appears when the user returns to this
 * screen.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.TnkSession;

public class MartGoldCharge extends Activity {

	ProgressDialog mProgressDialog;
	ImageView goldbtn;
	TextView tvGold;
	TextView tvPoint;

	Dialog mLoadingDialog;

	ImageView freeCharge_goldcard;
	ImageView freeCharge_nas;
	ImageView freeCharge_tnk;
	ImageView freeCharge4;

	Dialog aDialog;
	boolean isDialog = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(0, 0);	// 나타나는 효과

		setContentView(R.layout.martgoldcharge);

		/* ----------------------------- ---------------------※상점 ------------------------------------------------ */
		tvGold = (TextView) findViewById(R.id.gold_text);
		goldbtn = (ImageView) findViewById(R.id.gold_btn);
		tvPoint = (TextView) findViewById(R.id.point_text);

		// tvGold and tvPoint must already be found above, because urGold writes into them.
		urGold();

		setProgressDialog();
		// 무료충전소 초기화 후 로딩 다이얼로그를 닫는다
		Thread thread = new Thread(new Runnable() {
			// The Handler is created when the Runnable is constructed on the main thread in
			// onCreate, so the dismissal posted from the worker thread runs on the main thread.
			Handler handlerd = new Handler();
			public void run() {

				initFreeCharge();

				handlerd.post(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
					}
				});
			}
		});
		thread.start();
		/* --------------------------------------------------무료충전소 --------------------------------------------- */
		freeCharge_nas = (ImageView) findViewById(R.id.mgc_btns_charge_nas);
		freeCharge_nas.setOnClickListener(mClickListener);
		freeCharge_tnk = (ImageView) findViewById(R.id.mgc_btns_charge_tnk);
		freeCharge_tnk.setOnClickListener(mClickListener);
		freeCharge_goldcard = (ImageView) findViewById(R.id.mgc_btns_goldcard);
		freeCharge_goldcard.setOnClickListener(mClickListener);
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final int id = v.getId();
			Intent intent;
			switch (id) {
				case R.id.mgc_btns_charge_tnk:
					TnkSession.showAdList(MartGoldCharge.this,"골드 충전하고 보석 받자");
					break;
				case R.id.mgc_btns_charge_nas:
					// String.valueOf turns the device id into the user key that NASWall expects,
					// whatever type CUser.getDeviceId returns.
					NASWall.open(MartGoldCharge.this,String.valueOf(CUser.getDeviceId()));	// 디바이스 아이디
					break;
				case R.id.mgc_btns_goldcard:
					intent = new Intent(MartGoldCharge.this, MyEvent.class);
					startActivity(intent);
					// Finishing here means the back key on MyEvent does not return to this screen.
					finish();
					break;
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 12:

					break;
				case 22:

					break;
			}
			mLoadingDialog.dismiss();
		}
	};

	private Handler handlerend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingDialog.dismiss();
		}
	};

	protected void onResume() {

		// This runs before super.onResume and on every return to the screen, so each return starts
		// a new background request.
		urResume();
		super.onResume();

	}
	protected void onPause() {

		super.onPause();
	}

	public void urResume() {
		Thread thread = new Thread(new Runnable() {
			// Like the Handler in onCreate, this one is bound to the main thread, because the
			// Runnable is built in onResume, so tvGold is only touched on the main thread.
			Handler handlerd = new Handler();

			public void run() {
				CUser.httpFreeChargeFinish();
				handlerd.post(new Runnable() {
					public void run() {
						String strGold = CUser.getFormatNumber(CUser.getGold());
						tvGold.setText(strGold);
					}
				});
			}
		});
		thread.start();
	}

	private void initFreeCharge() {
		final boolean testMode = false; //true일시 테스트 모드 , false 실제 광고
		/* Nas 광고 초기화 */
		NASWall.init(MartGoldCharge.this, testMode);
		/* Tnk 광고 아이디 */
		TnkSession.setUserName(this, String.valueOf(CUser.getUID()));
	}

	private void setProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		// 원형식 로딩
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("로딩중");
		mProgressDialog.setCancelable(false);
		// A dialog shown on an activity that is already finishing has no valid window, so show()
		// is skipped in that case.
		if( !isFinishing() ) {
			mProgressDialog.show();
		}
	}

	public void onDestroy() {
		// The spinner is dismissed here so that its window does not outlive the activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}


	public void urGold() {
		String strGold = CUser.getFormatNumber(CUser.getGold());
		tvGold.setText(strGold);

		String strPoint = CUser.getFormatNumber(CUser.getPoint());
		tvPoint.setText(strPoint);

	}

	/* alert Message() OK \n 포함 */
	public void alertMessage(String message) {
		// isDialog is true while an earlier alert is open. That alert is dismissed before it is
		// replaced, so only one alert is on screen at a time. The OK button resets the flag.
		if (isDialog) {
			aDialog.dismiss();
		} else {
			isDialog = true;
		}
		aDialog = new Dialog(MartGoldCharge.this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_alert2, null);
		TextView tvMessage = (TextView) layout.findViewById(R.id.popup_text);
		tvMessage.setText(message);
		ImageView imageOk = (ImageView) layout.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				aDialog.dismiss();
				isDialog = false;
			}

		});
		aDialog.setContentView(layout);
		aDialog.show();

	}

	/*********************************************************************************************
	 백키 눌러서 이동하는 이벤트
	 **********************************************************************************************/
	public void onBackPressed() {

		finish(); // 뒤로 이동하도록 한다.

		// finish() has already ended the activity, and the default back handling also finishes it.
		super.onBackPressed();
	}
}
