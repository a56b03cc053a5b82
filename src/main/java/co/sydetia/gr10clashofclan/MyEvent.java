/*
 * Runs a daily gold-card event screen. On creation it fetches, on a background thread, the card,
 * ad-position and gold-position lists for one round through CUser. Each tap of the next button
 * then sends the current position to the server and moves a card index through those lists. Worker
 * threads hand their results back through Handlers created on the main thread, which update the
 * card image, the gold text and the dialogs. Cards marked "Y" in the ad list open a full-screen
 * ad, and adAdlib sets the static flags that decide whether a gold reward toast is shown.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevia.lib.Constants;
import com.tortevia.lib.ad.Comic_RotationAd3;

import java.util.Random;

public class MyEvent extends Activity {
	Context mcontext;
	ProgressDialog mProgressDialog;	
	Dialog aDialog;
	boolean isDialog;
	/**
	 * Random value from 0 to 14, picked in each ready request and sent with every starting request
	 * of that round.
	 */
	int	goldCardIndex;

	public int eventuse				= 0;					//이벤트 사용횟수
	public String[] szCardAdPos;			//카드 뽑기시 광고 게재 위치			
	public String[] szCardGoldPos;			//골드적립 게재 위치 
	public String[] szCardList;				//카드 종류 
	
	public int nPos=0;			//골드카드 포지션
	/**
	 * Value returned in packet field 2 after each successful step and sent back on the next step;
	 * reset to 0 whenever a round restarts.
	 */
	public int nGck = 0;
	public int nowGold=0;
	public int nowTotalGold=0;
	/**
	 * Positions above MAXTOTALCARD-1 (76) end the round; the lists are read from index 1 upward.
	 */
	public int MAXTOTALCARD = 77;
	public int MAX_EVENT= 200;
	
	Random random;
	/**
	 * Static flag polled every 100 ms by the reveal thread, which waits until it is true; it is
	 * cleared only while an ad is being opened.
	 */
	public static boolean adLoadingNext = false;
	String strAd;
	String strGold;
	/**
	 * Set by adAdlib on every third ad since the counter was reset, and also set when a gold
	 * position is skipped.
	 */
	public static boolean adGoldKey = false;
	public static int noAdlibCnt = 0;
	
	LinearLayout	__adBtn;
	FrameLayout		__adFrm;	
	FrameLayout		__adFrm2;
	FrameLayout		__adHeader;
	LinearLayout	__adHeaderGoldInfo;
	Comic_RotationAd3	__ad = null;	
	
	TextView gold;
	FrameLayout goldcardview;
	
	/**
	 * Gate so a tap starts its worker thread only when no earlier step is pending; cleared on
	 * start and set again once the step's UI post has run.
	 */
	boolean curClickAble=true;
	 
    @Override        
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);    
        overridePendingTransition(R.anim.anim_disp_start_enter,R.anim.anim_disp_start_exit);
		mcontext = this;
                        
		setContentView(R.layout.myevent_goldcard);
		// The ready request starts before the ad helper below is built; the helper is first needed
		// only from the next-button flow.
		event_goldcard_ready();	
		
		__adFrm = (FrameLayout) findViewById(R.id._framelayout_ad);	
		__adFrm2 = (FrameLayout) findViewById(R.id.adposit4);
		__adBtn = (LinearLayout)this.findViewById(R.id.adbtn);
		__adHeader = (FrameLayout) findViewById(R.id.myevent_goldcard_header);
        __adHeaderGoldInfo = (LinearLayout) findViewById(R.id.myevent_gold_info); 
		__ad = new  Comic_RotationAd3(this, __adFrm, __adFrm2, __adBtn,Constants.AD_MYEVENT,__adHeader,__adHeaderGoldInfo);		
    }

	@Override
	public void onBackPressed() 
	{	
		// The ad helper is torn down before the activity finishes.
		__ad.destroy();	
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		__ad.resume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		__ad.pause();		
	}
	////////////////////////////////////////////////////////////////////////////////////////
	// ProgressDialog Process
	private void setProgressDialog() 
	{ 
		 
	    mProgressDialog = new ProgressDialog(this);
	    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressDialog.setMessage("로딩중"); 
	    mProgressDialog.setCancelable(false); 
	    // The spinner is shown only while the activity is not finishing, because showing a dialog
	    // on a finishing activity can fail.
	    if(!isFinishing())
	    	mProgressDialog.show(); 
	}
	
	public void alertMessage(String message)
	{
		// Only one alert stays open: if an earlier one is still showing, it is dismissed before
		// aDialog is replaced.
		if(isDialog)
		{
			aDialog.dismiss();
		}
		else
		{
			isDialog = true;
		}

		aDialog = new Dialog(this, R.style.Theme_Tran);
		
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.popup_alert2, null);
		
		TextView tvMessage = (TextView)layout.findViewById(R.id.popup_text);
		tvMessage.setText(message);
		
		ImageView imageOk = (ImageView)layout.findViewById(R.id.popup_btn_confirm);
	
		imageOk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				aDialog.dismiss();
				isDialog = false;
			}
		});
			
		aDialog.setContentView(layout);
		aDialog.show();
	}
	/**
	 * Resets the screen to card 0 and the start notice, shows the spinner and fetches the round's
	 * lists; the next button's first tap then asks the server to start at position 1.
	 */
	public void event_goldcard_ready()
	{
		gold = (TextView)findViewById(R.id.gold);
		ImageView goldcardnoti	= (ImageView)findViewById(R.id.myevent_goldcard_noti);
		LinearLayout goldcardremindview = (LinearLayout)findViewById(R.id.myevent_goldcard_remindview);
		final TextView goldcardremind			= (TextView)findViewById(R.id.myevent_goldcard_remind);
		ImageView btnnext		= (ImageView)findViewById(R.id.myevent_goldcard_next);		
		
		FrameLayout goldcardview = (FrameLayout)findViewById(R.id.myevent_goldcard_cardview);				
		goldcardview.setBackgroundResource(R.drawable.event_card_0);
						
		goldcardnoti.setVisibility(View.VISIBLE);
		goldcardremindview.setVisibility(View.VISIBLE);
		goldcardremind.setVisibility(View.VISIBLE);	
		
		gold.setText(CUser.getFormatGold(CUser.getGold()));		
		
		setProgressDialog(); 
		//http통신
		Thread thread = new Thread(new Runnable()
		{
			Handler handler = new Handler();
			public void run()
			{
				noAdlibCnt	= 0;
				goldCardIndex	= getRandomVal(15);						
				// A failed request leaves no fields to read: the loading dialog closes on an
				// error notice.
				if(!CUser.httpEventGoldcardReady6(goldCardIndex)) {
					handler.post(new Runnable() {
						public void run() {
							mProgressDialog.dismiss();
							alertMessage("이벤트 오류");
						}
					});
					return;
				}
		
				// Packet layout on success: field 1 is today's use count, and fields 2 to 4 are
				// comma-separated lists of ad flags, gold flags and card numbers, indexed by card
				// position.
				eventuse = Integer.valueOf(CUser.sz_packet_value[1]);
				
				// The escaped comma matches a plain comma, so "Y,N,Y" becomes three entries.
				szCardAdPos		= CUser.sz_packet_value[2].split("\\,");		
				szCardGoldPos	= CUser.sz_packet_value[3].split("\\,");		
				szCardList		= CUser.sz_packet_value[4].split("\\,");				
			
				handler.post(new Runnable() 
				{
					public void run() 
					{
						mProgressDialog.dismiss();
						
						goldcardremind.setText(String.valueOf(eventuse));								
					}			
				});			
			}			
		});		
		thread.start();		
		
		btnnext.setImageBitmap(null);
		btnnext.setBackgroundResource(R.anim.btn_next_flicker);
        // The flicker animation starts from a post so it runs once the view is attached, not
        // during onCreate.
        final AnimationDrawable mailAnimation = (AnimationDrawable) btnnext.getBackground(); 
        btnnext.post(new Runnable(){
            @Override
            public void run() {
                if(mailAnimation != null) { 
                	mailAnimation.start();
                }                   
            }
        });	
		
		btnnext.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View view) 
			{	
				// A count of 200 or more blocks a new round.
				if(eventuse > (MAX_EVENT - 1)){
					alertMessage("1일 "+MAX_EVENT+"회 까지 가능");										
				}
				else{
					Thread thread = new Thread(new Runnable()
					{
						Handler handler = new Handler();
						public void run()
						{
							// The first step of a round always sends position 1 with nGck 0.
							final boolean rr = CUser.httpEventGoldcardStarting6(goldCardIndex, 1, 0);						
							handler.post(new Runnable() {
								
								@Override
								public void run() 
								{
									if(!rr){
										alertMessage("이벤트 시작 오류");
									}
									else{						
										// Starting the game replaces this click listener with the
										// per-card listener.
										event_goldcard_game(1);										
									}										
								}				
							});					
						}			
					});
					thread.start();
				}
			}
		});
	}
	
	/**
	 * Shows the card at position 1 at once and moves nPos to 2. Each later tap sends nPos and nGck
	 * to the server, then reveals the card at the new nPos.
	 */
	public void event_goldcard_game(int i_card)
	{
		nPos = i_card;				

		gold = (TextView)findViewById(R.id.gold);
		goldcardview = (FrameLayout)findViewById(R.id.myevent_goldcard_cardview);
		
		ImageView goldcardnoti = (ImageView)findViewById(R.id.myevent_goldcard_noti);
		LinearLayout goldcardremindview = (LinearLayout)findViewById(R.id.myevent_goldcard_remindview);
		TextView goldcardremind = (TextView)findViewById(R.id.myevent_goldcard_remind);
		
		gold.setText(CUser.getFormatGold(CUser.getGold()));		
		
		goldcardnoti.setVisibility(View.INVISIBLE);
		goldcardremindview.setVisibility(View.INVISIBLE);
		goldcardremind.setVisibility(View.INVISIBLE);		
		
		if(nPos == 1){
			int ncard = Integer.valueOf(szCardList[nPos]);			
			// The drawable is found by name; for example a list entry of "12" selects
			// event_card_12.
			goldcardview.setBackgroundResource(getResources().getIdentifier(String.format("event_card_%d", ncard), "drawable", getPackageName()));
			
			nPos++;
		}
			
		ImageView btnnext		= (ImageView)findViewById(R.id.myevent_goldcard_next);
		
		btnnext.setOnClickListener(new View.OnClickListener()
		{						
			@Override
			public void onClick(View view) 
			{	
				// Hides the button for a random time. With a limit of 1000 and a pick of 350, it
				// is hidden for 350 ms. Picks below 100 leave it visible.
				if(BasicInfo.MYEVENT_NEXT_HIDE_MS>=100)
				{
					Random r=new Random();
					final int hideMilSec=r.nextInt(BasicInfo.MYEVENT_NEXT_HIDE_MS);
					
					if(hideMilSec>=100)
					{
						ImageView btnnext = (ImageView)findViewById(R.id.myevent_goldcard_next);
						btnnext.setVisibility(View.INVISIBLE);
						Handler mHandler = new Handler();
				         mHandler.postDelayed(new Runnable()
				         {					
						     public void run()
				             {
						    	 ImageView btnnext = (ImageView)findViewById(R.id.myevent_goldcard_next);
						    	 btnnext.setVisibility(View.VISIBLE);
				             }
						 }, hideMilSec);
					}
				}		
				
				// A new thread is built on every tap but is started only when curClickAble allows
				// it.
				Thread thread = new Thread(new Runnable()
				{
					Handler handler = new Handler();
					public void run()
					{
						final boolean rr = CUser.httpEventGoldcardStarting6(goldCardIndex, nPos, nGck);
						
						if(rr){							
							// Success fields: 1 is the use count, 2 is the next nGck, 3 the
							// current gold and 4 the total gold, and both gold values are stored
							// in CUser.
							eventuse		= Integer.valueOf(CUser.sz_packet_value[1]);
							nGck			= Integer.valueOf(CUser.sz_packet_value[2]);							
							nowGold			= Integer.valueOf(CUser.sz_packet_value[3]);
							nowTotalGold	= Integer.valueOf(CUser.sz_packet_value[4]);
							
							CUser.setGold(nowGold);
							CUser.setTotalGold(nowTotalGold);
						}
						handler.post(new Runnable() 
						{
							public void run() 
							{	
								// A failed step before the last position resets the round and
								// reloads the lists through event_goldcard_ready.
								if(rr==false && nPos < (MAXTOTALCARD-1)){
									curClickAble=true;
									nPos		= 0;
									nGck		= 0;
									alertMessage("이벤트 오류");
									mProgressDialog.dismiss();
									event_goldcard_ready();	
								}
								else if(nPos > (MAXTOTALCARD-1)){
									curClickAble=true;
									nPos		= 0;
									nGck		= 0;									
									mProgressDialog.dismiss();
									event_goldcard_ready();
								}
								else{
									strAd		= szCardAdPos[nPos];
									strGold		= szCardGoldPos[nPos];	
								
									// The waiter below can proceed at once unless this card's ad
									// flag is "Y"; in that case adAdlib opens the ad and sets the
									// flag true again itself.
									adLoadingNext = true;								
									if("Y".equals(strAd))
									{
										adLoadingNext = false;
										adAdlib();
									}
								
									Thread thread = new Thread(new Runnable()
									{
										Handler handler = new Handler();
										public void run()
										{	
											while (adLoadingNext == false) 
									        {
									        	try 
									        	{
									        		Thread.sleep(100);
									        	} catch (InterruptedException e) {
									        		e.printStackTrace();
									        	}
									        }
																		
											handler.post(new Runnable() 
											{
												public void run() 
												{
													// && binds tighter than ||, so the toast shows when
													// the gold flag is "A", or when it is "Y" and the
													// gold key is held.
													if( adGoldKey==true && "Y".equals(strGold) || "A".equals(strGold)){
														showToast("1골드 적립성공");
													}																						
													
													if(nPos > (MAXTOTALCARD-1))
													{														
														nPos		= 0;
														nGck		= 0;
														event_goldcard_ready();
													}
													else
													{
														gold.setText(CUser.getFormatGold(CUser.getGold()));

														int ncard = Integer.valueOf(szCardList[nPos]);
														goldcardview.setBackgroundResource(getResources().getIdentifier(String.format("event_card_%d", ncard), "drawable", getPackageName()));
														
														if(nPos<(MAXTOTALCARD-1))
														{
															String strGold2 = szCardGoldPos[nPos+1];
															// Example: at nPos 5 with entry 6 equal to "Y" and
															// no key, nPos ends at 7 and the key is set.
															if(adGoldKey==false && "Y".equals(strGold2)){		//골드키가 없고 다음 카드가 골드적립 위치면 한 칸 건너뜀.
																nPos++;
																adGoldKey = true;
															}
														}
														
														nPos++;
													}
														
													// Closes the spinner opened by event_goldcard_ready.
													mProgressDialog.dismiss();
													
													curClickAble=true;																	
												}			
											});		
										}			
									});
									thread.start();
								}								
							}				
						});					
					}			
				});
				
				if(curClickAble)
				{
					curClickAble=false;
					thread.start();
				}
			}
		});		
	}

	/**
	 * Opens a full-screen ad and counts it. With the counter reset to 0 by the ready request, the
	 * first and second calls clear the gold key. The third call sets the key and sets the counter
	 * back to 0.
	 */
	public void adAdlib() {
		__ad.OpenADFull();
		noAdlibCnt++;		
		
		if(noAdlibCnt >= 3){
			adGoldKey = true;
			adLoadingNext = true;
			noAdlibCnt = 0;
		}
		else{
			adGoldKey = false;
			adLoadingNext = true;
		}
		
		
	}
	
	public void showToast(String i_str)
	{
		Toast toast = Toast.makeText(this, i_str, Toast.LENGTH_SHORT);
		// The toast is centred on the screen instead of using its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public int getRandomVal(int i_max)
	{
		Random random = new Random();
		// Returns a value from 0 to i_max-1; i_max must be positive or nextInt throws.
		int rtn = random.nextInt(i_max);								
		return rtn;
	}
}
