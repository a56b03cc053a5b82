/*
 * Runs the terms screen shown before Intro. onCreate calls httpGetAD, whose background thread
 * posts the package name, parses the '^'-separated reply into BasicInfo and Constants, and sends
 * the main-thread handler 1 (go to Intro) or 2 (show the WebView). For 2, ur_initUI loads either
 * the terms page or the DNA page, each through urHttpSetting, which exposes urWebViewCommunication
 * to the page as appweb. Page scripts then drive the activity through that bridge: storing the
 * agreement with setPV, registering push and install, showing dialogs, and leaving via
 * startFirstActivity. BasicInfo.DNA_AGREE_VIEW, set once from the reply, picks the branch at each
 * of these points.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.tortevia.lib.Constants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.EncodingUtils;

public class IntroTerms extends Activity {
    
    /**
     * Defaults until ur_initUI overwrites them. urHttpSite and urHttpSite_pno call the urGet
     * methods directly rather than reading these fields, and httplog reads only g_telecom.
     */
    String g_phone = "9993337777";
    String g_deviceid = "UNKNOW";
    String g_telecom = "KTF";
    String g_package = "";
    String g_weburl = "";
    
    /**
     * Replaced by the default display size in ur_initUI.
     */
    int m_displayWidth = 480;
    int m_displayHeight = 720;
    /**
     * Set by httpRegInstall and httpRegGcm, falling back to BasicInfo values when the page passes
     * an empty string.
     */
    String m_agentkey = "";
    String m_gcmId = "";
    
    /**
     * Sent as the agree field in both terms requests. It stays "0" unless httpGetAD loads the
     * stored iterms_agree value, which getPV also defaults to "0".
     */
    String agree = "0";
    
    WebView it_wv;
    ProgressBar it_pb;
    FrameLayout it_fl;
    
    
    /**
     * Besides being request targets, the hosts of these two URLs are the only ones myWebViewClient
     * keeps inside the WebView.
     */
    private String URL_INTROTERMS = "http://terms.example/introterm/introterms1.asp";
    private String URL_DNA = "http://affiliate.example/affiliate/skp/main.asp";
    
    /**
     * Moves control from httpGetAD's worker thread back to the main thread, because views may only
     * be touched there. Message 1 leaves for Intro; message 2 shows the progress bar and builds
     * the page.
     */
    private Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			if (msg.what == 1) {
				startFirstActivity();
			} else if(msg.what == 2) {
				it_pb.setVisibility(View.VISIBLE);
				ur_initUI();
			}
		} 
    };
    
    
    
	/**
	 * Static reference to the most recently constructed instance, set in the constructor so
	 * Instance() can reach the activity. Each new instance replaces it, and it is not cleared when
	 * one finishes.
	 */
	private static IntroTerms myF;
	public IntroTerms() { myF = this; }
	public static IntroTerms Instance() { return myF; }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.introterms);

    	it_pb = (ProgressBar)findViewById(R.id.introterms_pb);
    	it_wv = (WebView)findViewById(R.id.introterms_wv);
    	
    	// The intro drawable shows as the background while the reply is awaited; urHttpSetting
    	// later turns the background white.
    	it_wv.setBackgroundColor(Color.TRANSPARENT);
    	it_wv.setBackgroundResource(R.drawable.intro);
    	it_pb.setVisibility(View.INVISIBLE);
    	
    	// Nothing else is shown until the handler receives 1 or 2.
    	httpGetAD();
    }
    
    
    
    /**
     * Left empty, so an intent delivered to a running instance changes nothing.
     */
    @Override
	protected void onNewIntent(Intent intent) {
		
	}



	/**
	 * Finishing after starting Intro removes this screen from the back stack, so Back from Intro
	 * does not return here.
	 */
	public void startFirstActivity() {
    	Intent intent = new Intent(this, Intro.class);
    	startActivity(intent);
    	finish();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Back first walks the WebView history; with none left, it asks for confirmation before
	 * finishing.
	 */
	public void onBackPressed() {
		if (it_wv.canGoBack()) {
			it_wv.goBack();
			
			// When DNA_AGREE_VIEW ends in D, a Back press that stepped back in history also leaves
			// for Intro.
			if (BasicInfo.DNA_AGREE_VIEW.endsWith("D")) {
				startFirstActivity();
			}
		} else {
			AlertDialog.Builder bid = new AlertDialog.Builder(this);
			bid.setTitle("종료");
			bid.setMessage("종료하시겠습니까?");
			
			bid.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}
			);
			
			// A null listener makes this button just close the dialog.
			bid.setNegativeButton("취소", null);
			
			bid.show();
		}
	}
	
    
    /**
     * Runs on the UI thread from handler message 2. Mode D posts to URL_DNA. Every other mode that
     * reaches here posts to the terms page: A, or an unlisted value whose stored agreement is not
     * Y.
     */
    public void ur_initUI() {
    	g_phone = urGetPhone();
    	g_deviceid = urGetDeviceID();
    	g_telecom = urGetTelecom();
    	
    	m_displayWidth = super.getWindowManager().getDefaultDisplay().getWidth();
		m_displayHeight = super.getWindowManager().getDefaultDisplay().getHeight();
    	
    	if (BasicInfo.DNA_AGREE_VIEW.equals("D")) {
			urHttpSiteDna();
    	} else {
    		urHttpSite(URL_INTROTERMS, "1");
    	}
    }
    
    
    
    public void urHideIME() {
    	
    }

    public void alertuser(String title, String Message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(title);
        alert.setMessage(Message);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
    
    private void alert(String message) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
                .setMessage(message).setPositiveButton(android.R.string.ok, null)
                .create().show();
    }
    
    /**
     * The MOVE button loads url with a plain GET through urHttpSite(String); this dialog has no
     * cancel button.
     */
    public void alertuserurl(String title, String Message, final String url) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	
    	alert.setTitle(title);
    	alert.setMessage(Message);
    	
    	alert.setPositiveButton("MOVE", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			urHttpSite(url);
    		}
    		});
    	alert.show();
    }
    
    /**
     * Same as alertuserurl, but with a CANCEL button that only closes the dialog.
     */
    public void alertuserurlok(String title, String Message, final String url) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	
    	alert.setTitle(title);
    	alert.setMessage(Message);
    	
    	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			urHttpSite(url);
    		}
    		});
    	alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    		}
    		});
    	
    	alert.show();
    }
    
    /**
     * Normalises the line number so every caller gets a non-empty string. A null or empty number
     * becomes a fixed fallback after the prefix step.
     */
    String urGetPhone() {
    	TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String strPno = telManager.getLine1Number();
		// No line number available on some devices
		if (strPno == null) {
			strPno = "";
		}
		// The prefix is searched anywhere but cut from the start: "+821012345678" becomes "0" +
		// "1012345678" = "01012345678".
		if (strPno.indexOf("+82") >= 0) {
			String newPhone = "0" + strPno.substring(3);
			strPno = String.format("%s", newPhone);
		}
		if (strPno.equals("")) {
			strPno = "8805557777";
		}
		return strPno;
    }
    
    String urGetDeviceID() {
    	TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return telManager.getDeviceId();
    }
    
    String urGetPackage() {
		return getPackageName();
    }
    
    /**
     * Returns the network operator's display name, which may be empty when no network is
     * registered.
     */
    String urGetTelecom() {
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
        String carrierName = tm.getNetworkOperatorName();  
        return carrierName;
    }
    
    /**
     * Resets the WebView through urHttpSetting, then POSTs the form body encoded as EUC-KR. Values
     * are inserted by format as they are, with no URL encoding.
     */
    public void urHttpSite(String strURL, String menutype) {
    	urHttpSetting();
    	
    	String postData = String.format("pno=%s&deviceid=%s&package=%s&telecom=%s&agree=%s&newdna=1", urGetPhone(), urGetDeviceID(), urGetPackage(), urGetTelecom(), agree);
    	it_wv.postUrl(strURL, EncodingUtils.getBytes(postData, "euc-kr"));
    }
    
    /**
     * DNA mode sends only a fixed cacode and the package name, with no phone or device data.
     */
    public void urHttpSiteDna() {
    	urHttpSetting();
    	
    	String postData = String.format("cacode=YOUR_CACODE&package=%s", urGetPackage());
    	it_wv.postUrl(URL_DNA, EncodingUtils.getBytes(postData, "euc-kr"));
    }
    
    /**
     * A plain GET with no form data; cookies are still cleared first by urHttpSetting.
     */
    public void urHttpSite(String strURL) {
    	urHttpSetting();
    	it_wv.loadUrl(strURL);
    }
    
    /**
     * Sends the same fields as urHttpSite(String, String), but appended to strURL as a query
     * string for a GET. strURL is expected to hold no query already, since a '?' is always added.
     */
    public void urHttpSite_pno(String strURL) {
    	urHttpSetting();
    	
    	String gourl;
    	gourl = String.format("%s?pno=%s&deviceid=%s&package=%s&telecom=%s&agree=%s&newdna=1", strURL, urGetPhone(), urGetDeviceID(), urGetPackage(), urGetTelecom(), agree);
    	it_wv.loadUrl(gourl);
    }
    
    /**
     * Called before every load, so each page starts with no cookies for any site, no cache, and a
     * fresh bridge and clients.
     */
    public void urHttpSetting() {
    	CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

    	// Re-fetched from the layout; the progress callback below writes to this field.
    	it_pb = (ProgressBar)findViewById(R.id.introterms_pb);
    	
    	it_wv.getSettings().setJavaScriptEnabled(true);
    	it_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	it_wv.setVerticalScrollbarOverlay(true);
    	it_wv.getSettings().setUseWideViewPort(true);

    	it_wv.setBackgroundColor(Color.WHITE);
    	it_wv.getSettings().setPluginsEnabled(true);
    	
    	// Page JavaScript reaches the public methods of urWebViewCommunication as window.appweb.
    	it_wv.addJavascriptInterface(new urWebViewCommunication(), "appweb");
    	
    	it_wv.setWebViewClient(new myWebViewClient());
    	it_wv.setWebChromeClient(new WebChromeClient() {
    		public void onProgressChanged(WebView view, int newProgress) {
    			it_pb.setProgress(newProgress);
    		}
    	});
    }
    
    /**
     * shouldOverrideUrlLoading returns true in both branches, so the WebView never follows a link
     * on its own. Allowed hosts are loaded here, and the others go to an ACTION_VIEW intent.
     */
    private class myWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The appweb bridge is on this view, so only links to the hosts of the pages that the
			// app opens here stay in it; the others go to the browser.
			String host = Uri.parse(url).getHost();
			// A URL with no host, such as a mailto link, gives a null host and is handed to the
			// system.
			if (host != null && (host.equals(Uri.parse(URL_INTROTERMS).getHost()) || host.equals(Uri.parse(URL_DNA).getHost()))) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(IntroTerms.this, "error" + description, Toast.LENGTH_SHORT);
		}
		
		/**
		 * Hides the progress bar made visible by handler message 2 once any page finishes loading.
		 */
		public void onPageFinished(WebView view, String url) {
    		it_pb.setVisibility(View.INVISIBLE);
    		super.onPageFinished(view, url);
    	}
    }
    
    private class myWebViewLink2 extends WebViewClient {
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		view.loadUrl(url);
    		return true;
    	}
	}
    
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, so the result is true
	 * only when the lookup returns.
	 */
	boolean isAppInstalled(String strAppPackage) {
		PackageManager pkgMgr = getPackageManager();
		boolean bInstalled = false;
		
		try {
			pkgMgr.getPackageInfo(strAppPackage, PackageManager.GET_ACTIVITIES);
			bInstalled = true;
		} catch(PackageManager.NameNotFoundException e) {
			bInstalled = false;
		}
		
		return bInstalled;
	}
	
	public void sendUrlLink() {
		
	}
	
	public void sendUrlLinkParam(String i_url, String i_message, String i_appId, String i_appVer, String i_appName, String i_encoding) {
		
	}
	
	/**
	 * Blocking POST of phone, carrier, model and OS release. It returns the reply lines joined
	 * without separators, or "" on an I/O failure, so it cannot run on the main thread.
	 */
	public String httplog() {
		String linkUrl = "";
		try {
			URL url = new URL("http://terms.example/app/androidwaplinkmrd.asp");
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setDoInput(true);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			
			StringBuffer buffer = new StringBuffer();
			TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String phoneNumber = phoneManager.getLine1Number();
			// A leading '+' drops the first three characters and prepends "0", as urGetPhone does
			// for its prefix.
			if (phoneNumber.charAt(0) == '+') {
				phoneNumber = "0" + phoneNumber.substring(3);
			}
			buffer.append("phone").append("=").append(phoneNumber).append("&");
			buffer.append("telecom").append("=").append(g_telecom).append("&");
			buffer.append("model").append("=").append(Build.MODEL).append("&");
			buffer.append("version").append("=").append(Build.VERSION.RELEASE);
			
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "EUC-KR");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "EUC-KR");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			linkUrl = builder.toString();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return linkUrl;
	}

    
	/**
	 * Page scripts call these methods on a WebView background thread, not the UI thread. That is
	 * why getPhone and setMessage post their work to handler.
	 */
	public class urWebViewCommunication {
		
		urWebViewCommunication() {
			
		}
		
		public void appShowToast(String str) {
			Toast.makeText(IntroTerms.this, str, Toast.LENGTH_SHORT).show();
		}
		
		public void appReload() {
			it_wv.reload();
		}
		
		public void appGoUrl(String url) {
			urHttpSite(url);
		}
		
		public void appGoUrlClear(String url) {
			urHttpSite(url);
			it_wv.clearHistory();
			it_wv.clearCache(true);
		}
		
		public void appGoUrl_pno(String url) {
			urHttpSite_pno(url);
		}
		
		public void appHideIME() {
			urHideIME();
		}
		
		/**
		 * Stores the page's choice under key. httpGetAD later reads iterms_agree from the same
		 * store, so a stored Y skips the terms next time when the mode is not N, A or D. In mode
		 * D, the phone number is then pushed back to the page.
		 */
		public void appTerms(String key, String str) {
			setPV(key, str);
			
			
			if (BasicInfo.DNA_AGREE_VIEW.equals("D")) {
				getPhone();
			}
    	}
		
		public void appClearHistory() {
			it_wv.clearHistory();
		}
		
		public void appAlert(String title, String message) {
			alertuser(title, message);
		}
		
		
		public void appRegGcm(String gcmId) {
			httpRegGcm(gcmId);
		}
		/**
		 * In mode D, install registration is skipped entirely; otherwise httpRegInstall also
		 * finishes this activity.
		 */
		public void appRegInstall(String agentKey) {
			if (BasicInfo.DNA_AGREE_VIEW.equals("D")) {
			} else {
				httpRegInstall(agentKey);
			}
		}
		
		public void appAlertMove(String title, String message, String httpmoveurl) {
			alertuserurl(title, message, httpmoveurl);
		}
		
		public void appAlertMoveOk(String title, String message, String httpmoveurl) {
			alertuserurlok(title, message, httpmoveurl);
		}
		
		public void appKaKaoLink() {
			sendUrlLink();
		}
		
		/**
		 * An empty i_url is replaced by the store page for this package, and getPackageName() is
		 * passed in place of the page's i_appId.
		 */
		public void appKakaoLinkParam(String i_url, String i_message, String i_appId, String i_appVer, String i_appName, String i_encoding) {
			String s;
			if(i_url.equals("")){
				s = "https://play.google.com/store/apps/details?id=" + getPackageName();
			}
			else{
				s = i_url;
			}
			
			sendUrlLinkParam(s, i_message, getPackageName(), i_appVer, i_appName, i_encoding);
		}
		
		public void appBrowserOpen(String urls) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
			startActivity(i);
		}
		
		/**
		 * Finishes the activity on the main thread via handler, without going to Intro.
		 */
		public void setMessage(final String arg) {
			handler.post(new Runnable() {
				public void run() {
					finish();
				}
			});
		}
		
		public void appClose() {
			startFirstActivity();
		}
		
		/**
		 * Launches i_package if it is installed. Otherwise it opens i_downurl, or the market
		 * listing for i_package when i_downurl is empty. NEW_TASK starts the other app in its own
		 * task.
		 */
		public void appAction(String i_package, String i_downurl) {
			if (isAppInstalled(i_package)) {
				PackageManager pm = getPackageManager();
				Intent i = pm.getLaunchIntentForPackage(i_package);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} else {
				if (i_downurl.equals("")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + i_package));
					startActivity(i);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(i_downurl));
					startActivity(i);
				}
			}
		}
		
		/**
		 * Calls the page's SetNumber function with the normalised number, inserted between single
		 * quotes as it stands.
		 */
		public void getPhone() {
			handler.post(new Runnable() {
                public void run() {
                	it_wv.loadUrl("javascript:SetNumber('" + urGetPhone() + "')");
                	
                }
			});
		}
	}
	
	
	/**
	 * An empty gcmId falls back to BasicInfo.PROJECT_ID as the sender id. Registration is
	 * requested only when no id is stored yet, and the result is delivered asynchronously to the
	 * GCM service, not returned here.
	 */
	public void httpRegGcm(String gcmId) {
		if (gcmId.equals("")) {
			m_gcmId = BasicInfo.PROJECT_ID;
		} else {
			m_gcmId = gcmId;
		}
		
		// a device or build without push messaging registers nothing
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		} catch (UnsupportedOperationException | IllegalStateException e) {
			Log.i("intro", "no push messaging: " + e.getMessage());
			return;
		}
		String regId = GCMRegistrar.getRegistrationId(this);
		if ("".equals(regId)) {
			GCMRegistrar.register(this, m_gcmId);
		}
	}
	
	/**
	 * Posts the phone number, agent code and device id from a new thread, then reads and discards
	 * the reply. finish() runs at once, without waiting for the thread and without starting Intro.
	 */
	public void httpRegInstall(String agentKey) {
		if (agentKey.equals("")) {
			m_agentkey = BasicInfo.AGENTKEY;
		} else {
			m_agentkey = agentKey;
		}
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				StringBuilder serverData = new StringBuilder();
				if(urGetPhone() != "") {
					try {
						TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
						String phonenum = urGetPhone();
						String uid = manager.getDeviceId();
						URL url = new URL("http://terms.example/introterm/introterms3.asp");
						String sline = new String();
						String buffer = "pno=" + phonenum + "&agentcode=" + m_agentkey + "&uid=" + uid;
						
						HttpURLConnection connection = (HttpURLConnection)url.openConnection();
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						connection.setRequestProperty("Content-Length", "" + Integer.toString(buffer.getBytes().length));
						connection.setRequestProperty("Content-Language", "en-US");
						connection.setUseCaches(false);
						connection.setDoInput(true);
						connection.setDoOutput(true);
						
						DataOutputStream wr = new DataOutputStream (connection.getOutputStream());
						wr.writeBytes(buffer);
						wr.flush ();
						wr.close ();
						
						InputStreamReader tmp = new InputStreamReader(connection.getInputStream(), "EUC-KR");
						BufferedReader reader = new BufferedReader(tmp);
						while((sline = reader.readLine()) != null) {
							serverData.append(sline);
						}
						
						connection.disconnect();
					} catch(MalformedURLException e) {
						e.printStackTrace();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
		
		finish();
	}
	
	/**
	 * Values live in the INTROTERMS_PN preferences file; a missing key reads as "0", the same
	 * default as the agree field.
	 */
	String getPV(String key) {
		SharedPreferences prefs = getSharedPreferences("INTROTERMS_PN", MODE_PRIVATE);
		String result = prefs.getString(key, "0");
		return result;
	}
	
	void setPV(String key, String value) {
		SharedPreferences prefs = getSharedPreferences("INTROTERMS_PN", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		// commit writes synchronously and returns only after the value is stored.
		ed.commit();
	}
	
	
	/**
	 * The request runs on a new thread because Android rejects network access on the main thread.
	 * Empty replies, I/O failures and malformed replies all still send handler message 1, so the
	 * screen moves on.
	 */
	public void httpGetAD() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				StringBuilder serverData = new StringBuilder();
				if(getPackageName() != "") {
					try {
						URL url = new URL("http://terms.example/introterm/httpgetAD.asp");
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setDefaultUseCaches(false);
						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
						
						StringBuffer buffer = new StringBuffer();
						buffer.append("ffpackage").append("=").append(getPackageName());
						
						OutputStreamWriter outStream = new OutputStreamWriter(conn.getOutputStream(), "EUC-KR");
						PrintWriter writer = new PrintWriter(outStream);
						writer.write(buffer.toString());
						writer.flush();
						
						InputStreamReader tmp = new InputStreamReader(conn.getInputStream(), "EUC-KR");
						BufferedReader reader = new BufferedReader(tmp);
						
						String str;
						while((str = reader.readLine()) != null) {
							serverData.append(str);
						}
						
						// An empty reply, or one that cannot be read, goes on to Intro with the
						// settings as they stand, as mode N does.
						if ("".equals(serverData.toString())) {
							handler.sendEmptyMessage(1);
						} else {
							// Reply fields are separated by '^'
							String[] szTemp = serverData.toString().split("\\^");
							
							// The reply needs at least nine fields: 0 is the mode, 1 the banner
							// delay, 3 a count that is tripled, 4 and 7 ad keys kept from
							// BasicInfo when empty, and 8 a hide time. Example:
							// "A^5^x^2^^x^x^^3000" gives mode A, delay 5, count 6 and hide 3000.
							// split drops trailing empty fields, so an empty index 8 counts as too
							// short and is caught below.
							BasicInfo.DNA_AGREE_VIEW = szTemp[0];
							BasicInfo.BANNER_DELAY = Integer.parseInt(szTemp[1]);
							BasicInfo.BANNER_COUNT = Integer.parseInt(szTemp[3]) * 3;
							
							
							if (!szTemp[4].equals("")) {
								BasicInfo.AD_ADMIXER = szTemp[4];
							}
							
							if (!szTemp[7].equals("")) {
								BasicInfo.AD_ADLIB = szTemp[7];
							}
							
							BasicInfo.MYEVENT_NEXT_HIDE_MS = Integer.parseInt(szTemp[8]);
							
							// Copies the values into the Constants properties. When index 4 or 7
							// was empty, the earlier BasicInfo value is what gets written.
							Constants.setProperty("BANNER_DELAY", String.valueOf(BasicInfo.BANNER_DELAY));
							Constants.setProperty("BANNER_COUNT", String.valueOf(BasicInfo.BANNER_COUNT));
							Constants.setProperty("AD_ADMIXER", BasicInfo.AD_ADMIXER);
							Constants.setProperty("AD_ADLIB", BasicInfo.AD_ADLIB);
							Constants.setProperty("ADLIB_CNT", "12");
							Constants.setProperty("ADMIXER_CNT", "4");
							
							// N goes straight to Intro, and A and D always show the page. Any
							// other value consults the stored agreement; Y both leaves for Intro
							// and registers the install, which also finishes this activity.
							if (BasicInfo.DNA_AGREE_VIEW.equals("N")) {
								handler.sendEmptyMessage(1);
							} else if (BasicInfo.DNA_AGREE_VIEW.equals("A") || BasicInfo.DNA_AGREE_VIEW.equals("D")) {
								handler.sendEmptyMessage(2);
							} else {
								agree = getPV("iterms_agree");
								Log.i("intro", "intro agree=" + agree);
								if (agree.equals("Y")) {
									handler.sendEmptyMessage(1);
									httpRegInstall(BasicInfo.AGENTKEY);
								} else {
									handler.sendEmptyMessage(2);
								}
							}
						}
						
						conn.disconnect();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}
		});
		thread.start();
	}
	
	View.OnClickListener mListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		it_wv.clearHistory();
    		
    		v.getId();
    	}
    };
}
