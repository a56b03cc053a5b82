/*
 * Every command (tap, tapAt, type, item, page, back) acts on a view found by its id name, first in
 * the current activity's top dialog and then in the activity, and ends with settle. settle steps
 * the main looper and calls follow. follow pushes the activities the app started as Screens,
 * records intents meant for other apps, and tears down finished screens, delivering their results
 * to the screen below. The Screen stack alone decides which activity is current, so current,
 * dialog and view all read its top.
 */
package co.sydetia.gr10clashofclan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.ServerStandIn;

/**
 * Plays the phone that hosts the app: grants the manifest's permissions, gives the device a line
 * number, operator and device id, marks KakaoTalk as installed, starts the server stand-in and
 * points the proxy at it, launches the launcher activity and follows every activity the app
 * starts. Used by the Launcher and the tests.
 */
public class Phone {

	public final ServerStandIn server;
	public final Application app;
	/** Intents for other apps (market, KakaoTalk, mail, browser), in the order they were sent. */
	public final List<Intent> external = new ArrayList<>();
	/**
	 * Screens are kept in start order; the last one is resumed and every other one has been
	 * stopped.
	 */
	private final List<Screen> stack = new ArrayList<>();
	/**
	 * Counts how many of the app's shown toasts screen has already reported.
	 */
	private int toasts;

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		/**
		 * Holds the request code passed to startActivityForResult, or -1 for a plain start; follow
		 * delivers a result only when it is 0 or more.
		 */
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	public Phone(String number, int port) throws IOException {
		app = RuntimeEnvironment.getApplication();
		server = new ServerStandIn(port);
		server.useAsProxy();
		try {
			// Grants every permission the manifest requests, so all of the app's permission checks
			// pass.
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
			shadowOf(app).grantPermissions(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		setNumber(number);
		ResolveInfo kakao = new ResolveInfo();
		kakao.activityInfo = new ActivityInfo();
		kakao.activityInfo.packageName = "com.kakao.talk";
		kakao.activityInfo.name = "com.kakao.talk.activity.SendActivity";
		// Registers KakaoTalk as the handler of the app's kakaolink send intent, so a
		// package-manager query for that intent finds it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://sendurl")), kakao);
	}

	/** Gives the device this line number, with operator and device id. */
	public void setNumber(String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number(number);
		shadowOf(tm).setNetworkOperatorName("olleh");
		// The device id is "35" followed by the number, for example 3501055550001 for 01055550001.
		shadowOf(tm).setDeviceId("35" + number);
	}

	/** Starts the manifest's launcher activity and lets the start settle. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// -1 marks the launcher screen as started without a result request.
		push(intent, -1);
		settle();
		return current();
	}

	/** A new phone that joins as nick through Register and stands on Main, the gold popup closed. */
	public static Phone joined(String number, String nick) throws IOException {
		Phone phone = new Phone(number, 0);
		phone.launch();
		// Closes the launch popup, fills in Register with both checkboxes ticked and confirms it;
		// the final confirm closes the gold popup.
		phone.tap("event_btn_close");
		phone.type("register_edit_nickname", nick);
		phone.tap("register_check_1");
		phone.tap("register_check_2");
		phone.tap("register_btn_confirm");
		phone.tap("popup_btn_confirm");
		return phone;
	}

	/** Shuts the phone: closes the app's activities and stops the stand-in. */
	public void close() {
		closeApp();
		server.stop();
	}

	/** Closes the app's activities, top first. */
	public void closeApp() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i).controller;
			// Only the top screen is resumed, because push stops the others, so only the top one
			// needs pausing before stop and destroy.
			if (i == stack.size() - 1) {
				c.pause();
			}
			c.stop().destroy();
		}
		stack.clear();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Lets the work that a command set off settle: the app's threads and the main looper. */
	public void settle() {
		long end = System.currentTimeMillis() + SETTLE_CAP;
		int quiet = 0;
		// Each round advances the main looper by 100 ms and follows activities. Sixty quiet rounds
		// in a row, about 6 s of looper time, end the wait, and SETTLE_CAP of wall time ends it
		// regardless.
		while (quiet < 60 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean changed = follow();
			// A started or finished activity, or a busy worker, resets the count, so a command
			// that opens one screen needs 60 further quiet rounds.
			quiet = changed || workersBusy() ? 0 : quiet + 1;
			if (quiet == 0) {
				try {
					// A short real sleep gives the app's background threads time to run between
					// looper steps.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** How long a command may take to settle. */
	private static final long SETTLE_CAP = 10000;

	/** The app's worker threads, with the time each was first seen; one older than the cap is a loop. */
	private final java.util.Map<Thread, Long> workers = new java.util.WeakHashMap<>();

	private boolean workersBusy() {
		long now = System.currentTimeMillis();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads with default Thread-N names count as workers, and WAITING ones are idle
			// while running or sleeping ones keep settle going. computeIfAbsent records when a
			// thread was first seen. A thread seen for longer than SETTLE_CAP no longer counts, so
			// an endless worker cannot hold every later command.
			if (t.isAlive() && t.getName().startsWith("Thread-") && t.getState() != Thread.State.WAITING
					&& now - workers.computeIfAbsent(t, k -> now) < SETTLE_CAP) {
				return true;
			}
		}
		return false;
	}

	/** Starts the activities the app asked for and closes the ones that finished. */
	private boolean follow() {
		boolean changed = false;
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			int requestCode = -1;
			for (Screen s : stack) {
				// The request waiting on an activity is consumed only when its intent
				// filter-equals the started one; when several match, the code from the topmost is
				// kept.
				ShadowActivity.IntentForResult r = shadowOf(s.controller.get()).peekNextStartedActivityForResult();
				if (r != null && r.intent.filterEquals(next)) {
					requestCode = shadowOf(s.controller.get()).getNextStartedActivityForResult().requestCode;
				}
			}
			// Intents with no explicit component in this package, such as chooser, mail or market
			// intents, go to external instead of onto the stack.
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				push(next, requestCode);
			} else {
				external.add(next);
			}
			changed = true;
		}
		// Walking from the top means removing an index does not shift the screens still to be
		// checked.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			if (s.controller.get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				stack.remove(i);
				if (top) {
					// Only the top screen was resumed, so only it is paused.
					s.controller.pause();
				}
				s.controller.stop().destroy();
				if (top && !stack.isEmpty()) {
					Activity under = current();
					if (s.requestCode >= 0) {
						// The screen below receives the result, matched by the intent that started
						// the finished screen, before it is restarted; a finished screen that was
						// not on top gets no result delivered and resumes nothing.
						shadowOf(under).receiveResult(s.intent, shadowOf(s.controller.get()).getResultCode(), shadowOf(s.controller.get()).getResultIntent());
					}
					stack.get(stack.size() - 1).controller.restart().resume().visible();
				}
				changed = true;
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, int requestCode) {
		try {
			// The intent must name an explicit component, whose class is loaded by its name.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			if (!stack.isEmpty()) {
				// The old top is paused, the new screen is set up (created, started and resumed),
				// and then the old top is stopped, in Android's order for opening a screen.
				stack.get(stack.size() - 1).controller.pause();
			}
			stack.add(new Screen(c, intent, requestCode));
			c.setup();
			if (stack.size() > 1) {
				stack.get(stack.size() - 2).controller.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The topmost dialog that the current activity shows, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Shown dialogs are kept in the order they were shown, so walking backwards finds the
		// latest one that is still showing and belongs to the current activity.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && owner(d.getContext()) == current()) {
				return d;
			}
		}
		return null;
	}

