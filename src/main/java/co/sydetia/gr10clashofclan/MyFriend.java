/*
 * Shows the referral screen: it loads the user's referral counts and referred-friend list in the
 * background, shows them in a list, and lets the user trade referrals for gold in four tiers or
 * share an invite through KakaoTalk. Network calls run on worker threads through the static CUser
 * helpers, and then post a message code to handlerLoading. On the UI thread that handler reads the
 * reply that CUser left in sz_packet_value, updates the counter, the list and the tier animations,
 * and closes the loading dialog. The counters kept in fields are the only state the tier buttons
 * check before they offer an exchange.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.KakaoTalkLinkMessageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists the user's referrals and redeems them for gold; its fields are filled in
 * onCreate and refreshed by handlerLoading after each server reply.
 */
public class MyFriend extends Activity {
	ImageView btn1, btn2, btn3, btn4;
	ImageView btn_kakao;
	AnimationDrawable mailAnimation1;
	AnimationDrawable mailAnimation2;
	AnimationDrawable mailAnimation3;
	AnimationDrawable mailAnimation4;
	/**
	 * The same four tier views as btn1 to btn4, looked up again in the handler so that their
	 * animated backgrounds can be reset.
	 */
	ImageView btn_ani1,btn_ani2,btn_ani3,btn_ani4;

	
	/**
	 * Totals from the last reply: referrals received, referrals available for gifts, and referrals
	 * already exchanged.
	 */
	private int m_FriendRecomCount=0;
	private int m_FriendGiftPossibleCount=0;
	private int m_FriendGiftRecvCount=0;
	/**
	 * Derived as available minus exchanged, floored at zero; each tier button compares against
	 * this value.
	 */
	private int m_FriendCount=0;
	
	private ListView listview=null;
	Handler hander = new Handler();
	ProgressDialog loadingDialog;
	
	 private final String weblink = "http://www.kakao.com/services/8";
	 private final String imageSrc = "";
	
	TextView friend_count;
	
	/// 커스텀 리스트 뷰
	AdapterMyFriend adapter;
	/**
	 * Backing list owned by adapter; rows are added only through adapter.add when the initial
	 * friend list arrives.
	 */
	ArrayList<CDataMyFriend> alist;
	
	
	
