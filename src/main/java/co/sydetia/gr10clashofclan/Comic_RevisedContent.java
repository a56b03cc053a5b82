/*
 * Runs the app's main comic-browsing screen. A ViewAnimator holds one page per list category, and
 * the tab images, side buttons, activity results and the back key all change which page is shown.
 * Each list page is built the first time it is needed and appended at the animator's next index; a
 * worker thread waits for that page's own loader, then posts setlist and the page switch to the UI
 * thread while one shared ProgressDialog covers the wait. The static tablocation and
 * newtablocation hold the current tab and tab-5 sub-tab, and two capped stacks record earlier ones
 * so the back key can retrace them.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import java.util.Calendar;
import java.util.Stack;

/**
 * Codes held in tablocation: 1 to 5 are the five tab images, 6 is the page opened by result number
 * 6 or from history (it shows the middle strip and has no tab image), and 8 covers the
 * personal-list and customer-centre pages that sit outside the tab bar. Handlers use these codes
 * both to decide which tab image to switch off and whether the page being left goes into history.
 */
public class Comic_RevisedContent extends Activity {
	LayoutInflater inflater;

	/**
	 * Each tab image is switched between its _on and _off drawable to mark the current tab; no
	 * other state records which image is lit.
	 */
	ImageView tab1, tab2, tab3, tab4, tab5;
	/**
	 * Stays -1 until the customer-centre page is first inflated, then holds that page's index in
	 * animator so later taps only redisplay it instead of inflating again.
	 */
	int callcenter=-1;
	Dialog bannerdialog, eventdialog, finishdialog;
	/**
	 * check, post and cancel belong to the event dialog layout and are looked up only after the
	 * startup thread inflates it; the other images come from the activity layout in onCreate.
	 */
	ImageView adult,pointshop,freecharge,shop,BL, check, post, cancel, mybooklist;

	/**
	 * Holds the most recently started page-loading worker; every navigation that builds a page
	 * replaces it with a new Thread, so it refers only to the latest one.
	 */
	Thread thread;
	/**
	 * Static, so both values outlive this activity instance while the process lives; onCreate
	 * resets tablocation to 1 but leaves newtablocation as it was. newtablocation is 1 or 2 for
	 * the two sub-tabs of tab 5, and is cleared to 0 whenever its value is moved onto newstack.
	 */
	static int tablocation=1, newtablocation=0;
	/**
	 * Each child is one page. Pages are appended in the order they are first opened, so a page's
	 * index depends on navigation order, and each list object remembers its own index as
	 * displayednum.
	 */
	ViewAnimator animator;
	/**
	 * Slot i holds the list created with category argument i: slots 0 to 3 back tabs 1 to 4, 4 and
	 * 6 are the two sub-tabs of tab 5, 5 is the tab-6 page and 7 is opened by the BL button. A
	 * null slot means that page has not been built yet.
	 */
	Comic_ListDisp[] disps=new Comic_ListDisp[8];
	/**
	 * Personal-list page opened by the mybooklist button; null until its first tap, then replaced
	 * by a fresh object on every later tap.
	 */
	Comic_NListDisp mypoint=null;
	/**
	 * Static flag cleared to false on every navigation, on opening the pay screen and on opening a
	 * detail screen from the launch intent.
	 */
	static boolean bannershow=false;
	LinearLayout layout, newtab, middle;
	ImageView newtab1, newtab2;
	int checkint;
	/**
	 * History of earlier tablocation values (stack) and tab-5 sub-tabs (newstack). After each push
	 * a size of 6 drops the bottom entry, so each keeps at most the five latest; for example five
	 * entries plus a push makes six, and the oldest is removed to leave five.
	 */
	Stack<Integer> newstack, stack;
	/**
	 * One progress dialog shared by every page load and passed into each list object's
	 * constructor; cancelling it with the back key finishes the whole activity.
	 */
	ProgressDialog dialog;
	boolean networknot=false;
	/**
	 * date is today's Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday. info receives the
	 * integer answered by the registration request, or 0 when that answer does not parse.
	 */
	int date, info;

	
	/**
	 * The frame receives the rotating banner view in onCreate; rotationAd is paused and resumed
	 * together with the activity.
	 */
	public FrameLayout layoutAd = null;
	public RotationAd2 rotationAd = null;

	
	/**
	 * Worker for the tab-2 page. join blocks until disps[1] finishes its own loading thread, so
	 * setlist sees the loaded data; a thread that was never started makes join return at once.
	 * Views may only be touched on the main thread, hence runOnUiThread. An interrupt just prints
	 * the trace and the page is still shown with whatever has loaded.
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
			// dismiss is issued from this worker right after posting, not inside the posted block,
			// so the progress dialog can close before the page switch has actually run.
			dialog.dismiss();														
		}		
	};
	
	/**
	 * Same join-then-post pattern for the tab-3 page held in disps[2].
	 */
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
	

	
	/**
	 * Same pattern for the tab-4 page held in disps[3].
	 */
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
	

	
	/**
	 * Same pattern for sub-tab 1 of tab 5, held in disps[4]; used by the tab5 and newtab1 clicks,
	 * result number 5 and the back key.
	 */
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
	
	/**
	 * Same pattern for the tab-6 page in disps[5]; only result number 6 and the back key build
	 * this page.
	 */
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
	
	/**
	 * Same pattern for disps[6], the page shared by sub-tab 2 of tab 5 and the adult button.
	 */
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
	

	/**
	 * Same pattern for disps[7], opened only by the BL button.
	 */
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
	

