/*
 * loadAd clears the current ad and starts a request; show builds the viewer from the answer, and
 * trigger maps the viewer's codes to the listener. The received flag keeps each show to at most
 * one received or failed report, and clearAd is the single path that removes and destroys the
 * viewer.
 */
package kr.co.dravibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdError;

import java.util.Map;

import kr.co.dravibex.DravibexConfig.DravibexType;

/**
 * One rich-media ad: it requests the ad, builds and starts a DravibexViewLoader with the type,
 * layout and paths of the answer, adds it to the given FrameLayout (or the activity's content),
 * and turns the viewer's codes into DravibexAdListener calls. Only one ad shows at a time
 * (DravibexManager).
 */
public class Dravibex {

	protected Context context;
	protected FrameLayout layout;
	protected DravibexAdListener dravibexAdListener;
	protected boolean standaloneMode = true;
	protected boolean loaderMode = false;
	/**
	 * Empty by default; for non-VIRTUAL types only its first letter goes to the viewer, e.g.
	 * "RIGHT" becomes "R".
	 */
	protected String align = "";
	protected String adUnitId;
	protected DravibexType dravibexType;
	protected boolean destroyOnPause = false;
	protected DravibexViewLoader viewLoader;
	/**
	 * Set on the first received or failed report of the current show and reset by show.
	 */
	private boolean received;

	public Dravibex(Context context) {
		this(context, null);
	}

	public Dravibex(Context context, FrameLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	public void setAdListener(DravibexAdListener listener) {
		this.dravibexAdListener = listener;
	}

	void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(String adUnitId, DravibexType type) {
		this.adUnitId = adUnitId;
		this.dravibexType = type;
		clearAd();
		new DravibexAdRequest(context, this).request(type, dravibexAdListener);
	}

	/** Shows the ad that the request answered: ENGINE_VERSION, ENGINE_PATH, CONTENTS_PATH. */
	void show(Map<String, String> answer) {
		// Clears any previous viewer first, so show never leaves two on screen.
		clearAd();
		received = false;
		DravibexManager.getInstance().toggleDravibex(System.identityHashCode(context), this);
		viewLoader = new DravibexViewLoader(context);
		viewLoader.setDravibexType(dravibexType);
		String screen = dravibexType == DravibexType.ICON || dravibexType == DravibexType.BANNER || dravibexType == DravibexType.VIRTUAL
				? dravibexType.name() : "FULL";
		viewLoader.setScreenLayout(screen, dravibexType == DravibexType.VIRTUAL || align.isEmpty() ? align : align.substring(0, 1));
		float density = context.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams params;
		if (dravibexType == DravibexType.BANNER) {
			// 50 dp tall at the bottom, e.g. 100 px at density 2.
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (50 * density), Gravity.BOTTOM);
		} else if (dravibexType == DravibexType.ICON) {
			params = new FrameLayout.LayoutParams((int) (80 * density), (int) (80 * density),
					Gravity.BOTTOM | ("RIGHT".equals(align) ? Gravity.RIGHT : Gravity.LEFT));
		} else {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		// Without a layout, context must be an Activity, or the cast fails.
		ViewGroup parent = layout != null ? layout : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		parent.addView(viewLoader, params);
		String result = viewLoader.start(new DravibexViewListener() {
			@Override
			public void onTrigger(int code, String message) {
				trigger(code, message);
			}
		}, answer);
		if (!"0".equals(result)) {
			// A start result other than "0" is reported as a failure: "4" as no engine, anything
			// else as no ad.
			trigger(100, "4".equals(result) ? "6" : "7");
		}
	}

	/** The viewer's codes: 100 "3" playing, "6" no engine, "7" failure; 200 landing or action; 300 close. */
	void trigger(int code, String message) {
		DravibexAdListener listener = dravibexAdListener;
		// With no listener every code is ignored, even 300, so the viewer is not cleared.
		if (listener == null) {
			return;
		}
		if (code == 100 && "3".equals(message) && !received) {
			received = true;
			listener.onReceiveAd();
		} else if (code == 100 && ("6".equals(message) || "7".equals(message)) && !received) {
			received = true;
			clearAd();
			listener.onFailedToReceiveAd("6".equals(message) ? AdError.DRAVIBEX_NO_PAK : AdError.NO_AD);
		} else if (code == 200 && message.startsWith("http")) {
			listener.onClicked();
			// NEW_TASK lets the landing page start from a context that is not an Activity.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (code == 200) {
			listener.onReceivedInteraction(message);
		} else if (code == 300) {
			// The viewer is removed before the listener hears of the close.
			clearAd();
			listener.onClosed();
		}
	}

	public void resume() {
		if (viewLoader != null) {
			viewLoader.onResume();
		}
	}

	public void pause() {
		if (viewLoader != null) {
			viewLoader.onPause();
		}
	}

	public void destroy() {
		clearAd();
	}

	/** Takes the ad off the screen and releases its viewer. */
	public void clearAd() {
		if (viewLoader != null) {
			DravibexViewLoader loader = viewLoader;
			// Nulled before removal and onDestroy, so a call back into clearAd during them finds
			// nothing to do.
			viewLoader = null;
			if (loader.getParent() != null) {
				((ViewGroup) loader.getParent()).removeView(loader);
			}
			loader.onDestroy();
		}
	}

	public void close() {
		clearAd();
	}
}