	 private com.kakao.KakaoLink kakaoLink;
	 private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
	
	
	/**
	 * Created on the main thread as a field initializer, so handleMessage runs on the UI thread
	 * even though the worker threads send to it. msg.what is 0 after the initial load, or 100,
	 * 200, 300 or 400 after an exchange at tiers 1 to 4.
	 */
	private Handler handlerLoading = new Handler(){
            @Override
            public void handleMessage(Message msg){
            	// When the request failed, no field or view is touched and only the loading dialog
            	// is closed.
            	if(CUser.g_isHttp==true){
            		// Reply layout shared by every request: index 1 holds the referral total,
            		// index 2 the gift-eligible count and index 3 the count already exchanged.
            		m_FriendRecomCount = Integer.valueOf(CUser.sz_packet_value[1]);
            		m_FriendGiftPossibleCount = Integer.valueOf(CUser.sz_packet_value[2]);
            		m_FriendGiftRecvCount = Integer.valueOf(CUser.sz_packet_value[3]);
            		// Example: a reply with 35 eligible and 10 received gives 25, and the label
            		// shows "25/<total>명"; the value is clamped so it never goes negative.
            		m_FriendCount = m_FriendGiftPossibleCount-m_FriendGiftRecvCount;
            		if(m_FriendCount <0 ) m_FriendCount=0;
            		friend_count.setText(m_FriendCount+"/"+m_FriendRecomCount+"명");
            		
            		
            		// Exchange replies carry the new gold balance at index 4 and the new total
            		// gold at index 5; these overwrite the values in CUser before the success
            		// toast.
            		if(msg.what==100 || msg.what==200 || msg.what==300 || msg.what==400){
                		CUser.setGold(Integer.valueOf(CUser.sz_packet_value[4]));
                		CUser.setTotalGold(Integer.valueOf(CUser.sz_packet_value[5]));
                		Toast.makeText(MyFriend.this, "교환성공", Toast.LENGTH_LONG).show();
                	}
            		if(msg.what==0){
            			// 4번 인덱스부터 닉네임/날짜 쌍으로 친구 목록이 들어옴
                		for (int i = 0; i < m_FriendRecomCount; i++) {
                			// For friend i the nickname is at 4+2i and the date at 5+2i, so i=2
                			// reads indices 8 and 9; i is stored as the row's zero-based position.
                			adapter.add(new CDataMyFriend(getApplicationContext(), CUser.sz_packet_value[4+(i*2)+0], CUser.sz_packet_value[4+(i*2)+1],i));
                		}
                	}
            	
            		
            		// Each reply resets all four tier views to their animation backgrounds and
            		// stops them, so that only the band matching the new count is left running.
            		btn_ani1 = (ImageView) findViewById(R.id.friend_btn_1);
            		btn_ani1.setImageBitmap(null);
            		btn_ani1.setBackgroundResource(R.anim.myfriend_btn1_effect);
            		btn_ani2 = (ImageView) findViewById(R.id.friend_btn_2);
            		btn_ani2.setImageBitmap(null);
            		btn_ani2.setBackgroundResource(R.anim.myfriend_btn2_effect);
            		btn_ani3 = (ImageView) findViewById(R.id.friend_btn_3);
            		btn_ani3.setImageBitmap(null);
            		btn_ani3.setBackgroundResource(R.anim.myfriend_btn3_effect);
            		btn_ani4 = (ImageView) findViewById(R.id.friend_btn_4);
            		btn_ani4.setImageBitmap(null);
            		btn_ani4.setBackgroundResource(R.anim.myfriend_btn4_effect);
            		
            		mailAnimation1 = (AnimationDrawable) btn_ani1.getBackground();
            		mailAnimation2 = (AnimationDrawable) btn_ani2.getBackground();
            		mailAnimation3 = (AnimationDrawable) btn_ani3.getBackground();
            		mailAnimation4 = (AnimationDrawable) btn_ani4.getBackground();
            		
            		// Stopping all four first clears the glow of a tier the user can no longer
            		// afford after an exchange has lowered the count.
            		mailAnimation1.stop();
            		mailAnimation2.stop();
            		mailAnimation3.stop();
            		mailAnimation4.stop();
            		
            		// Bands match the thresholds of the buttons: 10–29 animates tier 1, 30–49 tier
            		// 2, 50–99 tier 3 and 100 or more tier 4. Below 10 nothing animates; for
            		// example, 25 starts only the first animation.
            		if(m_FriendCount>9 & m_FriendCount<30)btn_ani1.post(new Runnable(){
                			// Posted to the view's queue so that start runs after the background
                			// change in this handler has been applied.
                			public void run() {
                				if(mailAnimation1!=null)mailAnimation1.start();
                			}
                		});
                		else if(m_FriendCount>29 & m_FriendCount<50)btn_ani2.post(new Runnable(){
                			public void run() {
                				if(mailAnimation2!=null)mailAnimation2.start();
                			}
                		});
                		else if(m_FriendCount>49 & m_FriendCount<100)btn_ani3.post(new Runnable(){
                			public void run() {
                				if(mailAnimation3!=null)mailAnimation3.start();
                			}
                		});
                		else if(m_FriendCount>99) btn_ani4.post(new Runnable(){
                			public void run() {
                				if(mailAnimation4!=null)mailAnimation4.start();
                			}
                		});
            		
            	}
            	
            	// Runs on every message, success or failure, so the non-cancelable loading dialog
            	// opened in onCreate always closes.
            	loadingDialog.dismiss();
            }
	};
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Zero resources suppress the window transition animation when this screen opens.
		overridePendingTransition(0, 0);
		
