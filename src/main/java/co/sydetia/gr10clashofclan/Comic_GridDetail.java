/*
 * Shows the detail page of one comic series with its episode grid, and starts free, paid or coupon
 * viewing of a chosen episode. onCreate reads the series id from the launching intent, shows a
 * progress dialog and starts a background request whose caret-separated reply fills the fields;
 * the UI thread then draws the header and binds the grid adapter. Tapping an episode asks a second
 * endpoint about it, and the one-letter reply picks between opening the viewer, a point or coupon
 * confirmation, a move to the charging screen, or an error dialog. Every way out of the page
 * returns an intent whose "number" extra names a tab, 0 for none, and coming back from charging
 * reloads the page so the point balance is fresh.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevia.lib.ad.RotationAd2;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Comic_GridDetail extends Activity {
	
	public FrameLayout layoutAd = null;
	
	/**
	 * Created in onCreate and driven by onResume and onPause, which check it for null before use.
	 */
	public RotationAd2 rotationAd = null;
	
	/**
	 * Shared by the first load, the reload after charging and the episode check; it is shown
	 * before each background request and dismissed when that request ends.
	 */
	ProgressDialog dialog;
	GridView gridView;
	
	LayoutInflater inflater;
	
	/**
	 * Screen width in pixels, read once in onCreate; below 720 the thumbnail is scaled down.
	 */
	int width;
	/**
	 * Set to "_hd" when the width is over 720 at request time, otherwise to an empty string.
	 */
	String hd;
	/**
	 * Starts as the "cid" extra of the launching intent and is replaced by field 0 of the detail
	 * reply.
	 */
	String cid;
	Bitmap detailthumb;
	String title;
	String writer;
	String story;
	String finish;
	/**
	 * Episode count as text, shown in the header and parsed by the adapter's getCount.
	 */
	String pagenum;
	String diplaynum;
	String term;
	String lastbanner;
	/**
	 * Points per paid episode and the user's balance come from reply fields 11 and 14; the balance
	 * is lowered locally after a confirmed purchase and overwritten by the viewer's "point"
	 * result.
	 */
	int price;
	int mypoint;
	String recomdate;
	/**
	 * Number of leading episodes drawn with free icons; 0 when reply field 12 is missing or not a
	 * number.
	 */
	int free;
	/**
	 * where picks the tab drawn as on when the page opens, 1 to 5.
	 */
	int where, type;
	/**
	 * Reply field 13, passed on to the viewer; 0 when missing or not a number.
	 */
	int direction;
	
	ImageView tab1, tab2, tab3, tab4, tab5;
	ImageView thumbnail;
	TextView titleview;
	TextView infoview;
	TextView storyview;
	
	adapter gridadapter;
	String[] namelist;
	
	SQLiteDatabase database;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_detailgrid);
		
		width = getWindowManager().getDefaultDisplay().getWidth();
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		gridView = (GridView)findViewById(R.id.grid);
		
		rotationAd = new RotationAd2(this);
		layoutAd = (FrameLayout) findViewById(R.id._framelayout_ad);
		// The view returned by RotationAd2.getmLayout() is added to the ad frame after the
		// RotationAd2 instance is created.
		layoutAd.addView(RotationAd2.getmLayout());
		
		dialog = new ProgressDialog(this);
		dialog.setTitle("loading");
		dialog.setMessage("loading page......");
		// Cancelling the load with the back key ends the page with the same "number" 0 result as
		// onBackPressed.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				dialog.dismiss(); 
				Intent intent = new Intent();
				intent.putExtra("number", 0);
				setResult(0, intent);
				finish();
			}
		});
		// Only the back key can cancel, so a stray touch outside the dialog does not end the page
		// mid-load.
		dialog.setCanceledOnTouchOutside(false);	
		
		// Null when the extra is absent; the loader then dismisses the dialog and finishes at
		// once.
		cid = getIntent().getStringExtra("cid");
		where = getIntent().getIntExtra("where", 0);
		type = getIntent().getIntExtra("type", 0);
		
		tab1 = (ImageView)findViewById(R.id.tab1);
		tab2 = (ImageView)findViewById(R.id.tab2);
		tab3 = (ImageView)findViewById(R.id.tab3);
		tab4 = (ImageView)findViewById(R.id.tab4);
		tab5 = (ImageView)findViewById(R.id.tab5);
		
		thumbnail = (ImageView)findViewById(R.id.gridthumb);
		titleview = (TextView)findViewById(R.id.title);
		infoview = (TextView)findViewById(R.id.info);
		storyview = (TextView)findViewById(R.id.story);
		
		// Values outside 1 to 5 leave every tab in its off image.
		if(where == 1) tab1.setImageResource(R.drawable.comic_tab1_on);
		else if(where == 2) tab2.setImageResource(R.drawable.comic_tab2_on);
		else if(where == 3) tab3.setImageResource(R.drawable.comic_tab3_on);
		else if(where == 4) tab4.setImageResource(R.drawable.comic_tab4_on);
		else if(where == 5) tab5.setImageResource(R.drawable.comic_tab5_on);
		
		// Each tab closes this page and reports its number, 1 to 5, in the "number" extra of the
		// result.
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("number", 1);
				setResult(0, intent);
				finish();
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("number", 2);
				setResult(0, intent);
				finish();
			}
		});
		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("number", 3);
				setResult(0, intent);
				finish();
			}
		});
		tab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("number", 4);
				setResult(0, intent);
				finish();
			}
		});
		tab5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("number", 5);
				setResult(0, intent);
				finish();
			}
		});
		
		dialog.show();
		// Started only here, after cid and the views are set, because its body reads them; a
		// Thread can be started only once, so later reloads wrap runnable in a new Thread.
		thread.start();
	}
	
	/**
	 * Runs the same request and parsing as thread, kept as a Runnable so onActivityResult can run
	 * it again in a fresh Thread after charging, which refreshes mypoint and the header.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			StringBuilder serverData = new StringBuilder();
			if (cid == null) 
			{ 
				dialog.dismiss();
				finish();
				return;
			}
			try 
			{
				if(getWindowManager().getDefaultDisplay().getWidth() > 720) hd = "_hd";
				else hd = "";
				URL url = new URL("http://toon.example/danaltoonaddmofourth/initgri.asp");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("content-type","application/x-www-form-urlencoded");
		
				StringBuffer buffer = new StringBuffer();
				buffer.append("pno").append("=").append(urGetPhone()).append("&");
				buffer.append("cid").append("=").append(cid);
					
				OutputStreamWriter outStream = new OutputStreamWriter(conn.getOutputStream(),"EUC-KR");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(buffer.toString());
				writer.flush();
		
				InputStreamReader tmp = new InputStreamReader(conn.getInputStream(),"EUC-KR");
				BufferedReader reader = new BufferedReader(tmp);
				
				String str;
				while((str = reader.readLine()) != null)
				{
					serverData.append(str);
				}
			}
			catch(MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			
			// A failed request, which reads nothing, ends the page as an "F" reply does.
			if (serverData.toString().equals("F") || serverData.length() == 0) 
			{
				dialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("number", 0);
				setResult(0, intent);
				finish();
			} else 
			{
				String[] datas = serverData.toString().split("\\^");
				cid = datas[0];
				detailthumb = BitmapFactory.decodeStream(OpenHttpConnection(datas[1]));
				title = datas[2];
				writer = datas[3];
				story = datas[4];
				finish = datas[5];
				pagenum = datas[6];
				diplaynum = datas[7];
				term = datas[8];
				recomdate = datas[9];
				lastbanner = datas[10];
				price = Integer.parseInt(datas[11]);
				try {
					free = Integer.parseInt(datas[12]);
				} catch(Exception e) {
					free = 0;
				}
				try {
					direction = Integer.parseInt(datas[13]);
				} catch(Exception e) {
					direction = 0;
				}
				mypoint = Integer.parseInt(datas[14]);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(width < 720 && detailthumb != null) {
							Bitmap temp = detailthumb;
							detailthumb = Bitmap.createScaledBitmap(temp, 205, 272, true);
							temp.recycle();
						}
						thumbnail.setImageBitmap(detailthumb);
						titleview.setText(title);
						String end = "연재";
						if(finish.equals("1")) end = "완결";
						SpannableStringBuilder builder = new SpannableStringBuilder(pagenum + "화 | " + end + " | " + writer);
						String inf = pagenum + "화 | ";
						builder.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 60, 0)), inf.length(), inf.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						infoview.setText(builder);
						SpannableStringBuilder builder2 = new SpannableStringBuilder("[줄거리]" + story);
						builder2.setSpan(new ForegroundColorSpan(Color.argb(255, 61, 113, 199)), 0, "[줄거리]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						storyview.setText(builder2);
						gridadapter = new adapter();
						gridView.setAdapter(gridadapter);
						gridView.setOnItemClickListener(gridadapter);
					}
				});
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * First load of the series detail, run off the UI thread; every view change it makes goes
	 * through runOnUiThread.
	 */
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			StringBuilder serverData = new StringBuilder();
			if (cid == null) 
			{ 
				dialog.dismiss();
				finish();
				return;
			}
			try 
			{
				// A 1080-pixel-wide screen gives "_hd"; a 720-pixel screen does not, since the
				// test is strictly greater.
				if(getWindowManager().getDefaultDisplay().getWidth() > 720) hd = "_hd";
				else hd = "";
				URL url = new URL("http://toon.example/danaltoonaddmofourth/initgri.asp");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("content-type","application/x-www-form-urlencoded");
		
				StringBuffer buffer = new StringBuffer();
				// The form body is "pno=<phone>&cid=<id>" with values appended as they are, and
				// both request and reply use EUC-KR.
				buffer.append("pno").append("=").append(urGetPhone()).append("&");
				buffer.append("cid").append("=").append(cid);
					
				OutputStreamWriter outStream = new OutputStreamWriter(conn.getOutputStream(),"EUC-KR");
				PrintWriter writer = new PrintWriter(outStream);
				writer.write(buffer.toString());
				writer.flush();
		
				InputStreamReader tmp = new InputStreamReader(conn.getInputStream(),"EUC-KR");
				BufferedReader reader = new BufferedReader(tmp);
				
				String str;
				// readLine drops line breaks, so a reply spread over several lines is joined into
				// one string before splitting.
				while((str = reader.readLine()) != null)
				{
					serverData.append(str);
				}
			}
			catch(MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			
			// A failed request, which reads nothing, ends the page as an "F" reply does.
			if (serverData.toString().equals("F") || serverData.length() == 0) 
			{
				dialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("number", 0);
				setResult(0, intent);
				finish();
			} else 
			{
				// The reply is split on '^' and fields 0 to 14 are read by position; fields 11 and
				// 14 must be integers, while 12 and 13 fall back to 0 when absent or not numeric.
				String[] datas = serverData.toString().split("\\^");
				cid = datas[0];
				// Field 1 is the thumbnail address; it is downloaded and decoded here, on the
				// background thread, before the UI update is posted.
				detailthumb = BitmapFactory.decodeStream(OpenHttpConnection(datas[1]));
				title = datas[2];
				writer = datas[3];
				story = datas[4];
				finish = datas[5];
				pagenum = datas[6];
				diplaynum = datas[7];
				term = datas[8];
				recomdate = datas[9];
				lastbanner = datas[10];
				price = Integer.parseInt(datas[11]);
				try {
					free = Integer.parseInt(datas[12]);
				} catch(Exception e) {
					free = 0;
				}
				try {
					direction = Integer.parseInt(datas[13]);
				} catch(Exception e) {
					direction = 0;
				}
				mypoint = Integer.parseInt(datas[14]);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Under 720 pixels the thumbnail is replaced by a 205 by 272 copy and the
						// original recycled; at exactly 720 it keeps its size.
						if(width < 720 && detailthumb != null) {
							Bitmap temp = detailthumb;
							detailthumb = Bitmap.createScaledBitmap(temp, 205, 272, true);
							temp.recycle();
						}
						thumbnail.setImageBitmap(detailthumb);
						titleview.setText(title);
						String end = "연재";
						if(finish.equals("1")) end = "완결";
						// The info line is "<pagenum>화 | <status> | <writer>", with the status
						// word chosen by whether finish equals "1".
						SpannableStringBuilder builder = new SpannableStringBuilder(pagenum + "화 | " + end + " | " + writer);
						String inf = pagenum + "화 | ";
						// Colors the two characters right after the prefix, the status word; with
						// pagenum "12" the prefix "12화 | " has length 6, so the span covers 6 to
						// 8.
						builder.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 60, 0)), inf.length(), inf.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						infoview.setText(builder);
						SpannableStringBuilder builder2 = new SpannableStringBuilder("[줄거리]" + story);
						// Colors only the bracketed label at the start of the story text.
						builder2.setSpan(new ForegroundColorSpan(Color.argb(255, 61, 113, 199)), 0, "[줄거리]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						storyview.setText(builder2);
						// The adapter is bound only after pagenum and free are set, because
						// getCount and getView read them.
						gridadapter = new adapter();
						gridView.setAdapter(gridadapter);
						gridView.setOnItemClickListener(gridadapter);
					}
				});
				dialog.dismiss();
			}
		}
	});
	
	/**
	 * One grid cell per episode, where position 0 is episode 1; it also handles taps on the cells.
	 */
	class adapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{
		public adapter()
		{
		}
		
		@Override
		public int getCount() 
		{
			// pagenum must be an integer string; "25" gives 25 cells.
			return Integer.parseInt(pagenum);
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parentView) 
		{
			View view;
			// The first free positions, up to 100, use a background found by name at runtime:
			// position 4 looks up the drawable comic_freeb5.
			if (position < free && position < 100) {
				view = inflater.inflate(R.layout.comic_freeicon, null);
				LinearLayout free = (LinearLayout)view.findViewById(R.id.free);
				free.setBackgroundResource(getResources().getIdentifier(String.format("comic_freeb%d", position + 1), "drawable", getPackageName()));
			} else {
				// A fresh view is inflated on every call; convertview is not reused.
				view = inflater.inflate(R.layout.comic_griditem_off, null);
				
				ImageView hund = (ImageView)view.findViewById(R.id.pagehund);
				ImageView ten = (ImageView)view.findViewById(R.id.pageten);
				ImageView one = (ImageView)view.findViewById(R.id.pageone);
				
				// Episode numbers are drawn from digit images: episode 123 sets comic_num1,
				// comic_num2 and comic_num3, while episode 7 sets only the ones image and leaves
				// the other two as the layout has them.
				if(position + 1 > 99)
				hund.setImageResource(getResources().getIdentifier(String.format("comic_num%d", (position + 1) / 100), "drawable", getPackageName()));	
				if(position + 1 > 9)
				ten.setImageResource(getResources().getIdentifier(String.format("comic_num%d", (position + 1) / 10 % 10), "drawable", getPackageName()));
				one.setImageResource(getResources().getIdentifier(String.format("comic_num%d", (position + 1) % 10), "drawable", getPackageName()));
			}
			
			
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, final int position,
				long id) {
			// Shown on the UI thread before the check starts in the background.
			dialog.show();
			Thread checkthread = new Thread(new Runnable() {
				@Override
				public void run() {
					String str = null;
					try {
						URL url = new URL("http://toon.example/danaltoonaddmofourth/checkview.asp");
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setDefaultUseCaches(false);
						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("content-type","application/x-www-form-urlencoded");				

						SharedPreferences prefs = getSharedPreferences("prefDATE", MODE_PRIVATE);
						StringBuffer buffer = new StringBuffer();
						// The destNo entry is chosen by the stored "indexofitem" preference modulo
						// the array length, so any stored index maps into the array; the default
						// is entry 0.
						buffer.append("destNo").append("=").append(Comic_Constant.destNo[prefs.getInt("indexofitem", 0) % Comic_Constant.destNo.length]).append("&");
						buffer.append("pno").append("=").append(urGetPhone()).append("&");
						buffer.append("pid").append("=").append(cid).append("&");
						buffer.append("package").append("=").append(getPackageName()).append("&");
						// part is the 1-based episode number, position plus one.
						buffer.append("part").append("=").append(position + 1);
							
						OutputStreamWriter outStream = new OutputStreamWriter(conn.getOutputStream(),"EUC-KR");
						PrintWriter writer = new PrintWriter(outStream);
						writer.write(buffer.toString());
						writer.flush();
				
						InputStreamReader tmp = new InputStreamReader(conn.getInputStream(),"EUC-KR");
						BufferedReader reader = new BufferedReader(tmp);
						
						// Only the first reply line is read; str stays null when the request
						// fails, which leads to the error branch.
						str = reader.readLine();
						
					}
					catch(MalformedURLException e)
					{
						e.printStackTrace();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					// The progress dialog is dismissed before branching, so each outcome's dialog
					// or screen appears on its own.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
					
					// "P" opens the viewer at once, with no confirmation.
					if("P".equals(str)) {
						runOnUiThread(new Runnable() {
						
							@Override
							public void run() {
								Intent intent = new Intent(Comic_GridDetail.this, Comic_SmallViewer.class);
								intent.putExtra("pid", cid);
								intent.putExtra("part", String.format("%d", position + 1));
								intent.putExtra("banner", lastbanner);
								intent.putExtra("direction", direction);
								// Request code 10; onActivityResult reads the balance from a
								// RESULT_OK reply of the viewer.
								startActivityForResult(intent, 10);
							}
						});
						
					} else if("S".equals(str)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// "S" asks the user to confirm a deduction, showing the price and
								// the current balance.
								AlertDialog.Builder builder = new AlertDialog.Builder(Comic_GridDetail.this);
								builder.setTitle("포인트 차감");
								builder.setMessage(String.format("%d포인트가 차감됩니다.\n", price) +
										String.format("현재 포인트: %d\n", mypoint) +
										String.format("결제한 만화는 24시간동안 무료로 감상가능합니다"));
								builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
													
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(Comic_GridDetail.this, Comic_SmallViewer.class);
										intent.putExtra("pid", cid);
										intent.putExtra("part", String.format("%d", position + 1));
										intent.putExtra("banner", lastbanner);
										intent.putExtra("direction", direction);
										startActivityForResult(intent, 10);
										// The local balance drops after the viewer starts, so a
										// later confirmation shows the lower figure: 100 minus a
										// price of 30 gives 70, until a reload or viewer result
										// overwrites it.
										mypoint -= price;
									}
								});
								builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
													
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
							}
						});
					} else if("C".equals(str)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// "C" confirms use of a free coupon; the local balance is left as
								// it is.
								AlertDialog.Builder builder = new AlertDialog.Builder(Comic_GridDetail.this);
								builder.setTitle("무료쿠폰");
								builder.setMessage(String.format("무료쿠폰을 이용합니다.") +
										String.format("결제한 만화는 24시간동안 무료로 감상가능합니다"));
								builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
													
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(Comic_GridDetail.this, Comic_SmallViewer.class);
										intent.putExtra("pid", cid);
										intent.putExtra("part", String.format("%d", position + 1));
										intent.putExtra("banner", lastbanner);
										intent.putExtra("direction", direction);
										startActivityForResult(intent, 10);
									}
								});
								builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
													
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
								
							}
						});
					} else if("D".equals(str)) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// "D" means too few points; confirming opens Comic_Pay with
								// request code 1000, whose return reloads the page.
								AlertDialog.Builder builder = new AlertDialog.Builder(Comic_GridDetail.this);
								builder.setTitle("충전소 이동");
								builder.setMessage("포인트가 부족합니다. 충전소로 이동하시겠습니까?");
								builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {												
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(Comic_GridDetail.this, Comic_Pay.class);
										startActivityForResult(intent, 1000);
									}
								});
								builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {												
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
							}
						});
						
						
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Any other reply, including null from a failed request, only
								// shows an error dialog.
								AlertDialog.Builder builder = new AlertDialog.Builder(Comic_GridDetail.this);
								builder.setTitle("오류발생");
								builder.setMessage("오류가 발생했습니다." + "다시 시도 해 주세요.");
								builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {												
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.show();
							}
						});
					}
						
				}
			});
			checkthread.start();
		}
	}
	
	/**
	 * Returns the device's line number for the pno field of both requests, with a "+82" form
	 * rewritten to a leading 0 and an empty string when the number is unavailable.
	 */
	public String urGetPhone() {
	    TelephonyManager telManager = (TelephonyManager) 
	 
	 getSystemService(Context.TELEPHONY_SERVICE);
	    String strPno = telManager.getLine1Number();
	    ConnectivityManager connectivityManager = (ConnectivityManager) 
	 
	 getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if( strPno == null ) { strPno = ""; }
	    // substring(3) drops the first three characters, so "+8210..." becomes "010...".
	    if( strPno.indexOf("+82") >= 0 ) { 
	          String newPhone = "0" + strPno.substring(3); 
	          strPno = String.format("%s", newPhone);
	    }
	    strPno.equals("");
	    // a device without a mobile network (wifi only) has no such info
	    if( info != null ) { info.isAvailable(); }
	    return strPno;
	}
	
	@Override
	public void onBackPressed() {
		// Back ends the page with "number" 0, the same result as cancelling the load.
		Intent intent = new Intent();
		intent.putExtra("number", 0);
		setResult(0, intent);
		finish();
	}
	
	/**
	 * Wraps a stream so that skip keeps going until n bytes are skipped or the stream ends.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				// When the inner skip makes no progress, one byte is read to advance; end of
				// stream stops the loop. With n = 10, a skip of 4 followed by 0 becomes 4 plus one
				// read byte, 5, and the loop goes on.
				if (bytesSkipped == 0L) {
					int bytes = read();
					if (bytes < 0) {
						break;
					} else {
						bytesSkipped = 1;
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
	
	public FlushedInputStream OpenHttpConnection(String imagePath){
		
		// Fetches imagePath with a GET and buffers the whole body in memory through
		// BufferedHttpEntity, so the returned stream does not depend on the open connection.
		HttpGet httpRequest = new HttpGet(imagePath);
		InputStream is = null;
	
		HttpClient httpclient = new DefaultHttpClient();
	
		try{
            HttpResponse response = (HttpResponse) httpclient.execute(httpRequest);            
           
            HttpEntity entity = response.getEntity();
            
            BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
            is = bufferedHttpEntity.getContent();
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// nothing to decode when the download failed
		return is == null ? null : new FlushedInputStream(is);
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The ad object is resumed and paused together with this activity.
		if(rotationAd != null){
			rotationAd.resume();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(rotationAd != null){
			rotationAd.pause();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from Comic_Pay reloads the detail in a new Thread around runnable, because
		// thread has already been started.
		if(requestCode == 1000)
		{
			dialog.show();
			Thread tempThread = new Thread(runnable);
			tempThread.start();
		} else if(requestCode == 10) {
			// A RESULT_OK reply from the viewer must carry data; its "point" extra replaces the
			// balance, kept as it is when absent, and the charging screen then opens, whose return
			// leads to the reload above.
			if(resultCode == Activity.RESULT_OK) {
				mypoint = data.getIntExtra("point", mypoint);
				final Intent intent = new Intent(Comic_GridDetail.this, Comic_Pay.class);
				startActivityForResult(intent, 1000);
			}
		}
	}
}
