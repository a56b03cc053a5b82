/*
 * Shows one part of a comic, page by page, as images downloaded from a server, and moves on to the
 * following part, which may cost points. At start a background thread posts the part and device
 * details to a server, parses the caret-separated reply into an image base path, page count, point
 * balance, price and flags, loads the first page into the middle of a nine-slot window, and hands
 * display to the handler on the UI thread. A second background thread keeps starting helper
 * threads that fill the empty window slots around the current page. The previous and next buttons
 * only slide the window when the neighbouring slot is filled, and otherwise retry every 1.5
 * seconds. The window, current page number and request list are static fields shared by these
 * threads, and every way out stops the prefetch loop, clears the window and returns the point
 * balance to the caller.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevia.lib.Constants;
import com.tortevia.lib.ad.Comic_RotationAd4;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Comic_SmallViewer extends Activity{
	/**
	 * Number of pages in the current part, taken from the second field of the server reply. It is
	 * the seek bar's maximum and the upper bound for prefetching.
	 */
	static int max;

	/**
	 * Nine-slot window of decoded pages: slot i holds page index-4+i, so slot 4 is the page on
	 * screen and slots 3 and 5 are its neighbours. Slots whose page lies outside 1..max stay null.
	 * The field is static, so it outlives one activity instance, and every exit path nulls all
	 * slots.
	 */
	public static Bitmap[] bitmaps = new Bitmap[9];
	/**
	 * Current page number, starting at 1. It is reset to 1 on each exit and whenever a part is
	 * loaded.
	 */
	public static int index = 1;
	/**
	 * Page numbers already handed to a fetch thread, with 0 marking a free entry. It keeps the
	 * prefetch loop from starting a second fetch for the same page, and it is zeroed whenever a
	 * part starts.
	 */
	public static int[] stack = new int[9];
	Comic_ZoomableImageView zbImage;
	Thread maint;
	SeekBar bar;
	int width;
	int height;
	/**
	 * Base path for page images, with a trailing slash added by response. Each page is fetched as
	 * this path plus a three-digit page number and ".jpg".
	 */
	public static String uriString;
	ProgressDialog maindialog;
	TextView indextext;
	/**
	 * Part number. response increments it after a successful reply, so from then on it names the
	 * following part, which is what the check request and messages 5 and 6 send.
	 */
	static int part;
	static int pid;
	RelativeLayout layout;
	ImageView menu,left,right;
	ImageView shownext;
	ImageView gotolist;
	ImageView ld;
	ImageView rd;
	/**
	 * Raw reply of the last communication call. response splits this field rather than its own
	 * parameter; both callers pass it the same string.
	 */
	static String nextinfo;
	/**
	 * Either 1 or 2, read from the "direction" extra, with 0 mapped to 1. The value 2 swaps the
	 * roles of the left and right buttons and picks reversed drawables.
	 */
	int direction;
	int prev;
	String lastbanner;
	TextView textView;
	/**
	 * Sixth reply field, which falls back to 1 when it is missing or cannot be parsed. While it is
	 * 1, showdialog runs after each page is displayed.
	 */
	int sms;
	Dialog monthdialog;
	ImageView tab4;
	CheckBox checkBox;

	LinearLayout __adBtn;
	FrameLayout frameLayout;
	FrameLayout frameLayout_noad;
	Comic_RotationAd4 ad;

	/**
	 * Decides whether to show the monthly notice dialog or to just run runnable in the background.
	 * Dates are encoded as year*10000 + month*100 + day using Calendar's zero-based month; because
	 * month stays below 12 and day below 100, integer order matches date order. The saved date is
	 * decoded, moved 30 days forward with Calendar so that month and year roll over, and
	 * re-encoded. With nothing saved, the default 0 decodes to a far-past date, so the dialog
	 * shows.
	 */
	public void showdialog(){

		SharedPreferences prefs = getSharedPreferences("prefDATE", MODE_PRIVATE);
		Calendar cal = Calendar.getInstance();

		int date  = cal.get(cal.YEAR)*(10000)+cal.get(cal.MONTH)*100+cal.get(Calendar.DATE);
		int loaddate =  prefs.getInt("date", 0);

		// The add rolls over correctly: day 20 of month index 11 plus 30 days becomes day 19 of
		// month index 0 in the next year.
		cal.set(loaddate/10000, (loaddate%10000)/100, loaddate%100);

		cal.add(Calendar.DATE,30);
		loaddate = cal.get(cal.YEAR)*(10000)+cal.get(cal.MONTH)*100+cal.get(Calendar.DATE);

		// The test is strictly greater-than, so on exactly the 30th day after saving the notice is
		// still skipped.
		if(date > loaddate){
			monthdialog.show();
		}else{
			Thread t = new Thread(runnable);
			t.start();
		}


	}
	int price;
	int mypoint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_smallviewer);
		buildershow = false;
		prev = 0;
		textView = (TextView)findViewById(R.id.sendtext);

		frameLayout = (FrameLayout)findViewById(R.id.adposit3);
		frameLayout_noad = (FrameLayout)findViewById(R.id.adposit4);
		__adBtn = (LinearLayout)findViewById(R.id.temp);

		LinearLayout mLayoutBannerMenu =  (LinearLayout)findViewById(R.id.bannermenu);

		// The ad helper is paused, resumed and destroyed together with the activity, and shownext
		// uses it to open interstitials.
		ad = new Comic_RotationAd4(Comic_SmallViewer.this, frameLayout, frameLayout_noad,__adBtn,Constants.AD_SMALLVIEWER,R.id.temp,R.id.adposit3, mLayoutBannerMenu);

		// Monthly notice dialog shown by showdialog. Cancelling it with the back key leaves the
		// viewer, just as the list button does.
		monthdialog = new Dialog(Comic_SmallViewer.this,R.style.Theme_Tran);
		monthdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		monthdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		monthdialog.setCancelable(true);
		monthdialog.setOnCancelListener(new DialogInterface.OnCancelListener( )
		{
			@Override
			public void onCancel( DialogInterface dialog )
			{
				// join waits for the prefetch loop to notice that controll is false and end. If t
				// was never started, join returns at once.
				dialog.dismiss();
				index = 1;
				controll = false;
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for(int i=0;i<9;i++){
					bitmaps[i] = null;
				}

				// Result code 0 returns the current balance under "point"; the point-shortage
				// paths return -1 instead.
				Intent it = new Intent();
				it.putExtra("point", mypoint);
				setResult(0, it);
				finish();
			}
		});

		//사용자가 정의한 뷰를 보여준다
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.comic_monthdialog,null);
		monthdialog.setContentView(layout);
		checkBox = (CheckBox)layout.findViewById(R.id.monthcheck);
		//다이얼로그내의 버튼 처리
		Button button1 = (Button)layout.findViewById(R.id.ok);
		button1.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Checking the box saves today's encoded date, so the notice is skipped for the
				// next 30 days.
				if(checkBox.isChecked()){
					SharedPreferences pref = getSharedPreferences("prefDATE", MODE_PRIVATE);
					SharedPreferences.Editor ed = pref.edit();

					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DATE);
					int month = c.get(Calendar.MONTH);
					int year =  c.get(Calendar.YEAR);

					// Uses the same encoding as showdialog, including the zero-based month, so the
					// two values compare correctly.
					int savedate = year*(10000) + month*(100) + day;
					ed.putInt("date", savedate);
					ed.commit();
				}
				// OK always runs runnable, whether or not the box is checked.
				Thread t = new Thread(runnable);       
				t.start();
				monthdialog.dismiss();
			}

		});

		//다이얼로그내의 버튼 처리
		Button button2 = (Button)layout.findViewById(R.id.cancel);
		button2.setOnClickListener(new View.OnClickListener(){

			// Cancel closes the whole viewer, not just the dialog.
			public void onClick(View v) {
				index = 1;
				controll = false;
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for(int i=0;i<9;i++){
					bitmaps[i] = null;
				}

				Intent it = new Intent();
				it.putExtra("point", mypoint);
				setResult(0, it);
				finish();
			}

		});

		tab4 = (ImageView)findViewById(R.id.infomation);
		tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Comic_SmallViewer.this,Comic_UseInfo.class);
				startActivity(intent);
			}
		});


		// Turns off HTTP keep-alive for the whole process, so every request opens a fresh
		// connection.
		System.setProperty("http.keepAlive", "false");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		indextext = (TextView)findViewById(R.id.index);
		this.layout = (RelativeLayout)findViewById(R.id.controller);
		shownext = (ImageView)findViewById(R.id.nextview);
		gotolist = (ImageView)findViewById(R.id.list);
		rd = (ImageView)findViewById(R.id.rightdirection);
		ld = (ImageView)findViewById(R.id.leftdirection);
		menu = (ImageView)findViewById(R.id.centermenu);
		right = (ImageView)findViewById(R.id.rightmenu);
		left = (ImageView)findViewById(R.id.leftmenu);
		// The next-part button asks the server, off the UI thread, whether the following part may
		// be opened and at what cost. It then branches on the one-letter reply, again on the UI
		// thread.
		shownext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				maindialog.show();
				Thread checkthread = new Thread(new Runnable() {
					public void run() {
						String state = null;
						try {
							URL url = new URL("http://comic-viewer.example/danaltoonaddmofourth/checkview.asp");
							HttpURLConnection http = (HttpURLConnection) url.openConnection();
							http.setDefaultUseCaches(false);
							http.setDoInput(true);                         // 서버에서 읽기 모드 지정  
							http.setDoOutput(true);                       // 서버로 쓰기 모드 지정
							http.setRequestMethod("POST");         // 전송방식은POST 

							http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

							SharedPreferences prefs = getSharedPreferences("prefDATE", MODE_PRIVATE);
							//데이터 전송을 위한 준비과정
							StringBuffer buffer = new StringBuffer();
							// The destNo index is the saved "indexofitem" taken modulo the array
							// length, so a saved value past the end wraps around; for example, 7
							// with a length of 3 picks entry 1.
							buffer.append("destNo").append("=").append(Comic_Constant.destNo[prefs.getInt("indexofitem",0)%Comic_Constant.destNo.length]).append("&");
							buffer.append("pno").append("=").append(urGetPhone()).append("&");
							buffer.append("pid").append("=").append(pid).append("&");
							buffer.append("package").append("=").append(getPackageName()).append("&");
							// response has already incremented part, so this names the following
							// part.
							buffer.append("part").append("=").append(part);
							// Both the request body and the reply use the EUC-KR encoding.
							OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "EUC-KR");
							PrintWriter writer = new PrintWriter(outStream);
							writer.write(buffer.toString());
							writer.flush();
							InputStreamReader tmp = new InputStreamReader(http.getInputStream(),"EUC-KR");
							BufferedReader reader = new BufferedReader(tmp); 
							// Only the first line of the reply is read, because it carries a
							// single status letter.
							state = reader.readLine();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The loader is dismissed before any branch runs, so each outcome then
						// shows its own dialog or the next part's loader.
						runOnUiThread(new Runnable() {
							public void run() {
								maindialog.dismiss();
							}
						});
						// no answer from the server is shown as an error
						if(state == null) state = "";
						// P means no charge is needed, so the viewer goes straight to the next
						// part.
						if(state.equals("P")){            
							runOnUiThread(new Runnable() {
								public void run() {
									gotonextpage();
								}
							});
						}        
						else if(state.equals("S")){
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Comic_SmallViewer.this); 
									alert_confirm.setTitle("포인트 차감");
									alert_confirm.setMessage(
											String.format("%d포인트가 차감됩니다.\n",price)+
											String.format("현재 포인트: %d\n", mypoint)+
											String.format("결제한 만화는 24시간동안 무료로 감상가능합니다")
											);
									alert_confirm.setPositiveButton("확인",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											gotonextpage();
										}
									}

											);
									alert_confirm.setNegativeButton("취소",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();	
										}
									}

											);
									alert_confirm.show();
								}
							});


						}
						else if(state.equals("C")){
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Comic_SmallViewer.this); 
									alert_confirm.setTitle("쿠폰사용");
									alert_confirm.setMessage(
											"무료쿠폰을 이용합니다. "+
											"결제한 만화는 24시간동안 무료로 감상가능합니다."
											);
									alert_confirm.setPositiveButton("확인",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											gotonextpage();
											dialog.dismiss();

										}
									}

											);
									alert_confirm.setNegativeButton("취소",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();	
										}
									}

											);
									alert_confirm.show();
								}
							});

						}
						else if(state.equals("D"))
						{
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Comic_SmallViewer.this); 
									alert_confirm.setTitle("포인트 부족");
									alert_confirm.setMessage("포인트가 부족합니다.포인트 충전 페이지로 이동합니다.");
									alert_confirm.setPositiveButton("확인",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											dialog.dismiss();
											Intent it = new Intent();
											it.putExtra("point", mypoint);
											setResult(-1, it);
											finish();
										}
									}

											);
									alert_confirm.setNegativeButton("취소",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();	
										}
									}

											);
									alert_confirm.show();
								}
							});


						}
						else if(state.equals("F")){
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Comic_SmallViewer.this); 
									alert_confirm.setTitle("마지막화");
									alert_confirm.setMessage("마지막화 입니다.");
									alert_confirm.setPositiveButton("확인",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											dialog.dismiss();	
										}
									}

											);
									alert_confirm.show();
								}
							});

						}
						else{
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Comic_SmallViewer.this); 
									alert_confirm.setTitle("오류발생");
									alert_confirm.setMessage("오류가 발생했습니다.다시 시도 해 주세요.");
									alert_confirm.setPositiveButton("확인",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											dialog.dismiss();	
										}
									}

											);
									alert_confirm.show();
								}
							});

						}
					}
				});
				checkthread.start();		
			}
		});

		// The list button leaves the viewer through the same cleanup as the back key.
		gotolist.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				index = 1;
				controll = false;
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for(int i=0;i<9;i++){
					bitmaps[i] = null;
				}

				Intent it = new Intent();
				it.putExtra("point", mypoint);
				setResult(0, it);
				finish();
			}

		});
		maindialog = new ProgressDialog(this);
		maindialog.setTitle("");
		maindialog.setMessage("Loading Image......");
		maindialog.setCancelable(true);
		maindialog.setCanceledOnTouchOutside(false);
		// Cancelling the loader with the back key leaves the viewer too, after stopping the
		// prefetch loop.
		maindialog.setOnCancelListener(new DialogInterface.OnCancelListener( )
		{
			@Override
			public void onCancel( DialogInterface dialog )
			{
				index = 1;
				controll = false;
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for(int i=0;i<9;i++){
					bitmaps[i] = null;
				}

				Intent it = new Intent();
				it.putExtra("point", mypoint);
				setResult(0, it);
				finish();
			}
		});
		// Screen width in pixels. Every page shown is scaled to this width, with its height scaled
		// to keep the aspect ratio.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height= getWindowManager().getDefaultDisplay().getHeight();
		zbImage = (Comic_ZoomableImageView)findViewById(R.id.image);
		bar = (SeekBar)findViewById(R.id.seekbar);
		bar.bringToFront();
		bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// The jump happens only when the thumb is released. Position 0 only puts the bar back
			// on the current page.
			public void onStopTrackingTouch(SeekBar seekBar) {
				maindialog.show();
				movetoindex(seekBar.getProgress());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// Shows or hides the control panel together with the list and next-part buttons.
		menu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(Comic_SmallViewer.this.layout.getVisibility()==View.VISIBLE){
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
				}else{
					Comic_SmallViewer.this.layout.setVisibility(View.VISIBLE);
					gotolist.setVisibility(View.VISIBLE);
					shownext.setVisibility(View.VISIBLE);
				}
			}
		});
		// In direction 2 the left button moves forward; in every other direction it moves back.
		// Any move also hides the direction hints and the controls, and the right button mirrors
		// this logic.
		left.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(direction==1){
					showprev();
					rd.setVisibility(View.INVISIBLE);
					ld.setVisibility(View.INVISIBLE);
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
				}else if(direction==2){
					rd.setVisibility(View.INVISIBLE);
					ld.setVisibility(View.INVISIBLE);
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
					shownext();
				}else{
					showprev();
					rd.setVisibility(View.INVISIBLE);
					ld.setVisibility(View.INVISIBLE);
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
				}
			}
		});
		right.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(direction==1){
					rd.setVisibility(View.INVISIBLE);
					ld.setVisibility(View.INVISIBLE);
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
					shownext();
				}else if(direction==2){
					showprev();
					rd.setVisibility(View.INVISIBLE);
					ld.setVisibility(View.INVISIBLE);
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
				}else{
					rd.setVisibility(View.INVISIBLE);
					ld.setVisibility(View.INVISIBLE);
					Comic_SmallViewer.this.layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
					shownext();
				}
			}
		});
		maindialog.show();
		maint = new Thread(new Runnable() {

			public void run() {
				// Must run off the UI thread, because it blocks on the network and starts the
				// prefetch loop.
				setthingsfirst(getIntent());
				// max is known only after setthingsfirst has parsed the reply.
				bar.setMax(max);
				for(int i=0;i<9;i++){
					stack[i] = 0;
				}
				init();	
				// The first page may come from the prefetch thread instead; the wait ends when the
				// viewer closes, and it looks again every 50 ms rather than spinning.
				while(bitmaps[4] == null && controll){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Message 3 is sent only if a page actually arrived. If controll went false first,
				// nothing is displayed.
				if(bitmaps[4] != null) handle.sendEmptyMessage(3);
			}
		});

		maint.start();		



	}

	/**
	 * Records page i in the first free entry, where a free entry holds 0. When all nine entries
	 * are taken, the page is not recorded. Page numbers start at 1, so 0 never collides with a
	 * real page.
	 */
	protected void putinstack(int i) {
		for(int k=0;k<9;k++){
			if(stack[k]==0){
				stack[k] = i;
				break;
			}
		}
	}

	/**
	 * Slides the window one page forward: each slot takes its right neighbour, so the old slot 5
	 * becomes the new slot 4, the old slot 0 is dropped and slot 8 empties for the prefetch loop
	 * to refill. Must be paired with index++ so that slot i again holds page index-4+i.
	 */
	public void incindex(){
		for(int k=0;k<8;k++){
			bitmaps[k] = bitmaps[k+1];
		}
		bitmaps[8] = null; 
	}
	/**
	 * Slides the window one page back, mirroring incindex: the old slot 3 becomes slot 4, slot 8
	 * is dropped and slot 0 empties. Must be paired with index--.
	 */
	public void decindex(){
		for(int k=8;k>0;k--){
			bitmaps[k] = bitmaps[k-1];
		}
		bitmaps[0] = null;
	}
	/**
	 * Linear search over all nine entries for page i.
	 */
	public boolean isinstack(int i){
		for(int k=0;k<9;k++){
			if(stack[k]==i){
				return true;
			}
		}
		return false;
	}
	/**
	 * Issues a plain GET with the Apache client, and the body is wrapped in a BufferedHttpEntity
	 * before its stream is taken. On a protocol or I/O error the stack trace is printed and the
	 * wrapper is built around a null stream.
	 */
	private Comic_GridDetail.FlushedInputStream OpenHttpConnection(String urlString)
	{
		HttpGet httpRequest = new HttpGet(urlString);
		HttpClient httpclient = new DefaultHttpClient();
		InputStream in = null;
		try
		{
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity  = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			in = bufHttpEntity.getContent();

		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return new Comic_GridDetail.FlushedInputStream(in);
	}

	/**
	 * Downloads the current page into slot 4 on the calling thread, so it must not run on the UI
	 * thread. For example, base path "x/" and index 7 give "x/007.jpg".
	 */
	public void init(){
		String url;
		url = String.format("%s%03d.jpg",uriString,index);
		Bitmap bit = null;
		bit = BitmapFactory.decodeStream(OpenHttpConnection(url));
		bitmaps[4] = bit;
	}
	/**
	 * Loads a new part from an intent carrying "pid" and "part" as strings. It clears the window,
	 * resets to page 1, and on a worker thread fetches and parses the server reply and then loads
	 * page 1. The calling thread waits for that worker through join, so when the handler calls
	 * this, the UI thread is held until the downloads finish. Afterwards the loader is dismissed,
	 * and the monthly check runs when sms is 1.
	 */
	private void setthings(Intent intent) {
		for(int i=0;i<9;i++){
			bitmaps[i] = null;
		}
		index = 1;
		// A missing or non-numeric extra makes parseInt throw NumberFormatException.
		pid = Integer.parseInt(intent.getStringExtra("pid"));
		part = Integer.parseInt(intent.getStringExtra("part"));
		Thread t = new Thread(new Runnable() {

			public void run() {
				nextinfo = communication();
				response(nextinfo);
				init();
			}
		});
		t.start();
		try {
			t.join();
			maindialog.dismiss();
			if(sms==1){
				showdialog();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the part id and phone number to another server endpoint and reads one line, which is
	 * then parsed as an integer. Every exception, including one caused by a non-numeric reply, is
	 * swallowed.
	 */
	Runnable runnable = new Runnable()
	{
		public void run(){
			String state = null;
			try {
				URL url = new URL("http://comic-viewer.example/danaltoonaddmofourth/discount1.asp");
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				http.setDefaultUseCaches(false);
				http.setDoInput(true);                         // 서버에서 읽기 모드 지정  
				http.setDoOutput(true);                       // 서버로 쓰기 모드 지정
				http.setRequestMethod("POST");         // 전송방식은POST 

				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

				//데이터 전송을 위한 준비과정
				StringBuffer buffer = new StringBuffer();
				buffer.append("pid").append("=").append(pid).append("&");
				buffer.append("pno").append("=").append(urGetPhone());
				OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "EUC-KR");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(buffer.toString());
				writer.flush();
				InputStreamReader tmp = new InputStreamReader(http.getInputStream(),"EUC-KR");
				BufferedReader reader = new BufferedReader(tmp); 
				state = reader.readLine();
			} catch (Exception e) {
			}
			try{
				Integer.parseInt(state);
			}
			catch(Exception ex)
			{
			}        
		}
	};
	/**
	 * Shows the loader and posts message 5 from a short-lived thread; the handler then does the
	 * reload on the UI thread. gotonextpage_mo2 does the same with message 6, which also sets
	 * mofee to "Y".
	 */
	void gotonextpage() {
		maindialog.show();
		Thread t = new Thread(new Runnable() {

			public void run() {
				handle.sendEmptyMessage(5);
			}
		});
		t.start();
	}
	void gotonextpage_mo2() {
		maindialog.show();
		Thread t = new Thread(new Runnable() {

			public void run() {
				handle.sendEmptyMessage(6);
			}
		});
		t.start();
	}
	boolean buildershow;
	/**
	 * Acts on a reply from communication, treating null as "E". A reply starting with D, F or E
	 * opens a dialog on the UI thread and leaves the fields unchanged; anything else is a page
	 * description. For example, "p^30^120^2^10^0" gives uriString "p/", max 30, mypoint 120, free
	 * 2, price 10 and sms 0, and part goes up by one.
	 */
	public void response(String state){
		String content=state;
		if(content==null) content="E";
		if(content.startsWith("D")){
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Comic_SmallViewer.this); 
					alert_confirm.setTitle("포인트 부족");
					alert_confirm.setMessage("포인트가 부족합니다.포인트 충전 페이지로 이동합니다.");
					alert_confirm.setPositiveButton("확인",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							Intent it = new Intent();
							it.putExtra("point", mypoint);
							setResult(-1, it);
							finish();
						}
					}

							);
					alert_confirm.setNegativeButton("취소",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();	
						}
					}

							);
					alert_confirm.show();
				}
			});

		}
		else if(content.startsWith("F")){
			runOnUiThread(new Runnable() {
				public void run() {
					final Dialog dlg = new Dialog(Comic_SmallViewer.this);
					dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					//사용자가 정의한 뷰를 보여준다
					LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.comic_popup_point,(ViewGroup)findViewById(R.id.point_root));

					TextView tv  = (TextView)layout.findViewById(R.id.point_text);
					tv.setText("마지막 화 입니다. 뷰어를 종료하시겠습니까?");

					ImageView ok = (ImageView)layout.findViewById(R.id.point_ok);
					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.dismiss();
							Intent it = new Intent();
							it.putExtra("point", mypoint);
							setResult(0, it);
							finish();
						}
					});

					ImageView cancel = (ImageView)layout.findViewById(R.id.point_cancel);
					cancel.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dlg.dismiss();
						}
					});

					dlg.setContentView(layout);
					dlg.show();



				}
			});
		}
		else if(content.startsWith("E")){
			runOnUiThread(new Runnable() {
				public void run() {
					final Dialog dlg = new Dialog(Comic_SmallViewer.this);
					dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					//사용자가 정의한 뷰를 보여준다
					LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.comic_popup_point,(ViewGroup)findViewById(R.id.point_root));

					TextView tv  = (TextView)layout.findViewById(R.id.point_text);
					tv.setText("에러가 발생했습니다. 이전 페이지로 이동합니다.");

					ImageView ok = (ImageView)layout.findViewById(R.id.point_ok);
					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.dismiss();
							Intent it = new Intent();
							it.putExtra("point", mypoint);
							setResult(0, it);
							finish();
						}
					});

					ImageView cancel = (ImageView)layout.findViewById(R.id.point_cancel);
					cancel.setVisibility(View.GONE);
					dlg.setContentView(layout);
					dlg.show();

				}
			});
		}

		else{

			// Fields 3 and 5 fall back to defaults (free 0, sms 1) when they are missing or cannot
			// be parsed. A missing or non-numeric field 1, 2 or 4 makes this method throw instead.
			String[] datas = nextinfo.split("\\^");
			uriString = String.format("%s/",datas[0]);
			for(int i=0;i<9;i++){
				bitmaps[i] = null;
			}
			max = Integer.parseInt(datas[1]);
			mypoint = Integer.parseInt(datas[2]);
			try{
				free = Integer.parseInt(datas[3]);
			}catch(Exception ex){
				free = 0;
			}
			price  = Integer.parseInt(datas[4]);
			try{
				sms  = Integer.parseInt(datas[5]);
			}catch(Exception ex){
				sms = 1;
			}

			// Because part advances here, the next check or reload asks for the following part.
			part++;
		}
	}

	/**
	 * For a page i of at least 1, a worker sets index, empties every slot except 4, downloads page
	 * i into slot 4 and posts message 4. Emptying the other slots lets the prefetch loop refill
	 * the window around the new page. For i equal to 0, the method only moves the bar back to the
	 * current page.
	 */
	public void movetoindex(final int i) {
		if(i==0){
			bar.setProgress(index);
		}else{
			Thread t = new Thread(new Runnable() {

				public void run() {
					index = i;
					for(int j=0;j<9;j++){
						if(j==4){
							String url;
							url = String.format("%s%03d.jpg",uriString,index);
							Bitmap bit = null;
							bit = BitmapFactory.decodeStream(OpenHttpConnection(url));
							bitmaps[4] = bit;
						}else{
							bitmaps[j] = null;
						}
					}
					handle.sendEmptyMessage(4);
				}
			});
			t.start();
		}
	}
	boolean mPaused1 = false;
	/**
	 * Created on the main thread's looper when the activity is built, so every branch runs on the
	 * UI thread. Message 3 shows the first page, 4 shows the page chosen by movetoindex, and 5 and
	 * 6 load the following part.
	 */
	Handler handle = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==3){
				// A screen wider than 720 pixels selects drawables with an "_hd" suffix, looked up
				// by name at run time. For example, direction 2 on a 1080-pixel screen uses
				// "comic_next_r_hd".
				if(getWindowManager().getDefaultDisplay().getWidth()>720){
					hd="_hd";
				};
				// Scales the page to the screen width while keeping its aspect ratio, so a 600x900
				// page on a 1080-wide screen becomes 1080x1620.
				zbImage.setImageBitmap(Bitmap.createScaledBitmap(bitmaps[4], width,bitmaps[4].getHeight()*width/bitmaps[4].getWidth(), true));
				maindialog.dismiss();
				if(sms==1)showdialog();
				if(direction==1){
					rd.setImageResource(getResources().getIdentifier(String.format("comic_readdiright%s", hd), "drawable", getPackageName()));
					menu.setImageResource(getResources().getIdentifier(String.format("comic_menu%s", hd), "drawable", getPackageName()));
					left.setImageResource(getResources().getIdentifier(String.format("comic_prev%s", hd), "drawable", getPackageName()));
					right.setImageResource(getResources().getIdentifier(String.format("comic_next%s", hd), "drawable", getPackageName()));

				}else if(direction==2){
					ld.setImageResource(getResources().getIdentifier(String.format("comic_readdileft%s", hd), "drawable", getPackageName()));
					menu.setImageResource(getResources().getIdentifier(String.format("comic_menu%s", hd), "drawable", getPackageName()));
					left.setImageResource(getResources().getIdentifier(String.format("comic_prev_r%s", hd), "drawable", getPackageName()));
					right.setImageResource(getResources().getIdentifier(String.format("comic_next_r%s", hd), "drawable", getPackageName()));
				}
				indextext.setText(String.format("%d/%d",index,max));
			}
			else if(msg.what==4){
				// The page is not loaded yet: look again shortly instead of blocking this thread.
				if(bitmaps[4] == null){
					if(controll) sendEmptyMessageDelayed(4, 100);
					return;
				}
				zbImage.setImageBitmap(Bitmap.createScaledBitmap(bitmaps[4], width, bitmaps[4].getHeight()*width/bitmaps[4].getWidth(), true));
				bar.setProgress(index);
				indextext.setText(String.format("%d/%d",index,max));
				maindialog.dismiss();
				if(sms==1)showdialog();
			}
			else if(msg.what==5 || msg.what==6){
				// response has already advanced part, so this intent asks for the following part.
				Intent intent = new Intent();
				intent.putExtra("pid",String.format("%d",pid));
				intent.putExtra("part",String.format("%d",part));
				if(msg.what==6){
					intent.putExtra("mofee","Y");
					mofee = "Y";
				}
				setthings(intent);
				bar.setMax(max);
				for(int i=0;i<9;i++){
					stack[i] = 0;
				}
				bar.setProgress(1);
				// setthings has already put page 1 into slot 4. movetoindex(1) loads it again on a
				// worker and clears the other slots, and message 4 then shows it.
				movetoindex(1);
				// a page that failed to load is shown by message 4 once it is there
				if(bitmaps[4] != null) zbImage.setImageBitmap(Bitmap.createScaledBitmap(bitmaps[4], width, bitmaps[4].getHeight()*width/bitmaps[4].getWidth(), true));
				indextext.setText(String.format("%d/%d",index,max));
				// Shows the reading-direction hints again at the start of the new part, as
				// showprev does on page 1.
				rd.setVisibility(View.VISIBLE);
				ld.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Cleared on every exit and in onDestroy. Clearing it ends the prefetch loop, maint's wait for
	 * the first page and the retries of message 4.
	 */
	boolean controll = true;
	@Override
	protected void onPause() {
		super.onPause();
		synchronized(t)
		{
			mPaused1 = true;
		}
		ad.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		synchronized(t)
		{
			mPaused1 = false;
			t.notifyAll();
		}
		ad.resume();
	}
	String hd = "";
	/**
	 * The prefetch loop, started once by setthingsfirst. Each pass starts a Comic_SmallntThread
	 * for every empty slot whose page lies in 1..max and is not yet in stack, recording the page
	 * first so later passes skip it. For example, on page 2 of 30 the candidates are pages 1 to 6,
	 * in slots 3 to 8. The loop waits only while paused and otherwise scans continuously.
	 */
	Thread t = new Thread(new Runnable() {
		public void run() {

			while(controll){

				for(int i=0;i<9;i++){
					if(bitmaps[i] == null && index-4+i > 0 && index-4+i < max+1 && !isinstack(index-4+i)){
						putinstack(index-4+i);
						Comic_SmallntThread nt = new Comic_SmallntThread(index-4+i,uriString);
						nt.start();
					}
				}
				synchronized(t)
				{
					// This is an if rather than a loop, so a single notifyAll or a spurious wakeup
					// resumes scanning.
					if(mPaused1)
					{
						try {
							t.wait();
						} catch(InterruptedException e)
						{

						}
					}
				}
			}
		}
	});

	@Override
	public void onBackPressed() {
		// Leaves the viewer with result 0 and the balance, after the same cleanup as the list
		// button.
		index = 1;
		controll = false;
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for(int i=0;i<9;i++){
			bitmaps[i] = null;
		}

		Intent it = new Intent();
		it.putExtra("point", mypoint);
		setResult(0, it);
		finish();
	}


	int free;


	/**
	 * Moves one page back when slot 3 holds it: the bitmap on screen is recycled, the scaled
	 * neighbour is shown, and the window shifts while index decreases in step. If slot 3 is empty,
	 * page 1 only shows a notice; any other page tries again after 1.5 seconds, repeating until
	 * the page arrives.
	 */
	public void showprev() {
		prev++;
		if(bitmaps[3] != null){
			Bitmap b =zbImage.getImageBitmap();
			b.recycle();
			zbImage.setImageBitmap(Bitmap.createScaledBitmap(bitmaps[3], width, bitmaps[3].getHeight()*width/bitmaps[3].getWidth(), true));
			decindex();
			index--;
			indextext.setText(String.format("%d/%d",index,max));
			bar.setProgress(index);
			// Back on page 1, the direction hints reappear.
			if(index==1){
				rd.setVisibility(View.VISIBLE);
				ld.setVisibility(View.VISIBLE);
			}
			maindialog.dismiss();	
		}else{
			if(index==1)Toast.makeText(this, "처음 페이지 입니다.", Toast.LENGTH_SHORT).show();
			else{
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					public void run() {
						
						showprev();
					}
				}, 1500);
			}
		}
	}
	/**
	 * Moves one page forward when slot 5 holds it, mirroring showprev, and then may show the
	 * monthly notice and an interstitial ad. If slot 5 is empty on the last or second-to-last
	 * page, the controls toggle instead so the next-part button can be reached. On any other page
	 * it tries again after 1.5 seconds.
	 */
	@SuppressWarnings("static-access")
	public void shownext() {
		if(bitmaps[5] != null){
			Bitmap b =zbImage.getImageBitmap();
			b.recycle();
			zbImage.setImageBitmap(Bitmap.createScaledBitmap(bitmaps[5], width, bitmaps[5].getHeight()*width/bitmaps[5].getWidth(), true));
			incindex();
			index++;
			indextext.setText(String.format("%d/%d",index,max));
			bar.setProgress(index);

			maindialog.dismiss();

			if(sms==1){
				showdialog();
			}

			// An interstitial opens on every ninth page while free is at least part-1. For
			// example, with free 2 and part 3 (the value after response advanced it), pages 9 and
			// 18 trigger it, while with part 4 no page does.
			if(index%9==0&&free>=part-1){
				ad.openinterstitial();	
			}
		}
		else{
			if(index==max||index==max-1){
				System.gc();
				if(layout.getVisibility()==View.VISIBLE){
					layout.setVisibility(View.INVISIBLE);
					gotolist.setVisibility(View.INVISIBLE);
					shownext.setVisibility(View.INVISIBLE);
				}else{
					layout.setVisibility(View.VISIBLE);
					gotolist.setVisibility(View.VISIBLE);
					shownext.setVisibility(View.VISIBLE);
				}
			}else{
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					public void run() {
						
						shownext();
					}
				}, 1500);
			}
		}
	}
	/**
	 * Reads the launch intent's direction, pid, part, banner and mofee, then fetches and parses
	 * the first reply and starts the prefetch loop. It must run only once per activity, since a
	 * Thread can be started only once, and off the UI thread, because communication blocks.
	 */
	protected void setthingsfirst(Intent intent) {
		for(int i=0;i<9;i++){
			bitmaps[i] = null;
		}
		index = 1;
		// getIntExtra defaults to 1 when the extra is absent, and an explicit 0 is also mapped to
		// 1.
		direction = intent.getIntExtra("direction",1);
		if(direction==0)direction=1;
		pid = Integer.parseInt(intent.getStringExtra("pid"));
		part = Integer.parseInt(intent.getStringExtra("part"));
		lastbanner = intent.getStringExtra("banner");
		mofee = intent.getStringExtra("mofee");
		nextinfo = communication();
		response(nextinfo);
		t.start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1004){
			gotonextpage();
		}else if(requestCode==1005){
			final Dialog dlg = new Dialog(Comic_SmallViewer.this);
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			//사용자가 정의한 뷰를 보여준다
			LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.comic_popup_point,(ViewGroup)findViewById(R.id.point_root));

			TextView tv  = (TextView)layout.findViewById(R.id.point_text);
			tv.setText("마지막 화 입니다. 뷰어를 종료하시겠습니까?");

			ImageView ok = (ImageView)layout.findViewById(R.id.point_ok);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
					Intent it = new Intent();
					it.putExtra("point", mypoint);
					setResult(0, it);
					finish();
				}
			});

			ImageView cancel = (ImageView)layout.findViewById(R.id.point_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dlg.dismiss();
				}
			});

			dlg.setContentView(layout);
			dlg.show();
			
		}
	}



	@Override
	protected void onDestroy() {
		controll = false;
		// wakes the prefetch thread if a pause left it waiting, so that it ends
		synchronized(t)
		{
			t.notifyAll();
		}
		ad.destroy();
		super.onDestroy();
	}
	String mofee = "";


	/**
	 * Posts destNo, phone number, pid, package name, mofee and part as a form and returns the
	 * whole reply, with its lines joined without separators. On an I/O failure it returns null,
	 * which response treats as an error.
	 */
	public String communication() {
		String myResult = null;
		try {
			URL url = new URL("http://comic-viewer.example/danaltoonaddmofourth/initview.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setDoInput(true);                         // 서버에서 읽기 모드 지정  
			http.setDoOutput(true);                       // 서버로 쓰기 모드 지정
			http.setRequestMethod("POST");         // 전송방식은POST 

			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			SharedPreferences prefs = getSharedPreferences("prefDATE", MODE_PRIVATE);
			//데이터 전송을 위한 준비과정
			StringBuffer buffer = new StringBuffer();
			buffer.append("destNo").append("=").append(Comic_Constant.destNo[prefs.getInt("indexofitem",0)%Comic_Constant.destNo.length]).append("&");
			buffer.append("pno").append("=").append(urGetPhone()).append("&");
			buffer.append("pid").append("=").append(pid).append("&");
			buffer.append("package").append("=").append(getPackageName()).append("&");
			// mofee comes from the launch intent, and message 6 sets it to "Y".
			buffer.append("mofee").append("=").append(mofee).append("&");
			buffer.append("part").append("=").append(part);
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "EUC-KR");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(),"EUC-KR");
			BufferedReader reader = new BufferedReader(tmp); 
			StringBuilder builder = new StringBuilder();
			for (;;) { 
				String str = reader.readLine(); 
				if(str==null)break; 
				builder.append(str); 
			} 
			myResult = builder.toString();

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {    
			e2.printStackTrace();
		} 
		return myResult;
	}
	/**
	 * Returns the device's line number, or "" when there is none. A number containing "+82" loses
	 * its first three characters and gains a leading 0, so "+82" followed by digits D becomes "0"
	 * followed by D.
	 */
	public String urGetPhone() {
		TelephonyManager telManager;
		telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String strPno = telManager.getLine1Number();
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if( strPno == null ) strPno = "";
		if( strPno.indexOf("+82") >= 0 )
		{
			strPno = strPno.substring(3);
			strPno = "0"+strPno;
			strPno = String.format("%s", strPno);
		}
		strPno.equals("");
		// a device without a mobile network (wifi only) has no such info
		if(info != null) info.isAvailable();
		return strPno;
	}
	/**
	 * Returns the network operator name exactly as TelephonyManager reports it.
	 */
	public String urGetTelecomS() {
		String strRet;
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		strRet = tm.getNetworkOperatorName();
		return strRet;
	}
	/**
	 * Maps several spellings of operator names to three-letter codes and returns any other name
	 * unchanged. A null argument throws, because equals is called on it.
	 */
	public String urGetTelecom(String strTelecom)
	{
		String strRet;
		if( strTelecom.equals("SKTelecom") ) strRet = "SKT";
		else if( strTelecom.equals("olleh") || strTelecom.equals("kt")  )  strRet = "KTF";
		else if( strTelecom.equals("LGU") || strTelecom.equals("LGT") || strTelecom.equals("로밍 표시기 사용 안함") || strTelecom.equals("LG U+") )  strRet = "LGT";
		else strRet = strTelecom;
		return strRet;
	}

}
