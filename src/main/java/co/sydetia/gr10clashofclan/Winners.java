/*
 * Shows a list of gift events fetched from the server. onCreate sets up an empty adapter, shows a
 * modal loading dialog and starts a thread that calls CUser.httpCultureGiftList and then posts
 * message 1. handlerLoading runs on the main thread. When CUser.g_isHttp is set, it copies the
 * parsed values from CUser.sz_packet_value into the adapter, and it always closes the dialog.
 * AdapterWinners renders each CDataWinners as an elapsed-time label plus a message chosen by its
 * flag.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Winners extends Activity {

	Handler hander = new Handler();
	ArrayList<CDataWinners> alist;
	AdapterWinners adapter;
	ProgressDialog		        loadingDialog;
	private ListView    listview                  = null;
	
	
	/**
	 * This handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and can update views that the worker thread must not touch.
	 */
	private Handler handlerLoading = new Handler() {

		public void handleMessage(Message msg) {

			if(msg.what ==1){
			
				if(CUser.g_isHttp == true)
				{
				// Index 1 holds the record count, and records start at index 2 with eight values
				// each, in the constructor's order. For idx 1, nidx is 10, so values 10 through 17
				// are read. A non-numeric count or flag throws NumberFormatException.
				int ncount = Integer.valueOf(CUser.sz_packet_value[1]);
					for (int idx = 0; idx < ncount; idx++) {
						int nidx = 2 + (idx * 8);
						
						adapter.add(new CDataWinners(getApplicationContext(),
								CUser.sz_packet_value[nidx + 0], CUser.sz_packet_value[nidx + 1], 
								CUser.sz_packet_value[nidx + 2], CUser.sz_packet_value[nidx + 3],
								CUser.sz_packet_value[nidx + 4], CUser.sz_packet_value[nidx + 5],
								CUser.sz_packet_value[nidx + 6], Integer.valueOf(CUser.sz_packet_value[nidx + 7])));   
					}
				}
				
				listview.setOnItemClickListener(new ListViewItemClickListener());
				
				
			}
			// Runs for every message, so the dialog closes even when g_isHttp is false and nothing
			// was added.
			loadingDialog.dismiss();
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_disp_start_enter, R.anim.anim_disp_start_exit);		

		setContentView(R.layout.winners);

		// Must run before loadingDialog.show() below, because it creates the dialog.
		urLoadBarInit();
		
		listview = (ListView) findViewById(R.id.win_list);
		alist = null;
		alist = new ArrayList<CDataWinners>();

		adapter = null;
		// The adapter wraps alist, so adapter.add also grows that list.
		adapter = new AdapterWinners(Winners.this, alist);

		listview.setAdapter(adapter);
		
        loadingDialog.show();
		// The network call runs off the main thread, and its result reaches the UI only through
		// handlerLoading.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CUser.httpCultureGiftList(1);
				handlerLoading.sendEmptyMessage(1);
			}
		});

		thread.start();
		
	}
	
	@Override
	public void onBackPressed()
	{
	      this.finish();      
	
	    super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		}
	
	protected void onPause() {
		super.onPause();

	}
	
	public void urLoadBarInit() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading....... ");
		// Neither the back key nor an outside touch closes the dialog; only handleMessage
		// dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	}
	
	private class ListViewItemClickListener implements
	AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		}
	}
	
    private class AdapterWinners extends ArrayAdapter<CDataWinners> {
        private LayoutInflater mInflater;
        public AdapterWinners(Context context, ArrayList<CDataWinners> object) {
            super(context, 0, object);
            
            mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            
            // Reuses the recycled row when one is given and inflates a new one otherwise.
            if (v == null) {
                v = mInflater.inflate(R.layout.winners_list, null);
            }
            
            CDataWinners data = (CDataWinners)getItem(position);
            String strTime = "";
            if (data != null) {
                TextView tvTime = (TextView)v.findViewById(R.id.winners_list_time);
                TextView tvText = (TextView)v.findViewById(R.id.winners_list_text);
                String  strText = "";
                
                
                // Picks a unit by testing each larger unit together with an overflow of the next
                // smaller one. Day "2" with hour "30" shows days. Day "1", hour "5", minute "10"
                // and second "40" fail every test and fall through to seconds. Each field is
                // parsed, so a non-numeric value throws NumberFormatException.
                if(Integer.valueOf(data.getDay()) > 0 && Integer.valueOf(data.getHour()) > 23)
                	strTime = data.getDay()+ "일전";
                else if(Integer.valueOf(data.getHour()) > 0 && Integer.valueOf(data.getMinute()) > 59)
                	strTime = data.getHour()+ "시간전";
                else if(Integer.valueOf(data.getMinute()) > 0 && Integer.valueOf(data.getSecond()) > 59)
                	strTime = data.getMinute()+ "분전";
                else
                	strTime = data.getSecond()+ "초전";
                
                // Flags 1, 2 and 3 pick the message for acquiring gems, exchanging them or
                // requesting their payout; any other flag leaves the text empty.
                if(data.getGetFlag() == 1){
                	strText = "["+data.getNickName() + "]님이 보석을 "+ data.getGiftCrystal() + "개를 획득하셨습니다.";
                }else if(data.getGetFlag() == 2){
                	strText = "["+data.getNickName() + "]님이 보석을 "+ data.getGiftCrystal() + "개를 교환하셨습니다.";
                }else if(data.getGetFlag() == 3){
                	strText = "["+data.getNickName() + "]님이 보석을 "+ data.getGiftCrystal() + "개를 지급신청 하셨습니다.";
                }
                
                
              
                tvTime.setText(strTime);
                tvText.setText(strText);
                
            }
            
            return v;

        };
    
    };
	
	
	/**
	 * Holds one record as the raw packet strings. Only the flag is an int, parsed by the caller,
	 * and the context argument is not stored.
	 */
	class CDataWinners {
        private String     m_szNickName;
        private String     m_szSecond;
        private String     m_szMinute;
        private String     m_szHour;
        private String     m_szDay;
        private String     m_szRegDate;
        private String     m_szGiftCrystal;
        private int     m_szGetFlag;
        
        public CDataWinners(Context context, String p_szNickName, String p_szSecond, String p_szMinute, String p_szHour, String p_szDay, String p_szRegDate, String p_szGiftCrystal, int p_szGetFlag) {
            m_szNickName    = p_szNickName;
            m_szSecond = p_szSecond;
            m_szMinute     = p_szMinute;
            m_szHour = p_szHour;
            m_szDay = p_szDay;
            m_szRegDate = p_szRegDate;
            m_szGiftCrystal = p_szGiftCrystal;
            m_szGetFlag = p_szGetFlag;
        };
        
        public String getNickName()         {    return m_szNickName;                    }; 
        public String getSecond()              {    return m_szSecond;             }; 
        public String getMinute()              {    return m_szMinute;             }; 
        public String getHour()              {    return m_szHour;             }; 
        public String getDay()              {    return m_szDay;             }; 
        public String getRegDate()              {    return m_szRegDate;             }; 
        public String getGiftCrystal()              {    return m_szGiftCrystal;             }; 
        public int getGetFlag()              {    return m_szGetFlag;             }; 
    };

}
