/*
 * Shows an in-app payment page in a WebView and lets the page's JavaScript close the activity
 * through a bridge. The amount comes from the starting intent and goes into the page URL with the
 * package and phone taken from CUser. The bridge stores a result and closes, closes directly, or
 * shows an alert that closes on OK.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Comic_Pay extends Activity{
	WebView mWebView = null;
	public String m_strResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_pay);
		
		// The amount defaults to 1000 when the intent has no AMOUNT extra.
		int  amount = getIntent().getIntExtra("AMOUNT", 1000);

		mWebView = (WebView) findViewById(R.id.comic_pay_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		// Page script calls the bridge methods under the name TeleditApp.
		mWebView.addJavascriptInterface(new TeleditBridge(), "TeleditApp");
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		String strURL = getString(R.string.comic_pay_inapp_url) + "?AMOUNT=" + amount + "&PACKAGE=" + CUser.getPackage() + "&PHONE=" + CUser.getPhone();
		mWebView.loadUrl(strURL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps through the WebView history first and leaves the activity only when there is
	    // no earlier page.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
	    	mWebView.goBack(); 
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	public void alertuserexit(String title, String Message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle(title);
	    alert.setMessage(Message);
	    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss(); 
	        Comic_Pay.this.finish();
	      } 
	    });
	    alert.show();
	}
	
	public final class TeleditBridge {
		/**
		 * The value is kept in m_strResult before the activity closes.
		 */
		public void Result(String val) {
			m_strResult = val;
			finish();			
		}
		
		public void BestClose() {
			finish();			
		}

		public void appAlertExit(String title, String Message)
		{	
			alertuserexit(title, Message);
		}	
	}
	
	
}
