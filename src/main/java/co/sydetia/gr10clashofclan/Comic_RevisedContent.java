package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.tortevia.lib.ad.RotationAd2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;

public class Comic_RevisedContent extends Activity {
	LayoutInflater inflater;

	ImageView tab1, tab2, tab3, tab4, tab5;
	int callcenter=-1;
	Dialog bannerdialog, eventdialog, finishdialog;
	ImageView adult,pointshop,freecharge,shop,BL, check, post, cancel, mybooklist;

	Thread thread;
	/**
	 * These are static, so their values carry over between instances of this activity.
	 */
	static int tablocation=1, newtablocation=0;
	ViewAnimator animator;
	/**
	 * Slot 0 is the first tab, filled by bannerthread. Slots 1 to 7 are filled by the matching
	 * runnables above.
	 */
	Comic_ListDisp[] disps=new Comic_ListDisp[8];
	Comic_NListDisp mypoint=null;
	static boolean bannershow=false;
	LinearLayout layout, newtab, middle;
	int checkint;
	Stack<Integer> newstack, stack;
	ProgressDialog dialog;
	boolean networknot=false;
	int date, info;

	
	public FrameLayout layoutAd = null;
	public RotationAd2 rotationAd = null;

	
	/**
	 * Each of these runnables waits for one disps slot's loader thread (disps[1] to disps[7], or
	 * mypoint) and then hands setlist and the view switch to the UI thread. The join would block
	 * the UI if it ran there.
	 */
	Runnable actionRunnable=new Runnable(){				
		@Override
		public void run() {
			try {
				disps[1].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							
			runOnUiThread(new Runnable(){
				public void run(){										
					disps[1].setlist();
					animator.setDisplayedChild(disps[1].displayednum);										
				}				
			});		
			dialog.dismiss();														
		}		
	};
	
	Runnable mobileRunnable=new Runnable(){		
		@Override
		public void run() {
			try {
				disps[2].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							

			runOnUiThread(new Runnable(){
				public void run(){					
					disps[2].setlist();
					animator.setDisplayedChild(disps[2].displayednum);										
				}				
			});					
			dialog.dismiss();						
		}						
	};
	

	
	Runnable pointRunnable=new Runnable(){		
		@Override
		public void run() {
			try {
				disps[3].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							

			runOnUiThread(new Runnable(){
				public void run(){									
					disps[3].setlist();
					animator.setDisplayedChild(disps[3].displayednum);										
				}				
			});																
			dialog.dismiss();		
		}

	};
	

	
	Runnable lastRunnable=new Runnable(){		
		@Override
		public void run() {
			try {
				disps[4].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							

			runOnUiThread(new Runnable(){
				public void run(){					
					disps[4].setlist();
					animator.setDisplayedChild(disps[4].displayednum);										
				}				
			});					
			dialog.dismiss();		
		}		
	};
	
	Runnable adultRunnable = new Runnable(){		
		@Override
		public void run() {
			try {
				disps[5].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							

			runOnUiThread(new Runnable(){
				public void run(){					
					disps[5].setlist();
					animator.setDisplayedChild(disps[5].displayednum);										
				}				
			});					
			dialog.dismiss();						
		}						
	};
	
	Runnable adultonlyRunnable = new Runnable(){		
		@Override
		public void run() {
			try {
				disps[6].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							

			runOnUiThread(new Runnable(){
				public void run(){					
					disps[6].setlist();
					animator.setDisplayedChild(disps[6].displayednum);										
				}				
			});					
			dialog.dismiss();						
		}						
	};
	

	Runnable BLRunnable = new Runnable(){		
		@Override
		public void run() {
			try {
				disps[7].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}							
			
			runOnUiThread(new Runnable(){
				public void run(){					
					disps[7].setlist();
					animator.setDisplayedChild(disps[7].displayednum);					
				}				
			});
			
			dialog.dismiss();							
		}							
	};
	

	Runnable listRunnable = new Runnable(){		
		@Override
		public void run() {
			try {
				mypoint.thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			runOnUiThread(new Runnable(){
				public void run(){					
					mypoint.setlist();
					animator.setDisplayedChild(mypoint.displayednum);					
				}				
			});		
			dialog.dismiss();							
		}		
	};
	

	/**
	 * Background start-up work: it posts the phone number, reads an integer into info, then waits
	 * for the first tab's loader before building the first screen on the UI thread.
	 */
	Thread bannerthread=new Thread(new Runnable(){
		public void run(){			

			
			try {
				String phonenum = urGetPhone();
				
				URL url = new URL("https://comic-service.example/danaltoonaddmofourth/registerid_update.asp");
				
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// POST 요청을 위한 옵션 설정
				conn.setDefaultUseCaches(false);	// 캐시를 통한 데이터 로드를 허용하지 않음
				conn.setDoInput(true);				// 입력 스트림 사용 허용
				conn.setDoOutput(true);				// 출력 스트림 사용 허용
				conn.setRequestMethod("POST");		// POST 요청
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");


				StringBuffer responseTextBuffer = new StringBuffer();
				
				// 웹 서버로 출력처리(전송) : POST 방식
				OutputStreamWriter responseStreamWriter = new OutputStreamWriter(conn.getOutputStream(), "EUC-KR");
				PrintWriter resoinsePrintWriter = new PrintWriter(responseStreamWriter);
				responseTextBuffer.append("pno=" + phonenum);
				
				// ResponseTextBuffer 내용을 요청 본문으로 전송
				resoinsePrintWriter.write(responseTextBuffer.toString());
				resoinsePrintWriter.flush();
				
				// 웹 서버로부터 받은 데이터 처리
				InputStreamReader requestInputStreamReader = new InputStreamReader(conn.getInputStream(), "EUC-KR");
				BufferedReader requestBufferedReader = new BufferedReader(requestInputStreamReader);
				
				String responseOutputBuffer = null;

				responseOutputBuffer = requestBufferedReader.readLine();
				// an empty response makes parseInt throw, which resets info to 0
				info = Integer.parseInt(responseOutputBuffer);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch(NumberFormatException e ) {
				// A null line from readLine also lands here, because parseInt(null) throws
				// NumberFormatException. An IOException leaves info at its previous value.
				info = 0;
			}
			

			int appVersion = 0;
			try {
				
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				// If the package lookup fails, appVersion stays 0.
				appVersion = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {

			}
			
			
			try {
				disps[0].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
						
			
			runOnUiThread(new Runnable(){
				public void run(){					
					// When check() fails, child 0 is removed, so setDisplayedChild(0) then shows
					// what had been the second child.
					if(!disps[0].check()){
						animator.removeViewAt(0);
					}
					else{
						disps[0].setlist();
					}
					animator.setDisplayedChild(0);
					
				    final SharedPreferences PREF = getSharedPreferences("prefDATE", MODE_PRIVATE);
					
					
					eventdialog = new Dialog(Comic_RevisedContent.this, R.style.Theme_Tran);
					// requestWindowFeature must run before setContentView, which only happens
					// further down.
					eventdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					eventdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					eventdialog.setCancelable(true);
					eventdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});

					final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.comic_eventdialog, null);
					
					
					check=(ImageView) view.findViewById(R.id.eventcheck);
					check.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// checkint starts at 0 as an int field and toggles between 0 and 1.
							// Any other value would make taps do nothing.
							if(checkint==0){
								checkint=1;
								check.setImageResource(R.drawable.comic_eventcheck_on);
							}else if(checkint==1){
								checkint=0;
								check.setImageResource(R.drawable.comic_eventcheck_off);
							}							
						}						
					});
					
					post = (ImageView) view.findViewById(R.id.gopost);
					post.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(String.format("market://details?id=%s", getPackageName())));
							startActivity(intent);

						}
					});

					cancel = (ImageView) view.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							eventdialog.dismiss();
							
							// "N" is stored only if the box was ticked when closing. After that,
							// the check below skips setting the dialog's content on later
							// launches.
							if(checkint==1){							
							SharedPreferences.Editor editor = PREF.edit();
							editor.putString("dialog", "N");
							editor.commit();		
							}							
						}						
					});
					
					
					// The progress dialog is closed once the first tab is ready.
					dialog.dismiss();

					// With no stored value the default is "Y", so a first run sets the content.
					if(PREF.getString("dialog", "Y").equals("Y")){
						eventdialog.setContentView(view);
					}
					
					
					Intent gridintent = getIntent();
					
					
					// When launched with go == 1, the activity goes straight to Comic_GridDetail
					// with the cid, the current tablocation and the genre sent as type. It also
					// clears bannershow.
					if(gridintent.getIntExtra("go", 0) == 1){

						Intent intent = new Intent(Comic_RevisedContent.this, Comic_GridDetail.class);
						intent.putExtra("cid", gridintent.getIntExtra("cid", 0));
						intent.putExtra("where", tablocation);
						intent.putExtra("type", gridintent.getIntExtra("genre", 0));
						startActivityForResult(intent, 0);
						
						bannershow=false;
					
					}					
				}				
			});	

		}		
	});
	
}
