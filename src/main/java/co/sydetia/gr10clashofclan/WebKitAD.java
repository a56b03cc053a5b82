/*
 * Builds a web view that sits inside a fixed-height strip, laid out on a 480x800 design grid and
 * scaled to the real screen. Every constructor runs init. init sizes an outer AbsoluteLayout and
 * inflates a frame that holds a content area and a fullscreen container. It then sets up the
 * settings and both clients, and places the view in the content area. Callers add getLayout() to
 * their own hierarchy. Every link the page follows is handed to another app. The chrome client
 * swaps the page for a fullscreen custom view and back, and the two calls share mCustomView and
 * mCustomViewCallback.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

public class WebKitAD extends WebView
{
	static final   String           LOGTAG             = "HTML5WebView";
    private	       View             mCustomView;
    private 	   Context          mContext;
    private   Activity orgActivity;
    private		   MyWebChromeClient mWebChromeClient ;
    private AbsoluteLayout      mBrowserFrameLayout;
    private AbsoluteLayout      mContentView;
    private AbsoluteLayout      mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private  int globalRealWidth;
    private   int globalRealHeight;
    private   int globalWidth;
	private   int globalHeight;
	private   double globalRateW;
	private   double globalRateH;
	private   ProgressDialog    dialog;
	private String initUrl;

	private AbsoluteLayout mLayout;
	/**
	 * Top offset and height of the strip in design pixels. They are read only inside init, so
	 * changing them affects only views built afterwards.
	 */
	public static int DNAADY = 0;
	public static int DNAADH = 65;
	public static boolean isPlaying = false;

	/**
	 * The context must be an Activity, because it is cast and its window manager is read; any
	 * other context throws ClassCastException.
	 */
	private void init(Context context){

		mContext = context;

		Activity a = (Activity) mContext;
		orgActivity = (Activity) mContext;

		globalRealWidth = orgActivity.getWindowManager().getDefaultDisplay().getWidth();
		globalRealHeight = orgActivity.getWindowManager().getDefaultDisplay().getHeight();

		// Layout is designed for 480x800 and scaled to the real screen size
		globalWidth = 480;
		globalHeight = 800;

		// Factors from design pixels to real pixels; for example, a 720x1280 screen gives 1.5 and
		// 1.6.
		globalRateW = globalRealWidth / (double) globalWidth;
		globalRateH = globalRealHeight / (double) globalHeight;

		this.mLayout = new AbsoluteLayout(context);
		double x = 0;
		// With the defaults on that screen, the strip sits at (0, 0) and measures 720x104, since
		// 65 * 1.6 = 104; the int casts below drop any fraction.
		double y = DNAADY * globalRateH;
		double w = globalWidth * globalRateW;
		double h = DNAADH * globalRateH;
		
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
				(int)w, (int)h,
			    (int)x, (int)y);
		
		this.mLayout.setLayoutParams(param);

		 LayoutInflater layoutInflater = LayoutInflater.from(a);
		this.mBrowserFrameLayout = (AbsoluteLayout)layoutInflater.inflate(R.layout.webkit, null);
		this.mContentView = (AbsoluteLayout) mBrowserFrameLayout.findViewById(R.id.main_content);
		this.mCustomViewContainer = (AbsoluteLayout) mBrowserFrameLayout.findViewById(R.id.fullscreen_custom_content);

		x = 0;
		y = 0;
		w = globalWidth * globalRateW;
		h = (globalHeight - DNAADY - DNAADH) * globalRateH;

		// The inner frame gets the same height as the strip, so it fills the strip from its
		// top-left corner.
		h = DNAADH * globalRateH;

		param = new AbsoluteLayout.LayoutParams(
				(int)w, (int)h,
			    (int)x, (int)y);

		this.mLayout.addView(mBrowserFrameLayout, param);

		this.mWebChromeClient = new MyWebChromeClient();
		
		this.setWebChromeClient(this.mWebChromeClient);

		MyWebViewClient wvc = new MyWebViewClient();
		this.setWebViewClient(wvc);

		WebSettings settings = this.getSettings();

		 settings.setBuiltInZoomControls(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		
		settings.setJavaScriptEnabled(true);

		// The class declares no methods, so scripts reach no callable members through this object.
		webviewconmmunicator pp = new webviewconmmunicator();
		// Before 4.2 a page script reaches the whole app through an added object's getClass, so
		// the object is added from 4.2 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.addJavascriptInterface(pp, "appset");
		}
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

   	   settings.setDomStorageEnabled(false);

   	   // The web view becomes a child of the inflated content area, while mCustomViewContainer in
   	   // the same frame receives fullscreen views.
   	   mContentView.addView(this);
	}

	/**
	 * Only this constructor stores a URL, and it does not load it. The other constructors leave
	 * initUrl null, and onCloseWindow later passes that value to loadUrl.
	 */
	public WebKitAD(Context context, String i_initUrl) {
		super(context);

		init(context);
		
		initUrl = i_initUrl;
	}

    public WebKitAD(Context context, AttributeSet attrs) {
	        super(context, attrs);

	        init(context);

    }

    public WebKitAD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);

    }

    public AbsoluteLayout getLayout() {
    	return this.mLayout;
    }

    /**
     * True from an accepted onShowCustomView until the matching onHideCustomView.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }
    
    public class webviewconmmunicator {
 }
    
    /**
     * Returns the inflated frame that holds this view, not mCustomView.
     */
    public View getCutomView() {
    	return this.mBrowserFrameLayout;
    }
	

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.i("WebKitAD", "shouldOverrideUrlLoading: " + url);

			Log.i("WebKitAD", "shouldOverrideUrlLoading: market move");

		     Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(url));
	            intent.addCategory(Intent.CATEGORY_BROWSABLE);
	            orgActivity.startActivity(intent);

			return true;
		}
		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

			// Returning false lets the web view handle every key itself.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

		}

	}



    private class MyWebChromeClient extends WebChromeClient {
        private Bitmap      mDefaultVideoPoster;
        private View        mVideoProgressView;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
        
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
 
            // Hides the page so that only the custom view shows.
            setVisibility(View.GONE);

            // Only one custom view is kept; a second request is refused at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                
                return;
            }


            mCustomViewContainer.addView(view);

            mCustomView = view;


            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {

            if (mCustomView == null)
                return;


            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            // The stored callback is told only after the view is removed and its container hidden,
            // which ends the page's fullscreen state before the page is shown again.
            mCustomViewCallback.onCustomViewHidden();

            
            setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
        	// Shadows the outer field with the same Activity, and the page title becomes the
        	// window title.
        	Activity orgActivity = (Activity) mContext;
        	orgActivity.setTitle(title);
        	
        }

        /**
         * The final false keeps the answer from being stored, so each later request is refused
         * again.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // no page is given the device location
            callback.invoke(origin, false, false);
        }

        @Override
        public void onCloseWindow(WebView window) {
        	// When a page closes its window, the starting URL is reloaded and the view stays in
        	// place.
        	loadUrl(initUrl);
        	
        }
        
    
    }
    

}