		// Made non-cancelable so the user cannot interact until handlerLoading dismisses it.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading....... ");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		
		// Must come before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.myfriend);
		
		
		btn1 = (ImageView) findViewById(R.id.friend_btn_1);
		btn2 = (ImageView) findViewById(R.id.friend_btn_2);
		btn3 = (ImageView) findViewById(R.id.friend_btn_3);
		btn4 = (ImageView) findViewById(R.id.friend_btn_4);
		
		btn_kakao = (ImageView) findViewById(R.id.friend_btn_kakao);
		friend_count = (TextView) findViewById(R.id.friend_text_count);
		

		// Tier 1 asks for at least 10 available referrals. Below that it shows an alert; otherwise
		// it opens a confirmation popup offering 300 gold.
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(m_FriendCount<10){
					alertMessage("친구 추천이 부족합니다.");
				}else{
				
					// Assigned to the shared dialog field; the cancel and confirm listeners read
					// that field when clicked, so they dismiss whichever dialog was assigned last.
					dialog = new Dialog(MyFriend.this, R.style.Theme_Tran);
					View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_confirm1, null);
	
					TextView tvMsg = (TextView) view.findViewById(R.id.popup_text);
					tvMsg.setText("300골드와 바꿀 수 있습니다.\n환불불가");
		
					ImageView imageCancel = (ImageView) view.findViewById(R.id.popup_btn_cancel);
					imageCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
		
