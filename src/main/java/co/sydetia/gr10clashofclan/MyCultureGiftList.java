/*
 * Shows the user's list of gift records loaded over HTTP, plus a button that opens a store
 * listing. onCreate puts up a blocking progress dialog, binds an empty ArrayAdapter to the list
 * view, and starts a worker thread that calls CUser.httpMyCultureGiftList(1) and then posts to
 * handlerLoading. On the main thread, the handler reads CUser.g_isHttp and CUser.sz_packet_value,
 * builds a CDataMyCultures for each six-field record, adds it to the adapter and dismisses the
 * dialog. AdapterMyCultures draws each record as a row with alternating shading.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public class MyCultureGiftList extends Activity {
	private ListView listview = null;
	ArrayList<CDataMyCultures> alist;
	AdapterMyCultures adapter;
	Dialog dialog;

	Handler hander = new Handler();
	ProgressDialog loadingDialog;
	
	ImageView ivCultureAppGo;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Passing 0 for both animations opens the screen with no transition animation.
		overridePendingTransition(0,0);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading....... ");
		// Back and outside touches cannot close the dialog, so only handlerLoading removes it once
		// the request returns.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		setContentView(R.layout.myculturegiftlist);

		ivCultureAppGo = (ImageView) findViewById(R.id.mcgl_btn_go);
    	// The tap sends an ACTION_VIEW intent with a market: URI, which a store app on the device
    	// opens; if no activity can handle it, startActivity throws ActivityNotFoundException.
    	ivCultureAppGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.culturelandnew.android"));
				startActivity(intent);
			}
		});

		this.listview = (ListView) findViewById(R.id.mycultures_lists);
		this.listview.setVisibility(View.VISIBLE);
		
		this.alist = null;
		this.alist = new ArrayList<CDataMyCultures>();
		this.adapter = null;
		// The adapter wraps alist itself, so adapter.add appends to this list and refreshes the
		// view.
		this.adapter = new AdapterMyCultures(this, this.alist);
		listview.setAdapter(this.adapter);
		
		// The request runs on its own thread because Android forbids network calls on the main
		// thread; results reach the views only through handlerLoading.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CUser.httpMyCultureGiftList(1);
				// handleMessage ignores the what value, so any message triggers the parse.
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
	 * Built as a field during construction, the handler binds to the main thread's looper, so this
	 * method may change the adapter and views.
	 */
	private Handler handlerLoading = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(CUser.g_isHttp) {
				// sz_packet_value[1] is the record count, and records start at index 2 with six
				// fields each, in the order dates, use date, after, get flag, gift crystal, pin.
				// With a count of 2, record 0 uses indices 2–7 and record 1 uses 8–13. A count
				// that is not numeric makes Integer.valueOf throw.
				int nCount = Integer.valueOf(CUser.sz_packet_value[1]);
				for(int i = 0; i < nCount; i++) {
					// The loop counter i becomes the record's index, which drives row shading.
					adapter.add(new CDataMyCultures(getApplicationContext(), CUser.sz_packet_value[(i*6)+2+0], CUser.sz_packet_value[(i*6)+2+1], CUser.sz_packet_value[(i*6)+2+2], CUser.sz_packet_value[(i*6)+2+3], CUser.sz_packet_value[(i*6)+2+4], CUser.sz_packet_value[(i*6)+2+5], i));
				}
				// The click listener is attached only after a successful load.
				listview.setOnItemClickListener(new ListViewItemClickListener());
			}
			
			// This runs even when the request failed, so the dialog never stays up after the
			// handler fires.
			loadingDialog.dismiss();
		}
	};

	/**
	 * Holds one parsed record as raw strings; the Context argument is not kept.
	 */
	class CDataMyCultures {
		private String m_szDates = null;
		private String m_szUseDate = null;
		private String m_szAfter = null;
		private String m_szGetFlag = null;
		private String m_szGiftCrystal = null;
		private String m_szPin = null;
		private int m_szIdx = 0;

		public CDataMyCultures(Context context, String p_szDates, String p_szUseDate, String p_szAfter, String p_szGetFlag, String p_szGiftCrystal, String p_szPin, int p_szIdx) {
			this.m_szDates = p_szDates;
			this.m_szUseDate = p_szUseDate;
			this.m_szAfter = p_szAfter;
			this.m_szGetFlag = p_szGetFlag;
			this.m_szGiftCrystal = p_szGiftCrystal;
			this.m_szPin = p_szPin;
			this.m_szIdx = p_szIdx;
		}
		public String getDates() { return this.m_szDates; }
		public String getUseDate() { return this.m_szUseDate; }
		public String getAfter() { return this.m_szAfter; }
		public String getGetFlag() { return this.m_szGetFlag; }
		public String getGiftCrystal() { return this.m_szGiftCrystal; }
		public String getPin() { return this.m_szPin; }
		public int getIdx() { return this.m_szIdx; }
		
	}
	
	private class AdapterMyCultures extends ArrayAdapter<CDataMyCultures> {
		private LayoutInflater mInflater;
		public AdapterMyCultures(Context context, ArrayList<CDataMyCultures> object) {
			super(context, 0, object);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Reuses the recycled row view when one is passed in and inflates the row layout only when
		 * v is null.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				view = mInflater.inflate(R.layout.myculturegiftlist_list, null);
			}
			CDataMyCultures data = (CDataMyCultures) getItem(position);
			if (data != null) {
				LinearLayout llback1 = (LinearLayout)view.findViewById(R.id.myculturegiftlists_ll1);
				TextView tvDate = (TextView)view.findViewById(R.id.mcgl_list_date);
				TextView tvPin = (TextView)view.findViewById(R.id.mcgl_list_pin);
				TextView tvPrice = (TextView)view.findViewById(R.id.mcgl_list_money);
				TextView tvContext = (TextView)view.findViewById(R.id.mcgl_list_text);
				// Odd indices are grey and even ones are white, so rows 0, 1, 2 read white, grey,
				// white.
				if(data.getIdx() % 2 == 1) {
					llback1.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
				} else {
					llback1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
				}
				tvDate.setText(data.getDates());
				tvPin.setText(data.getPin());
				// The money column shows the gift crystal string exactly as received, with no
				// number formatting.
				tvPrice.setText(data.getGiftCrystal());
				// Only the exact string "1" selects the first label; null or any other flag shows
				// the second.
				if("1".equals(data.getGetFlag()))
					tvContext.setText("획득");
				else
					tvContext.setText("교환");
			}
			return view;
		}
	}

	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			final CDataMyCultures item = adapter.getItem(position);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}	

	public MyCultureGiftList() {
	}
}
