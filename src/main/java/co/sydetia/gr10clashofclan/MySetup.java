/*
 * Settings screen that switches between a menu and three sub-screens inside one activity by
 * calling setContentView again, not by starting new activities. The menu shows gold and point
 * balances, a push-alarm toggle, and buttons for a notice list, a help list and an inquiry page.
 * The dispSetup flag records whether the menu is showing, so onBackPressed knows whether to close
 * the activity or go back to the menu. Notice and help rows are fetched by CUser on a worker
 * thread. handlerLoading, on the UI thread, then copies them from CUser's packet array into the
 * shared adapter and dismisses loadingDialog.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortevia.lib.ad.RotationAd2;

import java.util.ArrayList;
import java.util.Stack;

public class MySetup extends Activity {
	
	/**
	 * Created during field initialization on the UI thread, so work posted to it from worker
	 * threads runs on the UI thread.
	 */
	Handler hander = new Handler();
	ProgressDialog loadingDialog;

	/**
	 * True only while the top menu is shown; each sub-screen button sets it false.
	 */
	boolean dispSetup = true;
	/**
	 * Replaced on every list screen; handlerLoading adds rows into whichever adapter is current
	 * when its message arrives.
	 */
	AdapterMySetup adapter;
	ArrayList<CDataMySetup> alist;
	Stack<Integer> stack;

	ImageView ivSetup4;

	private ListView listview = null;
	private TextView textview = null;
	private ImageView imageview;

	public FrameLayout layoutAd = null;
	public RotationAd2 rotationAd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.anim_disp_start_enter, R.anim.anim_disp_start_exit);
		stack = new Stack<Integer>();
		
		// Not cancelable, so the user waits until handlerLoading dismisses it.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading....... ");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		// Must run before the ad lookup below, because _framelayout_ad is found in the layout this
		// call sets.
		urDispSetup();
		
		rotationAd = new RotationAd2(this);
		layoutAd = (FrameLayout) findViewById(R.id._framelayout_ad);	
		layoutAd.addView(RotationAd2.getmLayout());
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
	 * Rebuilds the menu from scratch each time it is shown, because setContentView discards the
	 * previous views and their listeners.
	 */
	public void urDispSetup() {
		setContentView(R.layout.mysetup);
		
		// 골드,원석 
		urGold();

		// setup menu
		ImageView ivSetup1 = (ImageView) findViewById(R.id.setup_btn_1);
		ImageView ivSetup2 = (ImageView) findViewById(R.id.setup_btn_2);
		ImageView ivSetup3 = (ImageView) findViewById(R.id.setup_btn_3);
		ivSetup4 = (ImageView) findViewById(R.id.setup_btn_4);

		ivSetup1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispSetup = false;
				urDispSetup1();
			}
		});

		ivSetup2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				urDispSetup2();
				dispSetup = false;
			}
		});

		ivSetup3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				urDispSetup3();
				dispSetup = false;
			}
		});

		// Any value other than "Y", including null, shows the off image.
		if ("Y".equals(CUser.getGcmAlram())) {
			ivSetup4.setBackgroundResource(R.drawable.setup_btn4_on);
		} else {
			ivSetup4.setBackgroundResource(R.drawable.setup_btn4_off);
		}

		ivSetup4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle is sent through CUser on a worker thread. The button image is then
				// refreshed from CUser.getGcmAlram(), not from the value sent, so it shows
				// whatever CUser holds after the call. Message 0 only dismisses loadingDialog.
				loadingDialog.show();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// 푸쉬 알림 설정 전환
						if ("Y".equals(CUser.getGcmAlram())) {
							CUser.httpAlramSet("N");
						} else {
							CUser.httpAlramSet("Y");
						}
						hander.post(new Runnable() {
							@Override
							public void run() {
								if ("Y".equals(CUser.getGcmAlram())) {
									ivSetup4.setBackgroundResource(R.drawable.setup_btn4_on);
								} else {
									ivSetup4.setBackgroundResource(R.drawable.setup_btn4_off);
								}
							}
						});
						handlerLoading.sendEmptyMessage(0);
					}
				});
				thread.start();
			}
		});
	}

	// 공지 사항
	public void urDispSetup1() {
		// Notice screen; it uses the same layout and flow as urDispSetup2, but with request "N"
		// and a different title image.
		loadingDialog.show();
		setContentView(R.layout.mysetup1);
		
		imageview = (ImageView) findViewById(R.id.mysetup1_title);
		listview = (ListView) findViewById(R.id.mysetup1_list);
		textview = (TextView) findViewById(R.id.mysetup1_text);
		imageview.setBackgroundResource(R.drawable.title_name9);
		listview.setVisibility(View.VISIBLE);
		textview.setVisibility(View.GONE);
		
		// A fresh empty list and adapter on each visit, so rows from an earlier visit are not
		// carried over.
		alist = null;
		alist = new ArrayList<CDataMySetup>();
		adapter = null;
		adapter = new AdapterMySetup(this, alist);

		//--- adapter 생성 ---
		listview.setAdapter(adapter);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The result is left in CUser's packet fields rather than returned; message 1
				// tells handlerLoading to read them.
				CUser.httpNoticeHelp("N");
				handlerLoading.sendEmptyMessage(1);
			}
		});
		thread.start();
	}
	
	// 도움 말
	public void urDispSetup2() {
		// Help screen, reusing the notice layout; only the title image and the "H" request differ.
		loadingDialog.show();
		setContentView(R.layout.mysetup1);
		
		imageview = (ImageView) findViewById(R.id.mysetup1_title);
		listview = (ListView) findViewById(R.id.mysetup1_list);
		textview = (TextView) findViewById(R.id.mysetup1_text);
		imageview.setBackgroundResource(R.drawable.title_name11);
		listview.setVisibility(View.VISIBLE);
		textview.setVisibility(View.GONE);

		alist = null;
		alist = new ArrayList<CDataMySetup>();
		adapter = null;
		adapter = new AdapterMySetup(this, alist);

		//--- adapter 생성 ---
		listview.setAdapter(adapter);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CUser.httpNoticeHelp("H");
				handlerLoading.sendEmptyMessage(1);
			}
		});
		thread.start();
	}
	
	
	// 문의
	public void urDispSetup3() {
		// Inquiry page with no fetch or loading dialog, just a button that opens an email chooser
		// whose subject starts with the app name.
		setContentView(R.layout.mysetup3);

		ImageView setup_email = (ImageView) findViewById(R.id.setup_email);
		setup_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts("mailto","support@mail.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" 문의하기");
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			}
		});
	}

	/**
	 * Both balance buttons open the charge screen and finish this activity, so going back from
	 * that screen does not return here.
	 */
	public void urGold() {
		// 골드
		TextView goldtext = (TextView) findViewById(R.id.gold_text);
		ImageView goldbtn = (ImageView) findViewById(R.id.gold_btn);
		String strGold = CUser.getFormatNumber(CUser.getGold());
		goldtext.setText(strGold);
		goldbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySetup.this, MartGoldCharge.class);
				startActivity(intent);
				finish();
			}
		});

		// 원석
		TextView pointtext = (TextView) findViewById(R.id.point_text);
		ImageView pointbtn = (ImageView) findViewById(R.id.point_btn);
		String strPoint = CUser.getFormatNumber(CUser.getPoint());
		pointtext.setText(strPoint);
		pointbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySetup.this, MartGoldCharge.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * On a list screen, the first Back closes an opened item (text shown, list hidden) and the
	 * next one returns to the menu. On the menu, Back finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (dispSetup) {
			finish();
		} else {
			if(listview != null && listview.getVisibility() != View.VISIBLE) {
				if(listview != null && textview != null) {
					textview.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
			} else {
				urDispSetup();
				dispSetup = true;	
			}
		}
	}
	
	/**
	 * One notice or help row. The context argument is not kept, and idx is the row position
	 * assigned in handlerLoading.
	 */
	class CDataMySetup {
		private String m_szTitle;
		private String m_szText;
		private String m_szVersion;
		private String m_szDate;
		private int m_szIdx;		//	unique 값...

		public CDataMySetup(Context context, String p_szTitle, String p_szText, String p_szVersion,
				String p_szDate, int p_szIdx) {
			m_szTitle = p_szTitle;
			m_szText = p_szText;
			m_szVersion = p_szVersion;
			m_szDate = p_szDate;
			m_szIdx = p_szIdx;
		}
		public String getTitle() {
			return m_szTitle;
		}
		public String getText() {
			return m_szText;
		}
		public String getVersion() {
			return m_szVersion;
		}
		public String getDate() {
			return m_szDate;
		}
		public int getIdx() {
			return m_szIdx;
		}
	}

	/**
	 * Reuses the recycled row view when one is passed in and inflates mysetup1_list only when it
	 * is null. Rows show only title and date; the body text appears on tap.
	 */
	private class AdapterMySetup extends ArrayAdapter<CDataMySetup> {
		private LayoutInflater mInflater;
		public AdapterMySetup(Context context, ArrayList<CDataMySetup> object) {
			super(context, 0, object);
			mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (v == null) {
				view = mInflater.inflate(R.layout.mysetup1_list, null);
			}
			
			final CDataMySetup CobjAt = (CDataMySetup) getItem(position);
			if (CobjAt != null) {
				TextView tvTitle = (TextView) view.findViewById(R.id.mysetup1_list_title);
				TextView tvDate = (TextView) view.findViewById(R.id.mysetup1_list_date);
				tvTitle.setText(CobjAt.getTitle());
				tvDate.setText(CobjAt.getDate());				
			}
			return view;
		}
	}

	/**
	 * Swaps the list for the tapped item's title and text, with each "<br>" turned into a newline;
	 * title "A" and text "x<br>y" give "\n[ A ]\n\nx\ny". onBackPressed undoes the swap.
	 */
	private class ListViewItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			CDataMySetup datas = adapter.getItem(position);
			String strTitle = datas.getTitle();
			datas.getVersion();
			String strText = datas.getText().replace("<br>", "\n");
			
			textview.setText("\n[ "+strTitle + " ]\n\n" + strText);
			listview.setVisibility(View.GONE);
			textview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs on the UI thread. For what == 1 with CUser.g_isHttp set, sz_packet_value[1] holds the
	 * row count, and each row takes four slots from index 2 in the order title, text, version,
	 * date; row i = 1 reads slots 6 to 9. The click listener is set even when the call failed, and
	 * every message dismisses loadingDialog.
	 */
	private Handler handlerLoading = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if(CUser.g_isHttp) {
					int ncount = Integer.valueOf(CUser.sz_packet_value[1]);
					for (int i = 0; i < ncount; i++) {
						adapter.add(new CDataMySetup(getApplicationContext(),
								CUser.sz_packet_value[(i * 4) + 2 + 0],
								CUser.sz_packet_value[(i * 4) + 2 + 1],
								CUser.sz_packet_value[(i * 4) + 2 + 2],
								CUser.sz_packet_value[(i * 4) + 2 + 3], i));
					}
				}
				listview.setOnItemClickListener(new ListViewItemClickListener());
			}
			loadingDialog.dismiss();
		}
	};
	
}
