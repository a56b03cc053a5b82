/*
 * Exchange screen with two paths: trading gold for gems (10,000 gold for 1,500 gems, or 18,000
 * gold for 3,000 gems), and asking for a payout of 1,500 gems for 1,500 points. btnCheck and
 * btnDoCheck hold the current choice, where 0 means none. Tapping a package either selects it, if
 * the balance is enough, or opens urChangePopup in BTN_LACK mode. The OK buttons open
 * urChangePopup in BTN_OK mode. Confirming there runs CUser.httpCultureGiftChange on a worker
 * thread and sends message 1 or 2 to handlerLoading, which reports the result and resets the
 * screen. A payout first needs a KakaoTalk id, which urIdRegKaKao collects.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevia.lib.ad.RotationAd2;

public class MoonSangChange extends Activity {

	Dialog dialog;

	Handler hander = new Handler();

	boolean dispSetup = true;
	
	ImageView imgCheck1;
	ImageView imgCheck2;
	ImageView imgOk;
	
	FrameLayout frCheck1;
	FrameLayout frCheck2;

	ImageView imgDoCheck1;
	FrameLayout frDoCheck1;
	ImageView imgDoOk;

	ImageView imgDoPayList;	// 지급 신청 유저가 자신이 신청한 내역확인하는 거

	/**
	 * Holds 0, 1 or 2 for the gold packages. The worker thread reads it when it sends the
	 * exchange, so it names the package that is selected at that moment.
	 */
	private int btnCheck = 0;
	/**
	 * Only 0 or 1 is ever stored, since a single payout package exists.
	 */
	private int btnDoCheck = 0;
	
	ProgressDialog loadingDialog;

	public FrameLayout layoutAd = null;
	public RotationAd2 rotationAd = null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.anim_disp_start_enter, R.anim.anim_disp_start_exit);
		
		// Built before any request is made, but shown only while an exchange or payout request is
		// running. handlerLoading closes it.
		loadingDialog = new ProgressDialog(MoonSangChange.this);
        loadingDialog.setMessage("Loading....... ");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false); 

		setContentView(R.layout.moonsangchange);

		/* ----------------------------- ---------------------※상점 ------------------------------------------------ */

		imgCheck1 = (ImageView) findViewById(R.id.mss_btn_check_1);
		imgCheck2 = (ImageView) findViewById(R.id.mss_btn_check_2);
		imgOk = (ImageView) findViewById(R.id.mss_btn_ok);
		frCheck1 = (FrameLayout) findViewById(R.id.mss_btn_frame_1);
		frCheck2 = (FrameLayout) findViewById(R.id.mss_btn_frame_2);

		imgDoCheck1 = (ImageView) findViewById(R.id.mss_btn_check_2_1);
		frDoCheck1 = (FrameLayout) findViewById(R.id.mss_btn_frame_2_1);
		imgDoOk = (ImageView) findViewById(R.id.mss_btn_ok2);

		imgDoPayList = (ImageView) findViewById(R.id.mss_btn_pay_list);

		/* --------------------------------------------------업데이트함수 --------------------------------------------- */
		urGold();
		// Both selections start at 0, so every check mark starts hidden.
		urBtnCheck(btnCheck);
		urBtnDoCheck(btnDoCheck);

		frCheck1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The gold thresholds here and at the second package match the prices printed in
				// urChangePopup.
				if (CUser.getGold() < 10000) {
					urChangePopup("MENU_GCP", "BTN_LACK", 1);
				} else {
					btnCheck = 1;
					urBtnCheck(btnCheck);
				}
			}
		});
		frCheck2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CUser.getGold() < 18000) {
					urChangePopup("MENU_GCP", "BTN_LACK", 2);
				} else {
					btnCheck = 2;
					urBtnCheck(btnCheck);
				}
			}
		});
		imgOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Only 1 or 2 is ever assigned, so this passes exactly when a gold package is
				// selected.
				if ( btnCheck > 0 && btnCheck < 5) {
					urChangePopup("MENU_GCP", "BTN_OK", btnCheck);
				} else {
					alertMessage("교환을 원하는 아이템을 선택해 주세요");
					urBtnCheck(0);
				}
			}	
		});
		frDoCheck1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CUser.getPoint() < 1500) {
					urChangePopup("MENU_PAY", "BTN_LACK", 1);
				} else {
					btnDoCheck = 1;
					urBtnDoCheck(btnDoCheck);
				}
			}
		});

		imgDoOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// btnDoCheck is only 0 or 1, so this passes only when the payout package is
				// selected.
				if ( btnDoCheck > 0 && btnDoCheck < 3) {
					urChangePopup("MENU_PAY", "BTN_OK", btnDoCheck);
				} else {
					alertMessage("교환을 원하는 아이템을 선택해 주세요");
				}
			}	
		});

		imgDoPayList.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {	// 지급 신청한 유저가 자신이 신청한 리스트 확인
				// The screen is not finished here, so the back key on the payout list returns to
				// it.
				Intent intent = new Intent(MoonSangChange.this,MoonSangChangePay.class);
				startActivity(intent);
			}
		});

		rotationAd  = new RotationAd2(MoonSangChange.this);
		layoutAd = (FrameLayout) findViewById(R.id._framelayout_ad);
		layoutAd.addView(RotationAd2.getmLayout());

	}

	/**
	 * All marks are hidden first, so any value other than 1 or 2, for example 0, leaves nothing
	 * marked.
	 */
	public void urBtnCheck(int i_check) {
		imgCheck1.setVisibility(View.INVISIBLE);
		imgCheck2.setVisibility(View.INVISIBLE);
		switch (i_check) {
		
		case 1:
			imgCheck1.setVisibility(View.VISIBLE);
			break;
		case 2:
			imgCheck2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		
	}
	public void urBtnDoCheck(int i_check) {
		imgDoCheck1.setVisibility(View.INVISIBLE);

		switch (i_check) {
		
		case 1:
			imgDoCheck1.setVisibility(View.VISIBLE);
			break;
		
		default:
			break;
		}
		
		
	}

	/**
	 * A confirm popup with the given text. Cancel only closes it; confirm opens the gold charge
	 * screen and finishes this one.
	 */
	public void urGoMartGoldChare(String i_str) {
		dialog = new Dialog(MoonSangChange.this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_confirm1, null);
		TextView tvMessage = (TextView) layout.findViewById(R.id.popup_text);
		tvMessage.setText(i_str);
		ImageView imageCancel = (ImageView) layout.findViewById(R.id.popup_btn_cancel);
		imageCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView imageConfirm = (ImageView) layout.findViewById(R.id.popup_btn_confirm);
		imageConfirm.setBackgroundResource(R.drawable.button_charge);
		imageConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MoonSangChange.this, MartGoldCharge.class);
				startActivity(intent);
				finish();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * The views are looked up on every call, so handlerLoading can call this again after a request
	 * to refresh both balances. Both the gold button and the point button lead to MartGoldCharge.
	 */
	public void urGold() {
		TextView goldtext = (TextView) findViewById(R.id.gold_text);
		ImageView goldbtn = (ImageView) findViewById(R.id.gold_btn);

		String strGold = CUser.getFormatNumber(CUser.getGold());
		goldtext.setText(strGold);

		// 상점이동 버튼
		goldbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoonSangChange.this, MartGoldCharge.class);
				startActivity(intent);
				finish();
			}
		});

		TextView pointtext = (TextView) findViewById(R.id.point_text);
		ImageView pointbtn = (ImageView) findViewById(R.id.point_btn);

		String strPoint = CUser.getFormatNumber(CUser.getPoint());
		pointtext.setText(strPoint);

		// 상점이동 버튼
		pointbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoonSangChange.this, MartGoldCharge.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/*********************************************************************************************
	 백키 눌러서 이동하는 이벤트
	 **********************************************************************************************/
	public void onBackPressed() {

		// super.onBackPressed is not called, so finish() alone decides what happens on the back
		// key.
		finish(); // 뒤로 이동하도록 한다.

		return;
	}

	/* alert Message() OK 포함 */
	public void alertMessage(String message) {
		// Each call builds a new dialog, and no earlier alert is closed, so several alerts can
		// stack.
		Dialog dialogAlert = new Dialog(MoonSangChange.this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_alert2, null);
		TextView tvMsg = (TextView) layout.findViewById(R.id.popup_text);
		tvMsg.setText(message);
		ImageView imageOk = (ImageView) layout.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialogAlert.dismiss();
			}

		});
		dialogAlert.setContentView(layout);
		dialogAlert.show();
	}

	/*
	 * 카카오톡 아이디 등록
	 */

	public void urIdRegKaKao() {
		// Asks for a KakaoTalk id and name. Both must be non-empty before the HTTP registration
		// runs on a worker thread.
		Dialog dlgkakao = new Dialog(MoonSangChange.this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_idreg_kakao, null);

		final EditText tvKaKaoId = (EditText) layout.findViewById(R.id.popup_text_kakao_id);
		final EditText tvKaKaoName = (EditText) layout.findViewById(R.id.popup_text_kakao_name);

		ImageButton imageOk = (ImageButton) layout.findViewById(R.id.popup_btn_confirm);
		ImageButton imageCa = (ImageButton) layout.findViewById(R.id.popup_btn_cancel);

		imageOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (tvKaKaoId.getText().toString().equals("")) {
					Toast.makeText(MoonSangChange.this, "카카오ID를 입력해 주세요", Toast.LENGTH_SHORT).show();

				} else if (tvKaKaoName.getText().toString().equals("")) {
					Toast.makeText(MoonSangChange.this, "카톡이름을 입력해 주세요", Toast.LENGTH_SHORT).show();

				} else {
					Thread thread = new Thread(new Runnable() {
						// Created while onClick runs on the main thread, so the result is handled
						// on the main thread.
						Handler handlerEnd = new Handler();
						public void run() {
							final boolean results = CUser.httpIdregKakao(tvKaKaoId.getText().toString(),tvKaKaoName.getText().toString());
							handlerEnd.post(new Runnable() {
								public void run() {
									if (results) {
										// The id and name are stored only after the server accepts
										// them. On failure the popup stays open so the user can
										// retry.
										CUser.setKaKaoId(tvKaKaoId.getText().toString());
										CUser.setKaKaoName(tvKaKaoName.getText().toString());

										dlgkakao.dismiss();
										Toast.makeText(MoonSangChange.this, "카카오ID등록성공", Toast.LENGTH_SHORT).show();
									}
									else {
										Toast.makeText(MoonSangChange.this, "카카오ID등록실패", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
					thread.start();
				}
			}
		});
		imageCa.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlgkakao.dismiss();
			}

		});

		dlgkakao.setContentView(layout);

		dlgkakao.show();
	}

	/*
	 * 화폐 교환 시도 함수
	 */
	public void urChangePopup(String i_menu, String i_isbtn, int i_gift) {
		// i_menu picks gold-to-gem exchange (MENU_GCP) or point payout (MENU_PAY). i_isbtn picks
		// the short-balance variant (BTN_LACK) or the confirm variant (BTN_OK). i_gift picks the
		// package whose text is shown.
		final Dialog dlgPopupChange = new Dialog(MoonSangChange.this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_change, null);
		final String PMENU = i_menu;
		final String ISBTN = i_isbtn;
		final int p_gift = i_gift;
		ImageView popTitle = (ImageView) layout.findViewById(R.id.popup_change_tt);
		TextView popText = (TextView) layout.findViewById(R.id.popup_change_text);
		LinearLayout popCont = (LinearLayout) layout.findViewById(R.id.popup_change_ttb);
		ImageView imageCa = (ImageView) layout.findViewById(R.id.popup_change_btn1);
		ImageView imageOk = (ImageView) layout.findViewById(R.id.popup_change_btn2);

		if ("MENU_GCP".equals(PMENU)) {
			popTitle.setBackgroundResource(R.drawable.popup_change_1);

			// Text is set only for gift 1 or 2 under MENU_GCP and gift 1 under MENU_PAY. Any other
			// value keeps the layout's own text.
			if (p_gift == 1) {
				popText.setText("교환상품 : 보석 1,500개\n필요골드 : 10,000 골드");
			} else if (p_gift == 2) {
				popText.setText("교환상품 : 보석 3,000개\n필요골드 : 18,000 골드");
			}
			if ("BTN_LACK".equals(ISBTN)) {
				popCont.setBackgroundResource(R.drawable.popup_change_4_1);
				imageOk.setBackgroundResource(R.drawable.button_charge);

			} else if ("BTN_OK".equals(ISBTN)) {
				popCont.setBackgroundResource(R.drawable.popup_change_4_2);
				imageOk.setBackgroundResource(R.drawable.button_confirm);
			}

		} else if ("MENU_PAY".equals(PMENU)) {
			popTitle.setBackgroundResource(R.drawable.popup_change_1_do);

			if (p_gift == 1) {
				popText.setText("지급상품 : 보석 1500개");
			}
			if ("BTN_LACK".equals(ISBTN)) {
				popCont.setBackgroundResource(R.drawable.popup_change_4_3);
				imageOk.setBackgroundResource(R.drawable.button_pointmore);

			} else if ("BTN_OK".equals(ISBTN)) {
				popCont.setBackgroundResource(R.drawable.popup_change_4_4);
				imageOk.setBackgroundResource(R.drawable.button_confirm);
			}

		}

		imageOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if ("MENU_GCP".equals(PMENU)) {
					if ("BTN_LACK".equals(ISBTN)) {
						// When gold is short, confirm leads to the gold charge screen; when points
						// are short, it leads to Game instead.
						Intent intent = new Intent(MoonSangChange.this, MartGoldCharge.class);
						startActivity(intent);
						finish();

					} else if ("BTN_OK".equals(ISBTN)) {
						// The loading dialog blocks input until handlerLoading closes it, so the
						// exchange cannot be asked for twice.
						loadingDialog.show();
						Thread thread = new Thread(new Runnable() {
							public void run() {
								dlgPopupChange.dismiss();
								// The second argument is 1 for the gold exchange and 2 for the
								// payout. The same number is sent as the message code, so
								// handlerLoading can pick the matching success text.
								CUser.httpCultureGiftChange(btnCheck, 1);
								handlerLoading.sendEmptyMessage(1);
							}
						});
						thread.start();
					}

				} else if ("MENU_PAY".equals(PMENU)) {
					if ("BTN_LACK".equals(ISBTN)) {
						Intent intent = new Intent(MoonSangChange.this, Game.class);
						startActivity(intent);
						finish();

					} else if ("BTN_OK".equals(ISBTN)) {
						if (CUser.getKaKaoId().equals("")) {	// 유저가 카카오톡 ID 가 있는지 물어본다. 없으면 카카오ID 요청해야함.
							// The exchange popup stays open while the id is registered, so after a
							// successful registration the user can press confirm again and reach
							// the payout branch.
							urIdRegKaKao();
						} else {
							loadingDialog.show();
							Thread thread = new Thread(new Runnable() {
								public void run() {
									dlgPopupChange.dismiss();
									CUser.httpCultureGiftChange(btnDoCheck, 2);
									handlerLoading.sendEmptyMessage(2);
								}
							});
							thread.start();
						}
					}
				}
			}
		});
		imageCa.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlgPopupChange.dismiss();
			}

		});
		dlgPopupChange.setContentView(layout);
		dlgPopupChange.show();
	}

	/**
	 * Created as a field on the main thread, so the messages from the worker threads are handled
	 * there. When CUser.g_isHttp is true, it clears both selections, refreshes the balances and
	 * shows the success text for message 1 or 2. Otherwise it keeps the selections, refreshes the
	 * balances and reports failure. The loading dialog is closed in both cases.
	 */
	private Handler handlerLoading = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (CUser.g_isHttp) {
				urGold();
				btnCheck = 0;
				urBtnCheck(btnCheck);
				btnDoCheck = 0;
				urBtnDoCheck(btnDoCheck);

				if (msg.what == 1) {
					alertMessage("교환 완료\n\n" +
							"완료되었습니다.");
				} else if (msg.what == 2) {
					alertMessage("지급신청완료\n\n"
							+ "완료되었습니다.\n" + "3일이내 카톡으로 발송됩니다.");
				}

			} else {
				urGold();
				alertMessage("교환실패");
			}
			loadingDialog.dismiss();
		}
	};
}