	private static Activity owner(Context c) {
		// Dialog contexts can wrap the activity; unwrapping them finds the owner, or null when no
		// activity lies underneath.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The shown view with that id name, in the top dialog first, then in the activity. */
	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			// Falls back to the platform's own ids, such as button1 and message in alerts, which
			// the tests tap and read.
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		Dialog d = dialog();
		final int wanted = id;
		// The dialog is searched first, so its view wins over one with the same id in the activity
		// beneath it.
		View v = d == null ? null : shown(d.getWindow().getDecorView(), x -> x.getId() == wanted);
		if (v == null && current() != null) {
			v = shown(current().getWindow().getDecorView(), x -> x.getId() == wanted);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " shown on this screen");
		}
		return v;
	}

	/** The first shown view in the tree that matches, or null. */
	private static View shown(View v, Predicate<View> match) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// whole.
		if (!v.isShown()) {
			return null;
		}
		if (match.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void tap(String idName) {
		View v = view(idName);
		// performClick returns false when the view has no click listener; such a view gets a touch
		// at its centre instead.
		if (!v.performClick()) {
			touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
		}
		settle();
	}

	/** A touch (down and up) at x, y in the view's own coordinates. */
	public void tapAt(String idName, float x, float y) {
		touch(view(idName), x, y);
		settle();
	}

	private static void touch(View v, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down at the same point, so the view sees a short tap.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public void type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		settle();
	}

	public void item(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(idName);
		// getChildAt takes an index among laid-out rows, so the adapter position is shifted by the
		// first visible position; a row that is not laid out gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/**
	 * Calls the method of the JavaScript interface that the app registered on the shown WebView,
	 * with string arguments, as a button of the page would.
	 */
	@SuppressWarnings("unchecked")
	public void page(String method, String... args) throws ReflectiveOperationException {
		View web = current() == null ? null : shown(current().getWindow().getDecorView(), x -> x instanceof WebView);
		if (web == null) {
			throw new IllegalArgumentException("no web page shown on this screen");
		}
		// The interfaces the app added are read by reflection from ShadowWebView's private
		// javascriptInterfaces map.
		java.lang.reflect.Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
		field.setAccessible(true);
		for (Object bridge : ((Map<String, Object>) field.get(shadowOf((WebView) web))).values()) {
			for (Method m : bridge.getClass().getMethods()) {
				// The first method with that name and argument count is called, with every
				// argument passed as a String.
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					m.invoke(bridge, (Object[]) args);
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("the page's interface has no " + method + " with " + args.length + " arguments");
	}

	public void back() {
		Dialog d = dialog();
		if (d != null) {
			// Back goes to the top dialog when one is shown and to the activity otherwise, as a
			// key down followed by a key up.
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/** The text of the shown view with that id name. */
	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	/** The current screen: the activity, then each shown view with an id or text. */
	public String screen() {
		StringBuilder b = new StringBuilder();
		Activity a = current();
		b.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append('\n');
		if (a != null) {
			dump(a.getWindow().getDecorView(), b, "  ");
		}
		Dialog d = dialog();
		if (d != null) {
			b.append("== dialog").append(d instanceof AlertDialog ? " (alert)" : "").append('\n');
			dump(d.getWindow().getDecorView(), b, "  ");
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		// Moves toasts up to the app's total so each toast is announced once; the text printed is
		// always the latest toast's.
		for (; toasts < shown.size(); toasts++) {
			b.append("== toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return b.toString();
	}

	private void dump(View v, StringBuilder b, String indent) {
		if (!v.isShown()) {
			return;
		}
		String id = "";
		if (v.getId() != View.NO_ID) {
			try {
				// Views with generated ids have no resource name, so they are listed as "-" when
				// they have text.
				id = app.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		// Newlines become spaces so each view stays on one line of the dump.
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			b.append(indent).append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
			if (!text.isEmpty()) {
				b.append(" \"").append(text).append('"');
			}
			b.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Children are indented one step further only under a view that has an id name.
				dump(g.getChildAt(i), b, id.isEmpty() ? indent : indent + "  ");
			}
		}
	}

	/** Draws the current screen (and its dialog) into a PNG file. */
	public void shot(String file) throws IOException {
		View root = current().getWindow().getDecorView();
		// Both sizes are at least 1, because a Bitmap cannot be zero-sized, as happens before the
		// first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			// The dialog is drawn centred on the screen; for example, a 1080-wide screen and an
			// 800-wide dialog shift it right by 140.
			canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