					ImageView imageConfirm = (ImageView) view.findViewById(R.id.popup_btn_confirm);
					imageConfirm.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						
							// The exchange request runs off the UI thread. Its message code 100
							// tells handlerLoading to apply the gold values in the reply and to
							// show the success toast.
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									CUser.httpRecomEvent(1);
									handlerLoading.sendEmptyMessage(100);
								}
							});
							thread.start();

						}
					});
		
					dialog.setContentView(view);
					dialog.show();
				
				
				}
			}
		});
		
		
		// Tier 2 follows the same flow as tier 1 with a threshold of 30, a 1,000 gold offer,
		// request argument 2 and message code 200.
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(m_FriendCount<30){
					alertMessage("친구 추천이 부족합니다.");
				}else{

				dialog = new Dialog(MyFriend.this, R.style.Theme_Tran);
				View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_confirm1, null);

				TextView tvMsg = (TextView) view.findViewById(R.id.popup_text);
				tvMsg.setText("1,000골드와 바꿀 수 있습니다.\n환불불가");

				ImageView imageCancel = (ImageView) view.findViewById(R.id.popup_btn_cancel);
				imageCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				ImageView imageConfirm = (ImageView) view.findViewById(R.id.popup_btn_confirm);
				imageConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								CUser.httpRecomEvent(2);
								handlerLoading.sendEmptyMessage(200);
							}
						});
						thread.start();
						
					}
				});

				dialog.setContentView(view);
				dialog.show();
				
				}
				
			}
		});
		
		
		// Tier 3 needs 50 referrals, offers 4,000 gold and reports back with code 300.
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				if(m_FriendCount<50){
					alertMessage("친구 추천이 부족합니다.");
				}else{
				
				dialog = new Dialog(MyFriend.this, R.style.Theme_Tran);
				View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_confirm1, null);

				TextView tvMsg = (TextView) view.findViewById(R.id.popup_text);
				tvMsg.setText("4,000골드와 바꿀 수 있습니다.\n환불불가");

				ImageView imageCancel = (ImageView) view.findViewById(R.id.popup_btn_cancel);
				imageCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				ImageView imageConfirm = (ImageView) view.findViewById(R.id.popup_btn_confirm);
				imageConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								CUser.httpRecomEvent(3);
								handlerLoading.sendEmptyMessage(300);
							}
						});
						thread.start();
						
					}
				});

				dialog.setContentView(view);
				dialog.show();
				
				}
			}
		});
		
		
		// Tier 4 needs 100 referrals, offers 8,000 gold and reports back with code 400.
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				if(m_FriendCount<100){
					alertMessage("친구 추천이 부족합니다.");
				}else{
				
				dialog = new Dialog(MyFriend.this, R.style.Theme_Tran);
				View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_confirm1, null);

				TextView tvMsg = (TextView) view.findViewById(R.id.popup_text);
				tvMsg.setText("8,000골드와 바꿀 수 있습니다.\n환불불가");

				ImageView imageCancel = (ImageView) view.findViewById(R.id.popup_btn_cancel);
				imageCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				ImageView imageConfirm = (ImageView) view.findViewById(R.id.popup_btn_confirm);
				imageConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								CUser.httpRecomEvent(4);
								handlerLoading.sendEmptyMessage(400);
							}
						});
						thread.start();
						
					}
				});

				dialog.setContentView(view);
				dialog.show();
				
				}
			}
		});
		
		
		btn_kakao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				// The arguments select text plus an app button, with no link and no image.
				sendKakaoTalkLink(getString(R.string.use_text),getString(R.string.no_link),getString(R.string.no_image),getString(R.string.use_appbutton));
				// The builder is replaced after each send, so the next share starts from a new
				// builder and not the one just built.
				kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
				
			}
		});
		
		
		listview = (ListView) findViewById(R.id.myfriend_lists);
		
		// The adapter wraps alist directly, so rows added through the adapter are added to this
		// list.
		alist = null;
		alist = new ArrayList<CDataMyFriend>();
		adapter = null;
		adapter = new AdapterMyFriend(this, alist);

		// Shown before the worker starts so that handlerLoading always finds it open; dismissal
		// happens only there.
		loadingDialog.show();
		
		listview.setAdapter(adapter);


		// Initial load: fetches the referral data for the current nickname, then sends code 0 so
		// the handler also fills the list.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CUser.httpFriendTake(CUser.getNickName());
				handlerLoading.sendEmptyMessage(0);
			}
		});
		thread.start();
		
		
		

		// If the SDK throws here, kakaoLink stays null and the error is only logged.
		try {
			kakaoLink = com.kakao.KakaoLink.getKakaoLink(this.getApplicationContext());
			kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		} catch (com.kakao.KakaoParameterException e) {
			Log.e("kakao", e.getMessage());
		}
		
	}
	
	//백버튼 눌렸을때 이벤트
	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	
	
	
	private class ListViewItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CDataMyFriend item = adapter.getItem(position);
		}
	}
	
	
	Dialog dialog;
	/**
	 * Shows a one-button popup holding msg; it overwrites the shared dialog field, and its OK
	 * button dismisses whatever that field holds when clicked.
	 */
	public void alertMessage(String msg){

		dialog = new Dialog(MyFriend.this, R.style.Theme_Tran);
		View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert2, null);

		TextView tvMsg = (TextView) view.findViewById(R.id.popup_text);
		tvMsg.setText(msg);
		
		ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
		imageOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
		dialog.setContentView(view);
		dialog.show();
	
	
	}
	
	
	  /**
	   * Builds a KakaoTalk message from string-resource selectors: each argument is compared with
	   * a resource value to decide which parts to add. If no app can handle the KakaoTalk link
	   * intent, it asks the user to install KakaoTalk and returns. Parameter errors from the
	   * builder are logged and nothing is sent.
	   */
	  private void sendKakaoTalkLink(String textType, String linkType, String imageType, String buttonType) {
	        if(!isAvailableIntent()) {
	        	alertMessage("카카오톡을 먼저 설치해 주세요");
	            return;
	        }

	        try {
	            if (textType.equals(getString(R.string.use_text))) {
	            	// The invite text ends with the current user's nickname so that recipients see
	            	// who referred them.
	            	kakaoTalkLinkMessageBuilder.addText("국내유일 당첨확율이 가장 높은 '클래시오브클랜 보석충전마트' 무료충전소! 무료로 보석아이템 무제한 충전하세요  친구 추천만 많이 해도 보석이 쏟아집니다<"+CUser.getNickName()+">님이 추천하셨습니다");
	            }

	            if (imageType.equals(getString(R.string.use_image))) {
	            	kakaoTalkLinkMessageBuilder.addImage(imageSrc, 300, 200);
	            }

	            // Link and button choices are each either-or: the app variant wins, the web
	            // variant is used only on an exact match, and any other value adds nothing.
	            if (linkType.equals(getString(R.string.use_applink))) {
	            	kakaoTalkLinkMessageBuilder.addAppLink(getString(R.string.kakaolink_applink));
	            } else if (linkType.equals(getString(R.string.use_weblink))){
	            	kakaoTalkLinkMessageBuilder.addWebLink(getString(R.string.kakaolink_weblink), weblink);
	            }

	            if (buttonType.equals(getString(R.string.use_appbutton))) {
	            	kakaoTalkLinkMessageBuilder.addAppButton(getString(R.string.kakaolink_appbutton));
	            } else if (buttonType.equals(getString(R.string.use_webbutton))){
	            	kakaoTalkLinkMessageBuilder.addWebButton(getString(R.string.kakaolink_webbutton), null);
	            }

	            kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), this);

	        } catch (com.kakao.KakaoParameterException e) {
	            Log.e("kakao", e.getMessage());
	        }
	    }

	    /**
	     * Returns true only when the package manager reports at least one default-category
	     * activity for a send intent with a KakaoTalk-link URI.
	     */
	    public boolean isAvailableIntent() {
	        boolean mResult = false;
	        Uri kakaoLinkTestUri = Uri.parse("kakaolink://sendurl");
	        Intent mIntent = new Intent(Intent.ACTION_SEND, kakaoLinkTestUri);
	        List<ResolveInfo> mInfo = getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
	        if(mInfo != null && mInfo.size() > 0) {
	            mResult = true;
	        }
	        return mResult;
	    }
	
	
	
	/**
	 * Binds CDataMyFriend rows to the myfriend_list layout; resource id 0 is passed because
	 * getView inflates its own views.
	 */
	private class AdapterMyFriend extends ArrayAdapter<CDataMyFriend> {
		private LayoutInflater mInflater;

		public AdapterMyFriend(Context context, ArrayList<CDataMyFriend> objects) {
			super(context, 0, objects);
			mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused as they are; a new layout is inflated only when there is no
			// view to recycle.
			if (view == null) {
				view = mInflater.inflate(R.layout.myfriend_list, null);
			}

			CDataMyFriend data = getItem(position);

			if (data != null) {
			
				LinearLayout llback1 = (LinearLayout) view.findViewById(R.id.myfriend_ll1);

				TextView tvNum = (TextView) view.findViewById(R.id.myfriend_list_num);
				TextView tvTake = (TextView) view.findViewById(R.id.myfriend_list_take);
				TextView tvDate = (TextView) view.findViewById(R.id.myfriend_list_date);

				// Rows alternate by stored position: odd indexes are light grey and even ones
				// white. Both colors are set each time so that a recycled row does not keep its
				// old shade.
				if (data.getIdx()%2==1) llback1.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
				else llback1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
				
				// Shown as one-based, so the entry with index 0 is labelled 1.
				tvNum.setText(String.valueOf(data.getIdx()+1));
				tvTake.setText(data.getNickName());
				tvDate.setText(data.getDate());
			}
			return view;
		}

	}
	
	
	
	
	/**
	 * Value object for one referred friend: nickname, date and the zero-based position assigned by
	 * the loading loop.
	 */
	class CDataMyFriend {
		private String m_szNickName;
		private String m_szDate;
		private int m_szIdx;
	
		public CDataMyFriend(Context context, String p_szNickName, String p_szDate, int p_szIdx) {
			m_szNickName = p_szNickName;
			m_szDate = p_szDate;
			m_szIdx = p_szIdx;
		}
		
		public String getNickName(){
			return m_szNickName;
		}
		public String getDate(){
			return m_szDate;
		}
		public int getIdx(){
			return m_szIdx;
		}

	}
}
