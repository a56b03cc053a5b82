/*
 * Shows a list of payment records loaded over HTTP. onCreate puts up a blocking progress dialog
 * and binds an empty ArrayAdapter to the list view. It then starts a worker thread that calls
 * CUser.httpMyCultureGiftList(1) and posts a message to handlerLoading. The handler runs on the
 * main thread, reads CUser.g_isHttp and CUser.sz_packet_value, turns each five-field record into a
 * CDataPayList, adds it to the adapter and dismisses the dialog. AdapterPayList draws each record
 * as a row and shades alternate rows by the record's index.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MoonSangChangePay extends Activity {
	private ListView listview = null;
	ArrayList<CDataPayList> alist;
	AdapterPayList adapter;
	Dialog dialog;

	Handler hander = new Handler();
	ProgressDialog loadingDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Passing 0 for both animations opens the screen with no transition animation.
		overridePendingTransition(0,0);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading....... ");
		// Neither back nor an outside touch closes the dialog, so only handlerLoading or onDestroy
		// removes it and the screen stays blocked until the load ends.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		setContentView(R.layout.moonsangchangepay);
		loadingDialog.show();

		this.listview = (ListView) findViewById(R.id.mspay_lists);
		this.listview.setVisibility(View.VISIBLE);
		
		this.alist = null;
		this.alist = new ArrayList<CDataPayList>();
		this.adapter = null;
		// The adapter wraps alist itself, so each later adapter.add appends to this same list and
		// refreshes the list view.
		this.adapter = new AdapterPayList(this, this.alist);
		listview.setAdapter(this.adapter);
		
		// The request runs off the main thread because Android forbids network calls there; its
		// result comes back through handlerLoading instead of touching views from this thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CUser.httpMyCultureGiftList(1);
				// The handler never checks the message's what value, so any message starts the
				// parse.
				handlerLoading.sendEmptyMessage(1);
			}
		});
		thread.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// a load still running when the screen goes takes its dialog window with it
		loadingDialog.dismiss();
		super.onDestroy();
	}
	
	public void alertMessage(String message) {
		dialog = new Dialog(this, R.style.Theme_Tran);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_alert2, null);

		TextView tvMsg = (TextView) contentView.findViewById(R.id.popup_text);
		tvMsg.setText(message);

		ImageView imageOk = (ImageView) contentView.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(contentView);
		dialog.show();
	}

	/**
	 * The handler is created as a field, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread; handleMessage therefore runs where views and the adapter
	 * may be changed.
	 */
	private Handler handlerLoading = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(CUser.g_isHttp) {
				// sz_packet_value[1] holds the record count, and records start at index 2 with
				// five fields each; a count that is not numeric makes Integer.valueOf throw. With
				// a count of 2, record 0 uses indices 2–6 and record 1 uses 7–11, and index 9 is
				// parsed as that record's point value.
				int nCount = Integer.valueOf(CUser.sz_packet_value[1]);
				for(int i = 0; i < nCount; i++) {
					// The loop counter i is stored as the record's index, and getView uses it to
					// shade rows.
					adapter.add(new CDataPayList(getApplicationContext(), CUser.sz_packet_value[(i*5)+2+0], CUser.sz_packet_value[(i*5)+2+1], Integer.valueOf(CUser.sz_packet_value[(i*5)+2+2]), CUser.sz_packet_value[(i*5)+2+3], CUser.sz_packet_value[(i*5)+2+4], i));
				}
				// The click listener is attached only after a successful load.
				listview.setOnItemClickListener(new ListViewItemClickListener());
			}
			
			// This runs whether or not the request succeeded, so a failed load leaves an empty
			// list instead of a stuck dialog.
			loadingDialog.dismiss();
		}
	};

	/**
	 * Holds one parsed record; the Context argument is accepted but not stored.
	 */
	class CDataPayList {
		private String m_szRegDate = null;
		private String m_szPayDate = null;
		private int m_szPoint = 0;
		private String m_szAfter = null;
		private String m_szGiftRecv = null;
		private int m_szIdx = 0;

		public CDataPayList(Context context, String p_szRegDate, String p_szPayDate, int p_szPoint, String p_szAfter, String p_szGiftRecv, int p_szIdx) {
			this.m_szRegDate = p_szRegDate;
			this.m_szPayDate = p_szPayDate;
			this.m_szPoint = p_szPoint;
			this.m_szAfter = p_szAfter;
			this.m_szGiftRecv = p_szGiftRecv;
			this.m_szIdx = p_szIdx;
		}
		public String getRegDate() { return this.m_szRegDate; }
		public String getPayDate() { return this.m_szPayDate; }
		public int getPoint() { return this.m_szPoint; }
		public String getAfter() { return this.m_szAfter; }
		public String getGiftRecv() { return this.m_szGiftRecv; }
		public int getIdx() { return this.m_szIdx; }
		
	}
	
	private class AdapterPayList extends ArrayAdapter<CDataPayList> {
		private LayoutInflater mInflater;
		public AdapterPayList(Context context, ArrayList<CDataPayList> object) {
			super(context, 0, object);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Reuses the recycled row view when the list passes one in and inflates the row layout
		 * only when v is null.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				view = mInflater.inflate(R.layout.moonsangchangepay_list, null);
			}
			CDataPayList data = (CDataPayList) getItem(position);
			if (data != null) {
				LinearLayout llback1 = (LinearLayout)view.findViewById(R.id.mspay_ll1);
				TextView tvDate = (TextView)view.findViewById(R.id.mspay_list_date);
				TextView tvText = (TextView)view.findViewById(R.id.mspay_list_text);
				TextView tvPoint = (TextView)view.findViewById(R.id.mspay_list_point);
				TextView tvProc = (TextView)view.findViewById(R.id.mspay_list_proc);
				// Odd indices get the grey background and even ones get white, so index 0 is
				// white, 1 is grey and 2 is white.
				if(data.getIdx() % 2 == 1) {
					llback1.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
				} else {
					llback1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
				}
				tvDate.setText(data.getRegDate());
				// Every row shows the current user's id from CUser, not a field of the record.
				tvText.setText(CUser.getKaKaoId());
				tvPoint.setText(String.valueOf(data.getPoint()));
				// Only the exact string "Y" shows the first label in blue; null or any other value
				// shows the second label in red.
				if("Y".equals(data.getGiftRecv())) {
					tvProc.setText("완료");
					tvProc.setTextColor(Color.rgb(0, 0, 255));
				} else {
					tvProc.setText("신청");
					tvProc.setTextColor(Color.rgb(255, 0, 0));
				}
			}
			return view;
		}
	}

	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			final CDataPayList item = adapter.getItem(position);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}	

	public MoonSangChangePay() {
	}
}