	/**
	 * Same pattern for the personal list, a Comic_NListDisp rather than a Comic_ListDisp; a fresh
	 * object is created before each run, so the join always waits on the newest loader.
	 */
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
	 * One-shot startup worker, started one second after onCreate. Its steps run in a fixed order:
	 * register the phone number with the server, wait for page 0's loader, then on the UI thread
	 * finish page 0, build the event dialog, close the startup progress dialog and act on a detail
	 * request in the launch intent. A Thread object can be started only once, which fits one run
	 * per activity instance.
	 */
	Thread bannerthread=new Thread(new Runnable(){
		public void run(){			

			
			try {
				// urGetPhone returns an empty string when no number is available, and the body is
				// then sent as just pno=.
				String phonenum = urGetPhone();
				
				URL url = new URL("https://comic-service.example/danaltoonaddmofourth/registerid_update.asp");
				
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// POST 요청을 위한 옵션 설정
				conn.setDefaultUseCaches(false);	// 캐시를 통한 데이터 로드를 허용하지 않음
				// Output must be enabled before getOutputStream is called, otherwise
				// HttpURLConnection refuses to open the request body.
				conn.setDoInput(true);				// 입력 스트림 사용 허용
				conn.setDoOutput(true);				// 출력 스트림 사용 허용
				conn.setRequestMethod("POST");		// POST 요청
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");


				// The body is a single form field; for example a number 01012345678 produces
				// pno=01012345678.
				StringBuffer responseTextBuffer = new StringBuffer();
				
				// 웹 서버로 출력처리(전송) : POST 방식
				OutputStreamWriter responseStreamWriter = new OutputStreamWriter(conn.getOutputStream(), "EUC-KR");
				PrintWriter resoinsePrintWriter = new PrintWriter(responseStreamWriter);
				responseTextBuffer.append("pno=" + phonenum);
				
				// ResponseTextBuffer 내용을 요청 본문으로 전송
				resoinsePrintWriter.write(responseTextBuffer.toString());
				// flush pushes the buffered body onto the connection; getInputStream below then
				// completes the request and blocks until the reply arrives.
				resoinsePrintWriter.flush();
				
				// 웹 서버로부터 받은 데이터 처리
				InputStreamReader requestInputStreamReader = new InputStreamReader(conn.getInputStream(), "EUC-KR");
				BufferedReader requestBufferedReader = new BufferedReader(requestInputStreamReader);
				
				String responseOutputBuffer = null;

				// Only the first line of the reply is read. readLine returns null at end of
				// stream, and parseInt(null) also throws NumberFormatException, so an empty body
				// ends in the same catch that sets info to 0.
				responseOutputBuffer = requestBufferedReader.readLine();
				// an empty response makes parseInt throw, which resets info to 0
				info = Integer.parseInt(responseOutputBuffer);
			} catch (MalformedURLException e) {
				// A malformed address or a network or HTTP error leaves info at whatever it held,
				// which is 0 on a new instance, and the thread still goes on to show the first
				// page.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch(NumberFormatException e ) {
				info = 0;
			}
			

			int appVersion = 0;
			try {
				
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				appVersion = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {

			}
			
			
			try {
				// Page 0 was created in onCreate before this thread started; waiting here means
				// its list is loaded before its views are touched.
				disps[0].thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
						
			
			runOnUiThread(new Runnable(){
				public void run(){					
					// When check() is false page 0 is removed from the animator, and
					// setDisplayedChild(0) then shows whichever page now sits first.
					if(!disps[0].check()){
						animator.removeViewAt(0);
					}
					else{
						disps[0].setlist();
					}
					animator.setDisplayedChild(0);
					
				    // prefDATE holds the key dialog, read further down to decide whether the event
				    // dialog appears on this launch.
				    final SharedPreferences PREF = getSharedPreferences("prefDATE", MODE_PRIVATE);
					
					
					// The event dialog is full screen, untitled and cancelable; cancelling it with
					// the back key only dismisses it and writes nothing, so it returns on the next
					// launch.
					eventdialog = new Dialog(Comic_RevisedContent.this, R.style.Theme_Tran);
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
					// checkint starts at 0 in onCreate, so the first tap ticks the box and shows
					// the on image, and a second tap clears it again; the cancel button reads this
					// value.
					check.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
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
							// the check below skips the dialog on later launches.
							if(checkint==1){							
							SharedPreferences.Editor editor = PREF.edit();
							editor.putString("dialog", "N");
							editor.commit();		
							}							
						}						
					});
					
					
					// Closes the progress dialog shown at the end of onCreate, now that page 0 is
					// ready or has been removed.
					dialog.dismiss();

					// With no stored value the default is "Y", so a first run shows the dialog.
					if(PREF.getString("dialog", "Y").equals("Y")){
						eventdialog.setContentView(view);
						eventdialog.show();
					}
					
					
					// The launching intent may ask for a detail screen straight away: an int extra
					// go equal to 1 plus the ints cid and genre, each defaulting to 0.
					Intent gridintent = getIntent();
					
					
					if(gridintent.getIntExtra("go", 0) == 1){

						Intent intent = new Intent(Comic_RevisedContent.this, Comic_GridDetail.class);
						intent.putExtra("cid", gridintent.getIntExtra("cid", 0));
						intent.putExtra("where", tablocation);
						intent.putExtra("type", gridintent.getIntExtra("genre", 0));
						// Request code 0 means the return path through onActivityResult reads the
						// number extra and may switch tabs; only request code 10 is ignored there.
						startActivityForResult(intent, 0);
						
						bannershow=false;
					
					}					
				}				
			});	

		}		
	});
	

	/**
	 * Builds all views and click handlers, creates page 0 at animator index 0, then shows the
	 * progress dialog and starts the startup worker a second later. Tab handlers share one order
	 * of steps: update the tab images, push the tab being left onto history, set tablocation, then
	 * either build the page with a worker or redisplay the existing one.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_listui);
		// 0 means the event dialog's do-not-show box starts unticked on every creation.
		checkint = 0;

		stack = new Stack<>();
		newstack = new Stack<>();
		
		date = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 오늘의 요일을 확인
		middle = (LinearLayout) findViewById(R.id.mainmiddle);

		// 배너 삽입
		rotationAd = new RotationAd2(this);
		layoutAd = (FrameLayout) findViewById(R.id._framelayout_ad);
		layoutAd.addView(RotationAd2.getmLayout());
		adult = (ImageView) findViewById(R.id.adult);
		BL = (ImageView) findViewById(R.id.bl);

		// The middle strip starts hidden; it becomes visible only when the tab-6 page opens, and
		// leaving that page hides it again.
		middle.setVisibility(middle.GONE);
		animator = (ViewAnimator) findViewById(R.id.animator);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		tab1 = (ImageView) findViewById(R.id.tab1);
		tab2 = (ImageView) findViewById(R.id.tab2);
		tab3 = (ImageView) findViewById(R.id.tab3);
		tab4 = (ImageView) findViewById(R.id.tab4);
		tab5 = (ImageView) findViewById(R.id.tab5);

		newtab = (LinearLayout) findViewById(R.id.newtab);
		newtab1 = (ImageView) findViewById(R.id.newtab1);
		newtab2 = (ImageView) findViewById(R.id.newtab2);

		layout = (LinearLayout) findViewById(R.id.bottomset);
		freecharge = (ImageView) findViewById(R.id.charge);
		shop = (ImageView) findViewById(R.id.manhwa);
		mybooklist = (ImageView) findViewById(R.id.mylist);
		pointshop = (ImageView) findViewById(R.id.point);

		// Switches to the personal-list page, code 8. The page being left is pushed only when its
		// list object exists and check() is true, so an empty or unbuilt page is never returned to
		// with back, and code 8 itself is never pushed.
		mybooklist.setOnClickListener(new View.OnClickListener() { // 마이북리스트 button
					@Override
					public void onClick(View v) {
						// Example: leaving tab 3 with disps[2] loaded pushes 3; if newtablocation
						// was 2 it goes onto newstack and is reset to 0. For tablocation 6 the
						// check reads disps[5].
						if ((tablocation != 8) && (disps[tablocation-1] != null)) {
							if (disps[tablocation-1].check()) {
								stack.push(tablocation);
								if (stack.size() == 6)
									stack.removeElementAt(0);
								if (newtablocation != 0) {
									newstack.push(newtablocation);
								}
								newtablocation = 0;
								if (newstack.size() == 6)
									newstack.removeElementAt(0);
							}
						}
						tablocation = 8;
						bannershow = false;
						// First tap: the page is appended at the animator's current child count,
						// which becomes its displayednum, and listRunnable waits for it.
						if (mypoint == null) {
							View actionview = inflater.inflate(
									R.layout.comic_animatoritem, null);
							mypoint = new Comic_NListDisp(Comic_RevisedContent.this,
									actionview, animator.getChildCount(),
									getWindowManager().getDefaultDisplay()
											.getWidth(),
									Comic_RevisedContent.this, dialog);
							animator.addView(actionview);
							dialog.show();
							thread = new Thread(listRunnable);
							thread.start();
						} else {
							// The previous page is replaced by a fresh one at the same index, so
							// every tap on this button reloads the list instead of reusing it,
							// and the pages after it keep the indices stored for them.
							int displayednum = mypoint.displayednum;
							animator.removeViewAt(displayednum);
							View actionview = inflater.inflate(
									R.layout.comic_animatoritem, null);
							mypoint = new Comic_NListDisp(Comic_RevisedContent.this,
									actionview, displayednum,
									getWindowManager().getDefaultDisplay()
											.getWidth(),
									Comic_RevisedContent.this, dialog);
							animator.addView(actionview, displayednum);
							dialog.show();
							thread = new Thread(listRunnable);
							thread.start();
						}
					}
				});
		// Switches to the customer-centre page, code 8, using the same history rule as the
		// personal list. The page is inflated once and afterwards only redisplayed by its stored
		// index.
		freecharge.setOnClickListener(new View.OnClickListener() { // 고객센터 button
					@Override
					public void onClick(View v) {
						if ((tablocation != 8) && (disps[tablocation-1] != null)) {
							if (disps[tablocation-1].check()) {
								stack.push(tablocation);
								if (stack.size() == 6)
									stack.removeElementAt(0);
								if (newtablocation != 0) {
									newstack.push(newtablocation);
								}
								newtablocation = 0;
								if (newstack.size() == 6)
									newstack.removeElementAt(0);
							}
						}
						tablocation = 8;
						bannershow = false;
						if (callcenter == -1) {
							View actionview = inflater.inflate(
									R.layout.comic_callcenter, null);
							// The child count before addView is the index the new page receives;
							// for example with four pages present the centre page gets index 4,
							// which setDisplayedChild(count - 1) then shows.
							callcenter = animator.getChildCount();
							animator.addView(actionview);
							animator.setDisplayedChild(animator.getChildCount() - 1);

							TextView tv2 = (TextView) actionview.findViewById(R.id.tv2);
							// Both labels are underlined through Html.fromHtml; tapping either one
							// opens its full text in an alert dialog through alertuser.
							tv2.setText(Html.fromHtml("<U>이용약관</U>"));
							TextView tv4 = (TextView) actionview.findViewById(R.id.tv4);
							tv4.setText(Html.fromHtml("<U>개인정보취급방침</U>"));

							tv2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The terms text is assembled on each tap and handed to
									// alertuser together with a matching title.
									String strTT = "이용약관\n" +
											"\n" +
											"제 1조 (목적)\n" +
											"이 약관은 정보통신망 이용촉진 등에관한 법률 및 관계법령에따라 예시컴퍼니(주)(이하 '회사' 라함)와 이용고객간에 회사가 제공하는 서비스(이하 '서비스' 라함)의 이용에대하여 회사와 이용자의 권리.의무 및 책임사항을 규정함을 목적으로 합니다.\n" +
											"\n" +
											"제 2조 (약관의 설명 및 개정)\n" +
											"① 회사는 이 약관의 내용을 서비스메뉴에 게시하여 공시하므로써 효력을 발생합니다.\n" +
											"② 회사는 약관의 규제에 관한 법률, 정보통신망이용촉진 등에 관한 법률, 소비자보호법 등관련법을 위배하지 않는 범위에서 이 약관을 개정할 수 있습니다.\n" +
											"③ 회사가 약관을 개정할 경우에는 적용일자 및 개정사유를 명시하여 공지합니다.\n" +
											"④ 본 약관에서 정하지 아니한 사항과 이 약관의 해석에 관하여는 정부가 제정한 전자거래소비자보호지침 및 관계법령 또는 상관례에 따릅니다.\n" +
											"\n" +
											"제 3조 (이용계약의 성립)\n" +
											"① 이용고객이 회사가 제공하는 유료서비스 이용함으로써 계약이 성립합니다.\n" +
											"\n" +
											"제 4조 (회사의 의무)\n" +
											"① 회사는 서비스가 24시간 운영될수있도록 책임을다하며 장애발생시 신속하게 이를 복구하여야할 책임이 있습니다.\n" +
											"② 회사는 이용고객의 불만제기시 이를 신속히 처리할 책임이 있습니다.\n" +
											"③ 회사는 서비스용시스템의 오류,교체,이전,정기점검등의 사유로 서비스를 일시 중지할수 있습니다.\n" +
											"\n" +
											"제 5조 (이용자의 의무)\n" +
											"① 이용자는 개인정보관리를 철저히 하여야하며 본인의 개인정보관리 소홀로인한 피해는 이용자에게 있습니다.\n" +
											"② 이용자는 서비스내에서 영리목적의 영업행위나 공공질서저해, 타회원에게 피해를주는 행위를 해서는 안됩니다.\n" +
											"\n" +
											"제 6조 (개인정보보호정책)\n" +
											" 회사는  서비스제공에 필요한 최소한의 정보(휴대폰번호,단말기고유번호(IMEI),닉네임등)만을 수집하며 회사가 제공하는 서비스의 원활한 제공을위해 이용됩니다.\n" +
											"② 수집된 이용자의 개인정보는 이용자의 동의없이 서비스 목적이외에 제3자에게 제공할수없는것을 원칙으로합니다. 다음의 경우에는 예외로 합니다.\n" +
											"가. 통계작성, 학술연구 또는 시장조사를 위하여 필요한 경우로서 특정 개인을 식별할 수 없는 형태로 제공하는 경우\n" +
											"나. 고객의 제세공과금(원천징수 세금 포함) 관련 해당 기관(세무서 등)에 통보하는 경우\n" +
											"다. 당사가 제공하는 서비스의 이벤트나 Update내용등을 이용자에게 알릴목적으로 문자발송(SMS)을위하여 휴대폰번호를 사용하는경우 또는 당사의 비즈니스 파트너와의 제휴 서비스, 회사가 서비스 마케팅(경품발송등)을 위하여 최소한의 정보(휴대폰번호)를 이용하는경우\n" +
											"※ 비즈니스 파트너(업무 제휴사)명은 확정시 공지하고 약관에 명시합니다.\n" +
											"③ 회사는 개인정보 보호를 위하여 관리자를 한정하여 그 수를 최소화하여 운영합니다.\n" +
											"④ 이용계약이 종료된 경우, 회사는 당해 회원의 정보를 6개월경과후 파기하는 것을 원칙으로 합니다. 다만, 상법, 전자상거래 등에서의 소비자보호에 관한 법률 등 관계법령의 규정에 의하여 보존할 필요가 있는 경우 회사는 관계법령에서 정한 일정한 기간 동안 회원 정보를 보관합니다. 이 경우 회사는 보관하고 있는 회원 정보를 그 보관의 목적으로만 이용합니다.\n" +
											"\n" +
											"제 7조 (양수양도금지)\n" +
											"이용자는 회사의 동의없이 서비스 이용권 및 서비스 관련하여 취득한 권리를 타인에게 대여,양도,증여등을 할수없으며 또한 질권,담보등으로 사용할수 없습니다.\n" +
											"\n" +
											"제 8조 (회사의 면책)\n" +
											"① 회사는 천재지변 또는 이에 준하는 불가항력, 정보통신설비의 보수점검, 교체 또는 고장, 통신의 두절 등으로 인하여 일시적 또는 종국적으로 서비스를 제공할 수 없는 경우, 서비스 제공에 관한 책임이 면제됩니다. 이 경우 회사는 회사가 제공하는 서비스 화면에 게시하거나 기타의 방법으로 이용자에게 통지합니다 단, 부득이한 사유가 있는 경우에는 사후 통지로 대체할 수 있습니다.\n" +
											"② 회사는 이용자본인의 개인정보 관리소홀로인한 피해에대하여 책임을 지지 않습니다. \n" +
											"제 9조 (분쟁해결) \n" +
											"\n" +
											"① 회사는 이용자로부터 제출되는 불만사항 및 의견은 우선적으로 그 사항을 처리합니다. 다만, 신속한 처리가 곤란한 경우에는 이용자에게 그 사유와 처리 일정을 즉시 통보해 드립니다.\n" +
											"② 회사는 이용자간에 서비스를 매개로 물품이나 재화를 거래한경우 책임을 지지 않습니다.\n" +
											"[부칙]\n" +
											"\n" +
											"제 1조 (시행일자)\n" +
											"본 약관은 2014년 1월 1일부터 시행됩니다.";

									alertuser("이용약관", strTT);
								}
							});

							tv4.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The privacy-policy text is assembled on each tap the same
									// way and shown through alertuser.
									String strTT = "개인정보취급방침\n" +
											"\n" +
											"예시컴퍼니(주) (이하 '회사'라 함)는 이용자들의 개인정보취급을 매우 중요시하며, 이용자가 회사의 서비스(만화,게임등)를 이용함과 동시에 온라인상에서 회사에 제공한 개인정보가 보호 받을 수 있도록 최선을 다하고 있습니다. 이에 회사는 통신비밀보호법, 전기통신사업법, 정보통신망 이용촉진 및 정보보호 등에 관한 법률 등 정보통신서비스제공자가 준수하여야 할 관련 법규상의 개인정보취급방침을 준수하고 있습니다. 회사는 개인정보취급방침을 통하여 이용자들이 제공하는 개인정보가 어떠한 용도와 방식으로 이용되고 있으며 개인정보보호를 위해 어떠한 조치가 취해지고 있는지 알려드립니다\n" +
											"회사의 개인정보취급방침은 정부의 법률 및 지침 변경이나 회사의 내부 방침 변경 등으로 인하여 수시로 변경될 수 있고, 이에 따른 개인정보취급방침의 지속적인 개선을 위하여 필요한 절차를 정하고 있습니다. 그리고 개인정보취급방침을 개정하는 경우 회사는 개인정보취급방침 변경 시행 7일전부터 공지사항을 통하여 공지하고 개정일자 등을 부여하여 개정된 사항을 이용자들이 쉽게 알아볼 수 있도록 하고 있습니다.\n" +
											"\n" +
											"개인정보취급방침은 다음과 같은 내용을 담고 있습니다.\n" +
											"가. 개인정보 수집에 대한 동의\n" +
											"나. 개인정보의 수집목적 및 이용목적\n" +
											"다. 수집하는 개인정보 항목 및 수집방법\n" +
											"라. 수집하는 개인정보의 보유 및 이용기간\n" +
											"마. 수집한 개인정보의 공유 및 제공\n" +
											"바. 이용자 자신의 개인정보 관리(열람,정정,삭제 등)에 관한 사항\n" +
											"사. 개인정보관련 기술적-관리적 대책\n" +
											"아. 개인정보의 위탁처리\n" +
											"자. 개인정보관련 의견수렴 및 불만처리에 관한 사항\n" +
											"차. 어린이 정보보호에 관한 사항\n" +
											"카. 개인정보 관리책임자 및 담당자의 소속-성명 및 연락처\n" +
											"타. 고객센터 안내\n" +
											"파. 고지의 의무\n" +
											"\n" +
											"가. 개인정보 수집에 대한 동의\n" +
											"회사는 이용자들이 회사의 개인정보취급방침 또는 이용약관의 내용에 대하여 「동의」버튼 또는 「취소」버튼을 클릭할 수 있는 절차를 마련하여, 「동의」버튼을 클릭하면 개인정보 수집에 대해 동의한 것으로 봅니다.\n" +
											"\n" +
											"나. 개인정보의 수집목적 및 이용목적\n" +
											"'개인정보'라 함은 생존하는 개인에 관한 정보로서 당해 정보에 포함되어 있는 성명, 생년월일 등의 사항에 의하여 당해 개인을 식별할 수 있는 정보(당해 정보만으로는 특정 개인을 식별할 수 없더라도 다른 정보와 용이하게 결합하여 식별할 수 있는 것을 포함)를 말합니다.\n" +
											"거의 대부분의 서비스는 별도의 사용자 등록없이 사용가능하나 회원제 서비스 또는 경품제공하는 이벤트진행시 보다 더 향상된 양질의 서비스를 제공하기 위하여 이용자 개인의 정보를 수집하고 있습니다.\n" +
											"회사는 이용자의 사전 동의 없이는 이용자의 개인 정보를 공개하지 않으며, 수집된 정보는 아래와 같이 이용하고 있습니다.\n" +
											"첫째, 이용자들이 제공한 개인정보를 바탕으로 보다 더 유용한 서비스를 개발할 수 있습니다. 회사는 신규 서비스개발이나 컨텐츠의 확충시에 기존 이용자들이 회사에 제공한 개인정보를 바탕으로 개발해야 할 서비스의 우선 순위를 보다 더 효율적으로 정하고, 회사는 이용자들이 필요로 할 컨텐츠를 합리적으로 선택하여 제공할 수 있습니다.\n" +
											"둘째, 회사는 정액제서비스를 제공하기 위해서 광고를 게재하는 경우가 있는데, 이용자들에 대한 정확한 개인정보를 바탕으로 각 서비스나 메뉴 등에 적절하게 광고와 내용들을 전달해 드릴 수 있으며, 회사는 광고주들로부터 광고를 받아 광고주들이 대상으로 하려는 이용자의 유형에 맞게 광고를 보여줄 뿐, 광고주들에게는 절대로 이용자들의 개인정보를 보여주거나 제공하지 않습니다.\n" +
											"셋째, 각 수집정보별 수집목적은 다음과 같습니다.\n" +
											"- 성명, 생년월일, 성별, 아이디, 비밀번호 : 서비스이용에 따른 민원사항의 처리를 위한 본인식별, 신용평가기관을 통한 실명확인, 연령제한 서비스의 제공\n" +
											"- 아이디(ID), 핸드폰번호: 연령제한 서비스 이용제공 및 불량회원의 부정한 이용 재발 방지\n" +
											"- 이메일주소, 휴대폰번호 : 고지사항 전달, 본인 의사확인, 불만처리 등 의사소통 경로의 확보, 새로운 서비스나 신상품, 이벤트 정보 등 최신 정보안내\n" +
											"- 그 외 선택항목 : 개인맞춤서비스를 제공하기 위한 자료\n" +
											"- IP Address, 방문 일시 : 불량회원의 부정 이용 방지와 비인가 사용 방지\n" +
											"\n" +
											"다. 회사가 수집하는 개인정보 항목 및 수집방법\n" +
											"회사는 이용자들이 회원서비스를 이용하기 위해 회원으로 가입하실 때 서비스 제공을 위한 필수적인 정보들을 온라인상에서 입력 받고 있습니다. 회원 가입 시에 받는 필수적인 정보는 이름, 성별, 닉네임등입니다. 또한 양질의 서비스 제공을 위하여 이용자들이 선택적으로 입력할 수 있는 사항으로서 휴대폰번호 등을 입력 받고 있습니다.\n" +
											"또한 서비스내에서 설문조사나 이벤트 행사시 통계분석이나 경품제공 등을 위해 선별적으로 개인정보 입력을 요청할 수 있습니다. 그러나, 이용자의 기본적 인권 침해의 우려가 있는 민감한 개인정보(인종 및 민족, 사상 및 신조, 출신지 및 본적지, 정치적 성향 및 범죄기록, 건강상태 및 성생활 등)는 수집하지 않으며 부득이하게 수집해야 할 경우 이용자들의 사전동의를 반드시 구할 것입니다. 그리고, 어떤 경우에라도 입력하신 정보를 이용자들에게 사전에 밝힌 목적 이외에 다른 목적으로는 사용하지 않으며 외부로 유출하지 않습니다.\n" +
											"\n" +
											"라. 회사가 수집하는 개인정보의 보유 및 이용기간\n" +
											"이용자가 회원으로서 회사에서 제공하는 서비스를 이용하는 동안 회사는 이용자들의 개인정보를 계속적으로 보유하며 서비스 제공 등을 위해 이용합니다. 다만, 아래의 '바. 이용자 자신의 개인정보 관리(열람,정정,삭제 등)에 관한 사항' 에서 설명한 절차와 방법에 따라 회원 본인이 직접 삭제하거나 수정한 정보, 가입해지를 요청한 경우에는 재생할 수 없는 방법에 의하여 디스크에서 완전히 삭제하며 추후 열람이나 이용이 불가능한 상태로 처리됩니다.\n" +
											"그리고 '다. 회사가 수집하는 개인정보 항목 및 수집방법'에서와 같이 일시적인 목적(설문조사, 이벤트, 본인확인 등)으로 입력 받은 개인정보는 그 목적이 달성된 이후에는 동일한 방법으로 사후 재생이 불가능한 상태로 처리됩니다.\n" +
											"귀하의 개인정보는 다음과 같이 개인정보의 수집목적 또는 제공받은 목적이 달성되면 파기하는 것을 원칙으로 합니다. 다만, 회사는 불량 회원의 부정한 이용의 재발을 방지하기 위해, 이용계약 해지일로부터 1년간 해당 회원의 휴대폰번호를 보유할 수 있습니다. 그리고 상법,전자상거래등에서의 소비자보호에 관한 법률 등 관계법령의 규정에 의하여 보존할 필요가 있는 경우 회사는 관계법령에서 정한 일정한 기간 동안 회원정보를 보관합니다. 이 경우 회사는 회사는 보관하는 정보를 그 보관의 목적으로만 이용하며 보존기간은 아래와 같습니다.\n" +
											"- 계약 또는 청약철회 등에 관한 기록 : 5년\n" +
											"- 소비자의 불만 또는 분쟁처리에 관한 기록 : 3년\n" +
											"회사는 귀중한 회원의 개인정보를 안전하게 처리하며, 유출의 방지를 위하여 다음과 같은 방법을 통하여 개인정보를 파기합니다.\n" +
											"- 종이에 출력된 개인정보는 분쇄기로 분쇄하거나 소각을 통하여 파기합니다.\n" +
											"- 전자적 파일 형태로 저장된 개인정보는 기록을 재생할 수 없는 기술적 방법을 사용하여 삭제합니다\n" +
											"\n" +
											"마. 회사가 수집한 개인정보의 공유 및 제공\n" +
											"회사는 이용자들의 개인정보를 '나. 개인정보의 수집목적 및 이용목적'에서 고지한 범위내에서 사용하며, 이용자의 사전 동의 없이는 동 범위를 초과하여 이용하거나 원칙적으로 이용자의 개인정보를 외부에 공개하지 않습니다. 다만, 아래의 경우에는 예외로 합니다.\n" +
											"- 이용자들이 사전에 공개에 동의한 경우\n" +
											"- 서비스 제공에 따른 요금정산을 위하여 필요한 경우\n" +
											"- 홈페이지에 게시한 서비스 이용 약관 및 기타 회원 서비스 등의 이용약관 또는 운영원칙을 위반한 경우\n" +
											"- 서비스를 통하여 타인에게 정신적, 물질적 피해를 줌으로써 그에 대한 법적인 조치를 취하기 위하여 개인정보를 공개해야 한다고 판단되는 충분한 근거가 있는 경우\n" +
											"- 기타 법에 의해 요구된다고 선의로 판단되는 경우 (ex. 관련법에 의거 적법한 절차에 의한 정부/수사기관의 요청이 있는 경우 등)\n" +
											"- 통계작성,학술연구나 시장조사를 위하여 특정개인을 식별할 수 없는 형태로 광고주, 협력업체나 연구단체 등에 제공하는 경우\n" +
											"- 이용자의 서비스 이용에 따른 불만사항 및 문의사항(민원사항)의 처리를 위하여 파.항의 고객센터를 운영하는 전문업체에 해당 민원사항의 처리에 필요한 개인정보를 제공하는 경우\n" +
											"- 이벤트 및 경품 당첨 등의 서비스를 위하여 위탁업체로 정보를 제공할 수 있으며, 이때 필요한 정보의 종류 및 이용 용도, 기간 등을 명시하여 고객의 사전동의를 받는 경우(위탁과 관련한 자세한 내용은 '타. 고객센터 안내'에서 제공)\n" +
											"그리고 회사는 새로운 기술개발이나 보다 나은 서비스의 제공을 위하여 이용자들의 개인정보를 공유할 수 있습니다. 이 경우에도 정보수집 또는 정보제공 이전에 이용자들에게 개인정보를 공유할 기관이나 단체가 누구인지, 어떤 정보가 왜 필요한지, 그리고 언제까지 어떻게 보호되고 관리되는지 알려드리고 동의를 구하는 절차를 거치게 되며, 이용자들의 동의가 없는 경우에는 추가적인 정보를 임의로 수집하거나 공유하지 않습니다.\n" +
											"성별, 연령별 기타 특정 조건의 집단에 대한 광고 게재 및 발송 시에도 이용자들의 개인정보는 광고를 의뢰한 개인이나 기업 등에 제공되지 않으며, 기타 통계처리나 학술연구, 시장조사를 위하여 필요한 경우에도 특정한 개인을 식별할 수 없는 형태로만 정보가 제공됩니다.\n" +
											"\n" +
											"바. 이용자 자신의 개인정보 관리(열람,정정,삭제 등)에 관한 사항\n" +
											"이용자는 언제든지 서비스 홈페이지를 이용하여 등록되어 있는 자신의 개인정보를 조회하거나 수정할 수 있으며 가입해지를 요청할 수도 있습니다.\n" +
											"회원제서비스의경우 이용자는 최초 아이디(ID) 생성을 위해 가입 의사 확인 절차를 거쳐야 합니다\n" +
											"이용자들의 개인정보 조회 및 수정을 위해서는 회원관리 메뉴에서 아이디와 비밀번호를 사용하여 로그인(LOG-IN)하면 되는데, 아이디(ID) 및 이름을 제외한 모든 입력사항을 수정할 수 있습니다.\n" +
											"또한, 비밀번호를 잊어버린 경우에는 회원 로그인 메뉴 하단에 있는 '비밀번호 찾기'를 클릭하여 고객센터의 안내사항에 따라 본인 확인에 필요한 사항을 입력하시면, 본인여부 확인 후 email 또는 SMS를 통하여 임시 비밀번호를 알려 드리거나 즉시 비밀번호 변경이 가능하십니다.\n" +
											"가입해지는 서비스 홈페이지에 있는  '회원탈퇴'를 선택하신 후 홈페이지의 안내사항에 따라 항목 선택 및 질문사항을 입력하고 '해지완료'를 선택하시면, 입력하신 사항을 기초로 이용자 본인여부를 확인한 후 처리합니다.\n" +
											"이용자들은 서비스의 회원 아이디(ID)에 대하여 가입 해지 또는 이용 해지를 할 수 있으나 이로 인하여 모든 서비스를 이용할 수 없게 됩니다\n" +
											"\n" +
											"사. 개인정보관련 기술적-관리적 대책\n" +
											"회사는 이용자들의 개인정보를 취급함에 있어 개인정보가 분실, 도난, 누출, 변조 또는 훼손되지 않도록 안전성 확보를 위하여 다음과 같은 기술적 대책을 강구하고 있습니다.\n" +
											"이용자들의 개인정보는 비밀번호에 의해 철저히 보호되고 있습니다. 회원 아이디(ID)의 비밀번호는 본인만이 알고 있으며, 개인정보의 확인 및 변경도 비밀번호를 알고 있는 본인에 의해서만 가능합니다. 따라서 이용자 여러분께서는 비밀번호를 누구에게도 알려주시면 안됩니다. 이를 위해 회사에서는 기본적으로 PC에서의 사용을 마치신 후 온라인상에서 로그아웃(LOG-OUT)하시고 웹브라우저를 종료하도록 권장합니다. 특히 다른 사람과 PC를 공유하여 사용하거나 공공장소(회사나 학교, 도서관, 인터넷 게임방 등)에서 이용한 경우에는 개인정보가 다른 사람에게 알려지는 것을 막기 위해 위와 같은 절차가 더욱 필요할 것입니다.\n" +
											"회사는 해킹이나 컴퓨터 바이러스 등에 의해 회원의 개인정보가 유출되거나 훼손되는 것을 막기 위해 최선을 다하고 있습니다. 개인정보의 훼손에 대비해서 자료를 수시로 백업하고 있고, 최신 백신프로그램을 이용하여 이용자들의 개인정보나 자료가 누출되거나 손상되지 않도록 방지하고 있으며, 암호화통신 등을 통하여 네트워크상에서 개인정보를 안전하게 전송할 수 있도록 하고 있습니다. 그리고 침입차단시스템을 이용하여 외부로부터의 무단 접근을 통제하고 있으며, 기타 시스템적으로 보안성을 확보하기 위한 가능한 모든 기술적 장치를 갖추려 노력하고 있습니다\n" +
											"회사의 개인정보관련 취급 직원은 담당자에 한정시키고 있고 이를 위한 별도의 비밀번호를 부여하여 정기적으로 갱신하고 있으며, 담당자에 대한 수시 교육을 통하여 개인정보취급방침의 준수를 항상 강조하고 있습니다. 그리고 사내 개인정보전담기구 등을 통하여 개인정보취급방침의 이행사항 및 담당자의 준수여부를 확인하여 문제가 발견될 경우 즉시 수정하고 바로 잡을 수 있도록 노력하고 있습니다.\n" +
											"단, 이용자 본인의 부주의나 인터넷상의 문제로 ID, 비밀번호등 개인정보가 유출해 발생한 문제에 대해 회사는 일체의 책임을 지지 않습니다.\n" +
											"\n" +
											"아. 개인정보의 위탁처리\n" +
											"회사는 서비스 향상을 위해서 이용자들의 개인정보를 외부전문업체에 위탁하여 처리할 수 있습니다. 개인정보의 처리를 위탁하는 경우에는 미리 그 사실을 이용자들에게 공지할 것입니다. 또한 위탁계약 등을 통하여 서비스제공자의 개인정보보호 관련 지시엄수, 개인정보에 관한 비밀유지, 제3자 제공의 금지 및 사고시의 책임부담 등을 명확히 규정하고 당해 계약내용을 서면 또는 전자적으로 보관할 것입니다.\n" +
											"\n" +
											"자. 개인정보관련 의견수렴 및 불만처리에 관한 사항\n" +
											"회사는 개인정보보호와 관련하여 이용자 여러분들의 의견을 수렴하고 있으며 불만을 처리하기 위하여 모든 절차와 방법을 마련하고 있습니다. 이용자들은 하단에 명시한 '타. 개인정보 관리책임자 및 담당자의 소속-성명 및 연락처'항을 참고하여 전화나 메일을 통하여 불만사항을 신고할 수 있고, 회사는 이용자들의 신고사항에 대하여 신속하고도 충분한 답변을 해 드릴 것입니다.\n" +
											"또는 정부에서 설치하여 운영중인 아래의 기관에 불만처리를 신청할 수 있습니다.\n" +
											"\n" +
											"- 개인정보 침해신고센터 (http://www.cyberprivacy.or.kr, 전화 1336)\n" +
											"- 개인정보 분쟁조정위원회 (http://www.kopico.or.kr, 전화 1336)\n" +
											"- 정보보호마크 인증위원회 (http://www.privacymark.or.kr, 전화 02-580-0533)\n" +
											"- 경찰청 (http://www.police.go.kr)\n" +
											"\n" +
											"차. 어린이 정보보호에 관한 사항\n" +
											"현행법상 만14세 미만의 어린이들은 온라인으로 타인에게 개인정보를 보내기 전에 반드시 개인정보의 수집 및 이용목적에 대하여 충분히 숙지하고 법정대리인의 동의를 받아야 합니다. 이에 회사는 가입약관이나 서비스 이용규칙 등을 통하여 위 사항을 설명하고 있으며 가입시에는 반드시 부모님(법정대리인) 동의를 받았는지의 여부를 확인합니다. 수집된 아동의 부모님(법정대리인)의 이름, 주민등록번호, 이메일주소, 전화번호는 동의여부 확인 및 추후 부모님(법정대리인)의 본인 확인하는 용도로만 사용할 것입니다. 만14세 미만 어린이의 부모님(법정대리인)은 어린이의 개인정보 열람, 정정, 동의철회를 요청할 수 있으며, 이러한 요청이 있을 경우 회사는 지체없이 필요한 조치를 취합니다.\n" +
											"\n" +
											"카. 개인정보 관리책임자 및 담당자의 소속-성명 및 연락처\n" +
											"회사는 귀하가 좋은 정보를 안전하게 이용할 수 있도록 최선을 다하고 있습니다. 개인정보를 보호하는데 있어 귀하께 고지한 사항들에 반하는 사고가 발생할 경우 개인정보관리책임자가 책임을 집니다.\n" +
											"이용자 개인정보와 관련한 아이디(ID)의 비밀번호에 대한 보안유지책임은 해당 이용자 자신에게 있습니다. 회사는 비밀번호에 대해 어떠한 방법으로도 이용자에게 직접적으로 질문하는 경우는 없으므로 타인에게 비밀번호가 유출되지 않도록 각별히 주의하시기 바랍니다. 특히 '아. 개인정보관련 기술적-관리적 대책'항에서 명시한 것과 같이 공공장소에서 온라인상에서 접속해 있을 경우에는 더욱 유의하셔야 합니다. 회사는 개인정보에 대한 의견수렴 및 불만처리를 담당하는 개인정보 관리책임자 및 담당자를 지정하고 있고, 연락처는 아래와 같습니다.\n" +
											"개인 정보 관리 책임자\n" +
											"이　　　름　:　홍 길 동\n" +
											"소속 / 직위 :  관리부 / 전무\n" +
											"E-M A I L　:　privacy@company.example\n" +
											"이　　　름　:　김철수\n" +
											"소속 / 직위　:　모바일 사업팀 / 팀장\n" +
											"전 화 번 호　:　02-0000-0001\n" +
											"\n" +
											"타. 고객센터 안내\n" +
											"현재 회사는 고객의 민원사항의 처리를 위한 고객센터를 직접 운영 처리하고 있습니다. 회사는 고객의 민원사항 처리를 위해 필요한 범위 내에서 정보를 제공할 수 있습니다. 또한 개인정보 보호의 안전을 기하기 위하여 서비스 제공자의 개인정보보호 관련 지시엄수, 개인정보에 관한 비밀유지, 제 3자 제공의 금지 및 사고시의 책임부담 등을 명확히 규정하고 당해 계약내용을 서면 및 전자적으로 보관하고 있습니다.\n" +
											"현재 고객센터의 운영현황과 연락처는 다음과 같습니다.\n" +
											"- 근무시간 : 평일 09:30~18:00 (토요일 및 일요일, 공휴일은 휴무)\n" +
											"- 전화번호 : 02-0000-0002\n" +
											"- 팩스 : 02-0000-0003\n" +
											"- 등기우편 : 서울 예시구 예시동 1 예시빌딩2층 예시컴퍼니㈜앞\n" +
											"그 외 개인정보에 관한 상담이 필요한 경우에는 한국정보보호진흥원(KISA)에서 운영하는 개인정보 침해신고센터 (전화 : 1336)으로 문의하실 수 있습니다.\n" +
											"\n" +
											"파. 고지의 의무\n" +
											"현 개인정보취급방침의 내용 추가, 삭제 및 수정이 있을 시에는 개정 최소 7일전부터 홈페이지의 '공지사항'을 통해 고지할 것입니다.\n" +
											"공고일자 : 2014년 01월 01일\n" +
											"시행일자 : 2014년 01월 01일";
									alertuser("개인정보취급방침", strTT);
								}
							});
						} else {
							// Later taps reuse the stored index, so the page keeps any state it
							// had.
							animator.setDisplayedChild(callcenter);
						}

					}
				});

		// A second way to reach tab 1, with the same steps as the tab1 handler; tapping while tab
		// 1 is current does nothing. Unlike the personal-list button, it pushes the page being
		// left without checking whether that page's list loaded.
		shop.setOnClickListener(new View.OnClickListener() { // 만화책 구매 button
					@Override
					public void onClick(View v) {
						newtab.setVisibility(newtab.GONE);
						if (tablocation != 1) {
							if (tablocation == 2) {
								tab1.setImageResource(R.drawable.comic_tab1_on);
								tab2.setImageResource(R.drawable.comic_tab2_off);
							}

							else if (tablocation == 3) {
								tab1.setImageResource(R.drawable.comic_tab1_on);
								tab3.setImageResource(R.drawable.comic_tab3_off);
							}

							else if (tablocation == 4) {
								tab1.setImageResource(R.drawable.comic_tab1_on);
								tab4.setImageResource(R.drawable.comic_tab4_off);
							}

							else if (tablocation == 5) {
								tab1.setImageResource(R.drawable.comic_tab1_on);
								tab5.setImageResource(R.drawable.comic_tab5_off);
							}

							if (tablocation != 8) {
								stack.push(tablocation);
								if (stack.size() == 6) {
									stack.removeElementAt(0);
								}
								if (newtablocation != 0) {
									newstack.push(newtablocation);
								}
								newtablocation = 0;
								if (newstack.size() == 6) {
									newstack.removeElementAt(0);
								}
							}
							tablocation = 1;
							bannershow = false;
							// Page 0 is redisplayed only when its list has content; if the startup
							// worker removed page 0, check() stays false and the current page is
							// left showing.
							if (disps[0].check()) {
								animator.setDisplayedChild(disps[0].displayednum);
								disps[0].setlist();
							}
						}
					}
				});

		// Opens the pay screen with startActivity, so it returns no result, and neither
		// tablocation nor history changes.
		pointshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Comic_RevisedContent.this,
						Comic_Pay.class);
				startActivity(intent);
				bannershow = false;
			}
		});

		// The back key while this dialog shows cancels it and finishes the activity;
		// setCanceledOnTouchOutside(false) keeps taps outside it from doing the same.
		dialog = new ProgressDialog(this);
		dialog.setTitle("Loading Image......");
		dialog.setMessage("이미지를 로딩 중입니다.");
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setCanceledOnTouchOutside(false);

		// Page 0 is created before any handler can run, so it lands at index 0 of the empty
		// animator with category 0; the startup worker waits for its loader.
		View view = inflater.inflate(R.layout.comic_animatoritem, null);
		disps[0] = new Comic_ListDisp(Comic_RevisedContent.this, view,
				animator.getChildCount(), getWindowManager()
						.getDefaultDisplay().getWidth(), 0,
				Comic_RevisedContent.this, dialog);
		animator.addView(view);
		tablocation = 1;

		// Switches to tab 1. Every branch lights tab1 and darkens the tab being left; a tap while
		// tab 1 is current does nothing at all.
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation != 1) {
					if (tablocation == 2) {
						tab1.setImageResource(R.drawable.comic_tab1_on);
						tab2.setImageResource(R.drawable.comic_tab2_off);
					}

					else if (tablocation == 3) {
						tab1.setImageResource(R.drawable.comic_tab1_on);
						tab3.setImageResource(R.drawable.comic_tab3_off);
					}

					else if (tablocation == 4) {
						tab1.setImageResource(R.drawable.comic_tab1_on);
						tab4.setImageResource(R.drawable.comic_tab4_off);
					}

					else if (tablocation == 5) {
						tab1.setImageResource(R.drawable.comic_tab1_on);
						tab5.setImageResource(R.drawable.comic_tab5_off);
						if (newtablocation == 1) {
							newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
						} else if (newtablocation == 2) {
							newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
						}
					} else if (tablocation == 8) {
						tab1.setImageResource(R.drawable.comic_tab1_on);
						tab2.setImageResource(R.drawable.comic_tab2_off);
						tab3.setImageResource(R.drawable.comic_tab3_off);
						tab4.setImageResource(R.drawable.comic_tab4_off);
						tab5.setImageResource(R.drawable.comic_tab5_off);
						middle.setVisibility(middle.GONE);
					}

					// Code 8 is never pushed, so back from a tab never returns to the personal
					// list or the customer centre.
					if (tablocation != 8) {
						stack.push(tablocation);
						if (stack.size() == 6) {
							stack.removeElementAt(0);
						}
						if (newtablocation != 0) {
							newstack.push(newtablocation);
						}
						newtablocation = 0;
						if (newstack.size() == 6) {
							newstack.removeElementAt(0);
						}
					}
					tablocation = 1;
					bannershow = false;
					if (disps[0].check()) {
						animator.setDisplayedChild(disps[0].displayednum);
						disps[0].setlist();
					}
				}
			}
		});

		// Switches to tab 2, building disps[1] on the first visit.
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation == 1) {
					tab2.setImageResource(R.drawable.comic_tab2_on);
					tab1.setImageResource(R.drawable.comic_tab1_off);
				} else if (tablocation == 2) {
					// Returning before any state change makes a repeat tap on the current tab a
					// no-op.
					return;
				}

				else if (tablocation == 3) {
					tab2.setImageResource(R.drawable.comic_tab2_on);
					tab3.setImageResource(R.drawable.comic_tab3_off);
				}

				else if (tablocation == 4) {
					tab2.setImageResource(R.drawable.comic_tab2_on);
					tab4.setImageResource(R.drawable.comic_tab4_off);
				}

				else if (tablocation == 5) {
					tab2.setImageResource(R.drawable.comic_tab2_on);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					if (newtablocation == 1) {
						newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
					} else if (newtablocation == 2) {
						newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
					}
				} else if (tablocation == 8) {
					tab1.setImageResource(R.drawable.comic_tab1_off);
					tab2.setImageResource(R.drawable.comic_tab2_on);
					tab3.setImageResource(R.drawable.comic_tab3_off);
					tab4.setImageResource(R.drawable.comic_tab4_off);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					middle.setVisibility(middle.GONE);
				}

				// Only a page with a loaded list is recorded. For tablocation 5 the check reads
				// disps[4], the sub-tab 1 list, even when sub-tab 2 is showing.
				if ((tablocation != 8) && (disps[tablocation - 1] != null)) {
					if (disps[tablocation - 1].check()) {
						if (disps[tablocation - 1].check()) {
							stack.push(tablocation);
							if (stack.size() == 6) {
								stack.removeElementAt(0);
							}
							if (newtablocation != 0) {
								newstack.push(newtablocation);
							}
							newtablocation = 0;
							if (newstack.size() == 6) {
								newstack.removeElementAt(0);
							}
						}
					}
				}

				tablocation = 2;
				bannershow = false;

				// First visit: the page is appended at the next index and actionRunnable waits for
				// its loader and then shows it.
				if (disps[1] == null) {
					View actionview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[1] = new Comic_ListDisp(Comic_RevisedContent.this,
							actionview, animator.getChildCount(),
							getWindowManager().getDefaultDisplay().getWidth(),
							1, Comic_RevisedContent.this, dialog);
					animator.addView(actionview);
					dialog.show();
					thread = new Thread(actionRunnable);
					thread.start();
				} else {
					// Click handlers already run on the UI thread, so runOnUiThread executes the
					// block immediately and the dialog is shown and dismissed within this call.
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[1].displayednum);
							disps[1].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Switches to tab 3, building disps[2] on the first visit.
		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation == 1) {
					tab3.setImageResource(R.drawable.comic_tab3_on);
					tab1.setImageResource(R.drawable.comic_tab1_off);
				} else if (tablocation == 2) {
					tab3.setImageResource(R.drawable.comic_tab3_on);
					tab2.setImageResource(R.drawable.comic_tab2_off);
				} else if (tablocation == 3) {
					return;
				}

				else if (tablocation == 4) {
					tab3.setImageResource(R.drawable.comic_tab3_on);
					tab4.setImageResource(R.drawable.comic_tab4_off);
				}

				else if (tablocation == 5) {
					tab3.setImageResource(R.drawable.comic_tab3_on);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					if (newtablocation == 1) {
						newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
					} else if (newtablocation == 2) {
						newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
					}
				} else if (tablocation == 8) {
					tab1.setImageResource(R.drawable.comic_tab1_off);
					tab2.setImageResource(R.drawable.comic_tab2_off);
					tab3.setImageResource(R.drawable.comic_tab3_on);
					tab4.setImageResource(R.drawable.comic_tab4_off);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					middle.setVisibility(middle.GONE);
				}

				// tabMenuLocation repaints all five tab images with only tab 3 lit, whatever the
				// branch above did; that branch still decides whether the middle strip and the
				// sub-tab images change.
				tabMenuLocation(3, 0);
				// Unlike tab 2, the page being left is pushed whether or not its list loaded.
				if (tablocation != 8) {
					stack.push(tablocation);
					if (stack.size() == 6)
						stack.removeElementAt(0);
					if (newtablocation != 0)
						newstack.push(newtablocation);
					newtablocation = 0;
					if (newstack.size() == 6)
						newstack.removeElementAt(0);
				}

				tablocation = 3;
				bannershow = false;

				if (disps[2] == null) {
					View mobileview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[2] = new Comic_ListDisp(Comic_RevisedContent.this, mobileview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 2,
							Comic_RevisedContent.this, dialog);
					animator.addView(mobileview);
					dialog.show();
					thread = new Thread(mobileRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[2].displayednum);
							disps[2].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Switches to tab 4, building disps[3] on the first visit; the page being left is pushed
		// without checking its list.
		tab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation == 1) {
					tab4.setImageResource(R.drawable.comic_tab4_on);
					tab1.setImageResource(R.drawable.comic_tab1_off);
				} else if (tablocation == 2) {
					tab4.setImageResource(R.drawable.comic_tab4_on);
					tab2.setImageResource(R.drawable.comic_tab2_off);
				} else if (tablocation == 3) {
					tab4.setImageResource(R.drawable.comic_tab4_on);
					tab3.setImageResource(R.drawable.comic_tab3_off);
				} else if (tablocation == 4) {
					return;
				}

				else if (tablocation == 5) {
					tab4.setImageResource(R.drawable.comic_tab4_on);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					if (newtablocation == 1) {
						newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
					} else if (newtablocation == 2) {
						newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
					}
				} else if (tablocation == 8) {
					tab1.setImageResource(R.drawable.comic_tab1_off);
					tab2.setImageResource(R.drawable.comic_tab2_off);
					tab3.setImageResource(R.drawable.comic_tab3_off);
					tab4.setImageResource(R.drawable.comic_tab4_on);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					middle.setVisibility(middle.GONE);
				}

				if (tablocation != 8) {
					stack.push(tablocation);
					if (stack.size() == 6)
						stack.removeElementAt(0);
					if (newtablocation != 0)
						newstack.push(newtablocation);
					newtablocation = 0;
					if (newstack.size() == 6)
						newstack.removeElementAt(0);
				}

				tablocation = 4;
				bannershow = false;

				if (disps[3] == null) {
					View pointview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[3] = new Comic_ListDisp(Comic_RevisedContent.this, pointview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 3,
							Comic_RevisedContent.this, dialog);
					animator.addView(pointview);
					dialog.show();
					thread = new Thread(pointRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[3].displayednum);
							disps[3].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Switches to tab 5, which always lands on sub-tab 1 and its list in disps[4].
		tab5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation == 1) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab1.setImageResource(R.drawable.comic_tab1_off);
				} else if (tablocation == 2) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab2.setImageResource(R.drawable.comic_tab2_off);
				} else if (tablocation == 3) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab3.setImageResource(R.drawable.comic_tab3_off);
				} else if (tablocation == 4) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab4.setImageResource(R.drawable.comic_tab4_off);
				} else if (tablocation == 5) {
					return;
				}

				else if (tablocation == 8) {
					tab1.setImageResource(R.drawable.comic_tab1_off);
					tab2.setImageResource(R.drawable.comic_tab2_off);
					tab3.setImageResource(R.drawable.comic_tab3_off);
					tab4.setImageResource(R.drawable.comic_tab4_off);
					tab5.setImageResource(R.drawable.comic_tab5_on);
					middle.setVisibility(middle.GONE);
				}

				// Repaints every tab image with only tab 5 lit, as in the tab3 handler.
				tabMenuLocation(5, 0);
				if (tablocation != 8) {
					stack.push(tablocation);
					if (stack.size() == 6)
						stack.removeElementAt(0);
					if (newtablocation != 0)
						newstack.push(newtablocation);
					newtablocation = 0;
					if (newstack.size() == 6)
						newstack.removeElementAt(0);
				}

				tablocation = 5;
				// Set after the history push, so the sub-tab being left has already gone onto
				// newstack before sub-tab 1 is selected.
				newtablocation = 1;
				bannershow = false;

				if (disps[4] == null) {
					View pointview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[4] = new Comic_ListDisp(Comic_RevisedContent.this, pointview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 4,
							Comic_RevisedContent.this, dialog);
					animator.addView(pointview);
					dialog.show();
					thread = new Thread(lastRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[4].displayednum);
							disps[4].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Selects sub-tab 1 of tab 5. Example: leaving sub-tab 2 pushes 5 onto stack and 2 onto
		// newstack before newtablocation becomes 1, so a later back press restores 2 from
		// newstack.
		newtab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation == 1) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab1.setImageResource(R.drawable.comic_tab1_off);
				} else if (tablocation == 2) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab2.setImageResource(R.drawable.comic_tab2_off);
				} else if (tablocation == 3) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab3.setImageResource(R.drawable.comic_tab3_off);
				} else if (tablocation == 4) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab4.setImageResource(R.drawable.comic_tab4_off);
				} else if (tablocation == 5) {
					if (newtablocation == 1) {
						return;
					} else if (newtablocation == 2) {
						newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
					}
				} else if (tablocation == 7 || tablocation == 8) {
					tab1.setImageResource(R.drawable.comic_tab1_off);
					tab2.setImageResource(R.drawable.comic_tab2_off);
					tab3.setImageResource(R.drawable.comic_tab3_off);
					tab4.setImageResource(R.drawable.comic_tab4_off);
					tab5.setImageResource(R.drawable.comic_tab5_on);
					middle.setVisibility(middle.GONE);
				}

				if (tablocation != 8) {
					stack.push(tablocation);
					if (stack.size() == 6) {
						stack.removeElementAt(0);
					}
					if (newtablocation != 0) {
						newstack.push(newtablocation);
					}
					newtablocation = 0;
					if (newstack.size() == 6) {
						newstack.removeElementAt(0);
					}
				}

				tablocation = 5;
				newtablocation = 1;
				bannershow = false;

				if (disps[4] == null) {
					View pointview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[4] = new Comic_ListDisp(Comic_RevisedContent.this, pointview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 4,
							Comic_RevisedContent.this, dialog);
					animator.addView(pointview);
					dialog.show();
					thread = new Thread(lastRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[4].displayednum);
							disps[4].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Selects sub-tab 2 of tab 5, whose list lives in disps[6] with category 6.
		newtab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newtab.setVisibility(newtab.GONE);
				if (tablocation == 1) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab1.setImageResource(R.drawable.comic_tab1_off);
				} else if (tablocation == 2) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab2.setImageResource(R.drawable.comic_tab2_off);
				} else if (tablocation == 3) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab3.setImageResource(R.drawable.comic_tab3_off);
				} else if (tablocation == 4) {
					tab5.setImageResource(R.drawable.comic_tab5_on);
					tab4.setImageResource(R.drawable.comic_tab4_off);
				} else if (tablocation == 5) {
					if (newtablocation == 1) {
						newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
					} else if (newtablocation == 2) {
						return;
					}
				} else if (tablocation == 7 || tablocation == 8) {
					tab1.setImageResource(R.drawable.comic_tab1_off);
					tab2.setImageResource(R.drawable.comic_tab2_off);
					tab3.setImageResource(R.drawable.comic_tab3_off);
					tab4.setImageResource(R.drawable.comic_tab4_off);
					tab5.setImageResource(R.drawable.comic_tab5_off);
					middle.setVisibility(middle.GONE);
				}

				// Both 7 and 8 are kept out of history here, while newtab1 excludes only 8.
				if (tablocation != 7 && tablocation != 8) {
					stack.push(tablocation);
					if (stack.size() == 6) {
						stack.removeElementAt(0);
					}
					if (newtablocation != 0) {
						newstack.push(newtablocation);
					}
					newtablocation = 0;
					if (newstack.size() == 6) {
						newstack.removeElementAt(0);
					}
				}

				tablocation = 5;
				newtablocation = 2;
				bannershow = false;

				// disps[6] may already exist because the adult button builds the same page; in
				// that case it is only redisplayed.
				if (disps[6] == null) {
					View pointview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[6] = new Comic_ListDisp(Comic_RevisedContent.this, pointview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 6,
							Comic_RevisedContent.this, dialog);
					animator.addView(pointview);
					dialog.show();
					thread = new Thread(adultonlyRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[6].displayednum);
							disps[6].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Shows the disps[6] page, the same one sub-tab 2 opens, without touching tab images,
		// tablocation or history; a back press afterwards acts on history as if this page had not
		// been opened.
		adult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (disps[6] == null) {
					View pointview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[6] = new Comic_ListDisp(Comic_RevisedContent.this, pointview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 6,
							Comic_RevisedContent.this, dialog);
					animator.addView(pointview);
					dialog.show();
					thread = new Thread(adultonlyRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[6].displayednum);
							disps[6].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});

		// Shows the disps[7] page with the same build-or-redisplay pattern; like the adult button
		// it leaves tab images, tablocation and history alone.
		BL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (disps[7] == null) {
					View pointview = inflater.inflate(
							R.layout.comic_animatoritem, null);
					disps[7] = new Comic_ListDisp(Comic_RevisedContent.this, pointview,
							animator.getChildCount(), getWindowManager()
									.getDefaultDisplay().getWidth(), 7,
							Comic_RevisedContent.this, dialog);
					animator.addView(pointview);
					dialog.show();
					thread = new Thread(BLRunnable);
					thread.start();
				} else {
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animator.setDisplayedChild(disps[7].displayednum);
							disps[7].setlist();
							dialog.dismiss();
						}
					});
				}
			}
		});
		// Covers startup until the startup worker dismisses the dialog once page 0 is ready.
		dialog.show();
		Handler handler = new Handler();

		// The Handler is bound to the main looper, so this runnable runs on the UI thread one
		// second after posting and only then starts the worker.
		handler.postDelayed(new Runnable() { // 1초 후 배너 스레드 시작
			@Override
			public void run() {
				bannerthread.start();
			}
		}, 1000L);
	}

 	/**
 	 * Runs when a screen started for a result comes back. Every existing list adapter is refreshed
 	 * first, then the int extra number picks a page to jump to: 1 to 5 are the tabs and 6 the
 	 * middle-strip page. Each branch repeats the click handlers' steps: update the images, push
 	 * the page being left, set tablocation, build or redisplay the page.
 	 */
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		// The refresh runs for every result, including request code 10 and a null data Intent,
 		// before the early returns below.
 		for(int i=0;i<8;i++)
 			if(disps[i]!=null)
 				disps[i].adapter.notifyDataSetChanged();
 		// The personal list is refreshed too, but no branch below switches to it.
 		if(mypoint!=null) mypoint.adapter.notifyDataSetChanged();
 		
 		int tabnumber;
 		// A null data Intent makes getIntExtra throw NullPointerException, caught here to return
 		// without switching; a missing extra gives 0, which matches no branch, so only the refresh
 		// happens.
 		if(requestCode!=10)
	 		try{tabnumber=data.getIntExtra("number",0);}
	 		catch(Exception e){return;}
	 	else return;
 		if(tabnumber==1)
 		{
 			if(tablocation==1) return;
 			else if(tablocation==2)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab3.setImageResource(R.drawable.comic_tab3_off);	
 			}
 			else if(tablocation==4)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab4.setImageResource(R.drawable.comic_tab4_off);
 			}
 			else if(tablocation==5)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 			// Tab 6 and the pages outside the tab bar (8) have no branch above: every tab is reset
 			// and the middle strip of tab 6 is hidden.
 			else if(tablocation==6 || tablocation==8) {tabMenuLocation(1, 0); middle.setVisibility(LinearLayout.GONE);}
 			
 			// Page 0 is shown before the history push, but the push still records the old
 			// tablocation because tablocation is only reassigned on the following line.
 			if(disps[0].check()){animator.setDisplayedChild(disps[0].displayednum); disps[0].setlist();}
 			// Same rule as the personal-list button: the page being left is recorded only when it
 			// is not code 8 and its list object exists and has content.
 			if(tablocation!=8 && disps[tablocation-1]!=null && disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=1;
 		}
 		else if(tabnumber==2)
 		{
 			if(tablocation==1)
 			{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);
 			}
 			else if(tablocation==2) return;
 			else if(tablocation==3)
 		 	{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab3.setImageResource(R.drawable.comic_tab3_off);	
 		 	}
 		 	else if(tablocation==4)
 		 	{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab4.setImageResource(R.drawable.comic_tab4_off);
 		 	}
 			else if(tablocation==5)
 			{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 			else if(tablocation==6 || tablocation==8) {tabMenuLocation(2, 0); middle.setVisibility(LinearLayout.GONE);}
 			
 			// Unlike the tab2 click, a revisit here switches directly without showing the progress
 			// dialog.
 			if(disps[1]==null)
 			{
 	        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 	        	disps[1]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 1, this, dialog);
 	        	this.animator.addView(view);
 	        	
 	        	dialog.show();
 	        	thread=new Thread(actionRunnable);
 	        	thread.start();
 			}
 			else
 			{
 				animator.setDisplayedChild(disps[1].displayednum);
 				disps[1].setlist();
 			}
 			if(tablocation!=8 && disps[tablocation-1]!=null && disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=2;
 		}
 		else if(tabnumber==3)
 		{
 			if(tablocation==1)
 			{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);	
 			}
 			else if(tablocation==2)
 			{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3) return;
 			else if(tablocation==4)
 		 	{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab4.setImageResource(R.drawable.comic_tab4_off);
 		 	}
 			else if(tablocation==5)
 			{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 			else if(tablocation==6 || tablocation==8) {tabMenuLocation(3, 0); middle.setVisibility(LinearLayout.GONE);}
			
			if(disps[2]==null)
 			{
 		        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[2]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 2, this, dialog);
 		        	this.animator.addView(view);
 		        	
 		        	dialog.show();
 		        	thread=new Thread(mobileRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				animator.setDisplayedChild(disps[2].displayednum);
 				disps[2].setlist();
 			}
 			if(tablocation!=8 && disps[tablocation-1]!=null && disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
			tablocation=3;
		}
		else if(tabnumber==4)
 		{
 			if(tablocation==1)
 			{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);
 			}
 			else if(tablocation==2)
 			{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3)
 	 		{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab3.setImageResource(R.drawable.comic_tab3_off);
 	 		}
 			else if(tablocation==4) return;
 			else if(tablocation==5)
 			{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 			else if(tablocation==6 || tablocation==8) {tabMenuLocation(4, 0); middle.setVisibility(LinearLayout.GONE);}
 				
 			// In numbers 4 to 6 the push comes before the page is built, in 1 to 3 after; either
 			// way it records the page being left, because tablocation has not changed yet.
 			if(tablocation!=8 && disps[tablocation-1]!=null && disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=4;
 			if(disps[3]==null)
 			{
 		        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[3]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 3, this, dialog);
 		        	this.animator.addView(view);

 		        	dialog.show();
 		        	thread=new Thread(pointRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				dialog.show();
 				runOnUiThread(new Runnable(){public void run(){
 					animator.setDisplayedChild(disps[3].displayednum);
 					disps[3].setlist();
 					dialog.dismiss();
 	 				}});
 			}
		}
		else if(tabnumber==5)
 		{
 			if(tablocation==1)
 			{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);
 			}
 			else if(tablocation==2)
 			{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3)
 	 		{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 	 	 		tab3.setImageResource(R.drawable.comic_tab3_off);
 	 		}
 			else if(tablocation==4)
 	 		{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 	 	 		tab4.setImageResource(R.drawable.comic_tab4_off);
 	 		}
 			else if(tablocation==5) return;
 			else if(tablocation==6 || tablocation==8) {tabMenuLocation(5, 0); middle.setVisibility(LinearLayout.GONE);}
 			
 			if(tablocation!=8 && disps[tablocation-1]!=null && disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=5;
 			// Like the tab5 click, a jump to tab 5 always selects sub-tab 1.
 			newtablocation=1;
 			if(disps[4]==null)
 			{
 		        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[4]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 4, this, dialog);
 		        	this.animator.addView(view);

 		        	dialog.show();
 		        	thread=new Thread(lastRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				dialog.show();
 				runOnUiThread(new Runnable(){public void run(){
					animator.setDisplayedChild(disps[4].displayednum);
					disps[4].setlist();
					dialog.dismiss();
 				}});
 			}
 		}
 		else if(tabnumber==6)
 		{
 			// Tab 6 has no image of its own, so only the tab being left is darkened and none is
 			// lit; coming from code 8 no image changes.
 			if(tablocation==1) tab1.setImageResource(R.drawable.comic_tab1_off);
 			else if(tablocation==2) tab2.setImageResource(R.drawable.comic_tab2_off);
 			else if(tablocation==3) tab3.setImageResource(R.drawable.comic_tab3_off);
 			else if(tablocation==4) tab4.setImageResource(R.drawable.comic_tab4_off);
 			else if(tablocation==5) {tab5.setImageResource(R.drawable.comic_tab5_off); if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off); else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);}
 			
 			// The middle strip is shown only while the tab-6 page is current.
 			middle.setVisibility(LinearLayout.VISIBLE);

 			if(tablocation!=8 && disps[tablocation-1]!=null && disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=6;
 			
 			// The tab-6 page uses category 5 and adultRunnable; it is built either here or from
 			// the back key.
 			if(disps[5]==null)
 			{
 				View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[5]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 5, this, dialog);
 		        	this.animator.addView(view);

 		        	dialog.show();
 		        	thread=new Thread(adultRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				dialog.show();
 				runOnUiThread(new Runnable(){public void run(){
 					animator.setDisplayedChild(disps[5].displayednum);
 					disps[5].setlist();
 					dialog.dismiss();
 	 				}});
 			}
 		}
 			
 	}
 	
 	@Override
 	protected void onDestroy()
 	{
 		super.onDestroy();
 	}

    /**
     * The banner rotation is paused while the activity is not in the foreground and resumed in
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(rotationAd!=null) {
            rotationAd.pause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(rotationAd!=null) {
            rotationAd.resume();
        }
    }
    /**
     * Pops the last page left and switches back to it without pushing anything, so repeated
     * presses walk the history down; an empty history finishes the activity. Code 8 is never in
     * history, so back from the personal list or customer centre returns to the tab recorded
     * before it.
     */
    @Override
    public void onBackPressed() {

        if(stack.isEmpty()){
            finish();

        }else{
            int number = stack.pop();
            // Tab 1 uses disps[0], created in onCreate, so this branch never builds a page; it is
            // only redisplayed when its list has content.
            if(number==1){
                if(tablocation!=1){
                    if(tablocation==2){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab2.setImageResource(R.drawable.comic_tab2_off);
                    }else if(tablocation==3){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab3.setImageResource(R.drawable.comic_tab3_off);
                    }else if(tablocation==4){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab4.setImageResource(R.drawable.comic_tab4_off);
                    }else if(tablocation==5){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab5.setImageResource(R.drawable.comic_tab5_off);
                    }else if(tablocation==6){
                        // tab 6 has no image of its own: every tab is reset and its middle strip hidden
                        tabMenuLocation(1, 0);
                        middle.setVisibility(View.GONE);
                    }
                    tablocation=1;
                    if(disps[0].check()){
                        animator.setDisplayedChild(disps[0].displayednum);
                        disps[0].setlist();
                    }
                }
            }else if(number==2){
                if(tablocation==1){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    // Returning here still consumes the popped entry, so the next press pops the
                    // one below it.
                    return;
                }else if(tablocation==3){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }else if(tablocation==6){
                    tabMenuLocation(2, 0);
                    middle.setVisibility(View.GONE);
                }

                // Set before the page is built or shown, so the loading worker and this method
                // agree on the current tab.
                tablocation=2;
                if(disps[1]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[1] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),1,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(actionRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[1].displayednum);
                            disps[1].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }else if(number==3){
                if(tablocation==1){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    return;
                }else if(tablocation==4){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }else if(tablocation==6){
                    tabMenuLocation(3, 0);
                    middle.setVisibility(View.GONE);
                }

                tablocation=3;
                if(disps[2]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[2] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),2,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(mobileRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[2].displayednum);
                            disps[2].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }else if(number==4){
                if(tablocation==1){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    return;
                }else if(tablocation==5){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }else if(tablocation==6){
                    tabMenuLocation(4, 0);
                    middle.setVisibility(View.GONE);
                }
                tablocation=4;
                if(disps[3]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[3] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),3,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(pointRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[3].displayednum);
                            disps[3].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }else if(number==5){
                // This pop happens before the tablocation check, so newstack shrinks even when tab
                // 5 is already showing. The popped entry is the sub-tab that was left, restored here.
                newtablocation = newstack.pop();
                // The sub-tab strip is hidden whenever history returns to tab 5.
                newtab.setVisibility(View.GONE);


                // Lit before the branch so the image is on even when tablocation is already 5 and
                // the method returns early.
                tab5.setImageResource(R.drawable.comic_tab5_on);

                if(tablocation==1){
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    // Already on tab 5: only newtablocation changed above, and the page on screen
                    // stays as it is.
                    return;
                }else if(tablocation==6){
                    middle.setVisibility(View.GONE);
                }

                tab5.setImageResource(R.drawable.comic_tab5_on);
                tablocation=5;
                // Reopens disps[4], the sub-tab 1 list, whichever sub-tab value was restored from
                // newstack.
                if(disps[4]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[4] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),4,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(lastRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[4].displayednum);
                            disps[4].setlist();
                            dialog.dismiss();
                        }
                    });
                }


            }else if(number==6){
                // Returning to the tab-6 page: the current tab image goes off and the middle strip
                // reappears.
                if(tablocation==1){
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }
                middle.setVisibility(View.VISIBLE);
                tablocation=6;
                if(disps[5]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[5] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),5,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(adultRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[5].displayednum);
                            disps[5].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen shortcut that
     * relaunches this activity with the app's name and icon; duplicate set to false asks the
     * launcher not to add a second copy.
     */
    public void makeshort(){
        Intent cts = new Intent(Intent.ACTION_MAIN);
        cts.setClassName(this,getClass().getName());
        Intent.ShortcutIconResource siRec = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, cts);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, siRec);
        intent.putExtra("duplicate", false);
        sendBroadcast(intent);

    }
    /**
     * Returns the line number that TelephonyManager reports for the SIM, with null turned into an
     * empty string and the +82 country code turned into a leading 0. Reading it needs phone-state
     * permission. The connectivity lookups below do not change the returned value.
     */
    public String urGetPhone(){
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String strPno = tm.getLine1Number();
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(strPno==null){
            strPno="";
        }
        // Replace the +82 country code with a leading 0
        if (strPno.indexOf("+82")>=0)
        {
            // substring(3) drops the first three characters, which are +82 only when that code
            // starts the string; for example +821012345678 becomes 01012345678.
            strPno = "0" + strPno.substring(3);
            strPno = String.format("%s", strPno);
        }
        strPno.equals("");
        if(mobile!=null){
            mobile.isAvailable();
        }

        return strPno;
    }
    /**
     * Darkens all five tab images, then lights the one numbered i_menu; any value outside 1 to 5,
     * such as 6, leaves them all dark.
     */
    public void tabMenuLocation(int i_menu, int i_submenu){
        tab1.setImageResource(R.drawable.comic_tab1_off);
        tab2.setImageResource(R.drawable.comic_tab2_off);
        tab3.setImageResource(R.drawable.comic_tab3_off);
        tab4.setImageResource(R.drawable.comic_tab4_off);
        tab5.setImageResource(R.drawable.comic_tab5_off);
        switch(i_menu){
            case 1:
                tab1.setImageResource(R.drawable.comic_tab1_on);
                break;
            case 2:
                tab2.setImageResource(R.drawable.comic_tab2_on);
                break;
            case 3:
                tab3.setImageResource(R.drawable.comic_tab3_on);
                break;
            case 4:
                tab4.setImageResource(R.drawable.comic_tab4_on);
                break;
            case 5:
                tab5.setImageResource(R.drawable.comic_tab5_on);
                break;
        }
    }
    /**
     * Shows a titled message with one confirm button that closes the dialog; the customer-centre
     * page uses it for both policy texts.
     */
    public void alertuser(String title, String Message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(Message);
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                    int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();

    }
}
