/*
 * Sign-up screen: the user enters a nickname and a second name, must tick both agreement
 * checkboxes, and can read either agreement text fetched from the server. Confirm runs GCM
 * registration and CUser.httpJoin on a worker thread. handlerLoading, on the UI thread, then
 * either opens Main with the join gold and closes this screen and Intro, or shows a failure popup.
 * Back and Cancel both ask for confirmation before closing this screen and Intro.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

public class Register extends Activity {

	EditText uNickName;
	EditText uTakeNickName;
	ImageView uCheck1;
	ImageView uCheck2;
	ImageView uViewer1;
	ImageView uViewer2;
	ImageView uConfirm;
	ImageView uCancel;
	/**
	 * Mirror the checkbox images; confirm needs both to be true.
	 */
	private boolean check1 = false;
	private boolean check2 = false;
	/**
	 * Created only once confirm passes validation, before the worker starts, so it exists when
	 * handlerLoading dismisses it.
	 */
	ProgressDialog loadingDialog = null;
	String strTemp = "";

	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		uNickName = (EditText) findViewById(R.id.register_edit_nickname);
		uTakeNickName = (EditText) findViewById(R.id.register_edit_takenickname);
		uCheck1 = (ImageView) findViewById(R.id.register_check_1);
		uCheck2 = (ImageView) findViewById(R.id.register_check_2);
		uViewer1 = (ImageView) findViewById(R.id.register_btn_view_1);
		uViewer2 = (ImageView) findViewById(R.id.register_btn_view_2);
		uConfirm = (ImageView) findViewById(R.id.register_btn_confirm);
		uCancel = (ImageView) findViewById(R.id.register_btn_cancel);

		// Each tap flips the flag and swaps between the plain and selected images.
		uCheck1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check1) {
					uCheck1.setBackgroundResource(R.drawable.register_check);
					check1 = false;
				} else {
					uCheck1.setBackgroundResource(R.drawable.register_check_sel);
					check1 = true;
				}
			}
		});
		
		uCheck2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check2) {
					uCheck2.setBackgroundResource(R.drawable.register_check);
					check2 = false;
				} else {
					uCheck2.setBackgroundResource(R.drawable.register_check_sel);
					check2 = true;
				}
			}
		});

		uViewer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thread thread = new Thread(new Runnable() {
					// A field of the Runnable, so it is created here in onClick on the UI thread,
					// and its post shows the dialog there.
					Handler handler = new Handler();
					@Override
					public void run() {
						// Fetched on a worker thread, then shown in a dialog on the UI thread with
						// "<br>" turned into line breaks.
						// each viewer keeps its own text, so two taps cannot mix the documents
						final String strDoc = CUser.http__(1);
						handler.post(new Runnable() {
							@Override
							public void run() {
								strTemp=strDoc.replace("<br>", "\n");
								alertViewer("이용약관", strTemp);
							}
						});
					}
				});
				thread.start();
			}
		});
		
		uViewer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thread thread = new Thread(new Runnable() {
					Handler handler = new Handler();
					@Override
					public void run() {
						// Same flow as the first viewer, with document 2 and the privacy title.
						final String strDoc = CUser.http__(2);
						handler.post(new Runnable() {
							@Override
							public void run() {
								strTemp=strDoc.replace("<br>", "\n");								
								alertViewer("개인정보취급방침",strTemp);
							}
						});
					}
				});
				thread.start();
			}
		});

		uConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String strNickName = uNickName.getText().toString();
				final String strTakeNickName = uTakeNickName.getText().toString();
				// Checks run in order (empty nickname, then terms, then privacy), and only the
				// first failure is shown; a nickname of spaces passes, and the second name is not
				// checked.
				if ("".equals(strNickName)) {
					alertMessage("닉네임을 입력해 주세요");
				} else {
					if (!check1) {
						alertMessage("이용약관에 동의 하셔야 합니다.");
					} else if (!check2) {
						alertMessage("개인정보방침에 동의 체크를 해주세요");
					} else {

						loadingDialog = new ProgressDialog(Register.this);
						loadingDialog.setMessage("Loading....... ");
						loadingDialog.setCancelable(false);
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.show();

						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								// An empty id means GCM was unavailable or not yet registered; the
								// join is sent anyway.
								String gcmID = httpRegGcm("");
								boolean result = CUser.httpJoin(strNickName, strTakeNickName, gcmID);
								if (result) {
									handlerLoading.sendEmptyMessage(1);
								} else {
									handlerLoading.sendEmptyMessage(0);
								}
							}
						});
						thread.start();
					}
				}
			}
		});
		uCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Confirming finishes this activity and the activity held in Intro.IntroActivity; Cancel only
	 * closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder bid = new AlertDialog.Builder(this);
		bid.setTitle("종료");
		bid.setMessage("종료하시겠습니까?");
		bid.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				Intro.IntroActivity.finish();
			}
		});

		bid.setNegativeButton("취소", null);
		bid.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns the stored registration id. If none exists yet, it starts registration with
	 * BasicInfo.PROJECT_ID, which finishes later, and still returns the empty id for this join.
	 */
	public String httpRegGcm(String gcmId) {
		// These calls throw if the device or manifest cannot use GCM; the join then goes on with
		// an empty id.
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		} catch (UnsupportedOperationException | IllegalStateException e) {
			return "";
		}
		String regId = GCMRegistrar.getRegistrationId(this);
		if ("".equals(regId)) {
			GCMRegistrar.register(this, BasicInfo.PROJECT_ID);
		}
		return regId;
	}

	/**
	 * The OK button only closes the dialog.
	 */
	public void alertViewer(String titles, String message) {
		AlertDialog.Builder bid = new AlertDialog.Builder(this);
		bid.setTitle(titles);
		bid.setMessage(message);
		bid.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		bid.show();
	}

	public void alertMessage(String strmsg) {

		// Each call replaces the dialog field, and OK dismisses whichever dialog the field holds
		// when it is tapped.
		dialog = new Dialog(this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_alert2, null);

		TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
		tvMessage.setText(strmsg);
		
		ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Every message dismisses loadingDialog first; 1 means httpJoin returned true.
	 */
	private Handler handlerLoading = new Handler() {
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			if (msg.what == 1) {
				Intent intent = new Intent(Register.this, Main.class);
				// The join gold is read from CUser after the join and passed to Main under
				// "welcomeGOLD".
				intent.putExtra("welcomeGOLD", CUser.getJoinGold());
				startActivity(intent);
				finish();
				Intro.IntroActivity.finish();
			} else {
				alertMessage("가입실패\n닉내임을 확인해 주세요");
			}
		}
	};
}
