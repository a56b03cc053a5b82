/*
 * Robolectric tests for DravibexLoader and ViewDravibexOld. The listener writes each callback into
 * events as text, in order, and the tests read the first or last entry. phone reports OpenGL ES
 * 2.0 support before each test. idle advances the main looper's clock so that the engine's posted
 * notifications and timed steps run.
 */
package kr.co.dravibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdError;
import com.rentanix.adlib.dravibex.view.ViewDravibexOld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dravibex.DravibexConfig.DravibexType;

/** The rich-media ad through DravibexLoader and ViewDravibexOld, on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DravibexTest {

	private Activity activity;
	private FrameLayout frame;
	private final List<String> events = new ArrayList<>();
	private final DravibexAdListener listener = new DravibexAdListener() {
		public void onReceiveAd() { events.add("received"); }
		public void onFailedToReceiveAd(AdError error) { events.add("failed " + error); }
		public void onReceivedInteraction(String msg) { events.add("interaction " + msg); }
		public void onClicked() { events.add("clicked"); }
		public void onClosed() { events.add("closed"); }
	};

	@Before
	public void phone() {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// 0x20000 is the reqGlEsVersion value for OpenGL ES 2.0, with the major version in the
		// upper 16 bits.
		gles2.reqGlEsVersion = 0x20000;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		frame = new FrameLayout(activity);
		activity.setContentView(frame);
	}

	private void idle(int millis) {
		// idleFor moves the looper clock forward and runs every task that falls due, delayed ones
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aBannerAdIsReceivedAndShownWithItsMenu() {
		DravibexLoader loader = new DravibexLoader(activity, listener, frame);
		loader.loadBannerAd("demo-banner");
		idle(100);
		assertEquals("received", events.get(0));
		assertTrue(frame.getChildAt(0) instanceof DravibexViewLoader);
		assertNotNull(loader.viewLoader.menu.getParent());
		// The contents view records each host notification as "event=arg", so the layout sent to
		// it can be checked as text.
		assertTrue(loader.viewLoader.contentsView.received.contains("screenLayout=BANNER,B,320,50"));
	}

	@Test
	public void theCloseButtonReportsClosed() {
		DravibexLoader loader = new DravibexLoader(activity, listener, frame);
		loader.loadAd("demo-full", DravibexType.INTERSTITIAL);
		idle(4000);
		loader.resumeAd();
		assertEquals(1, frame.getChildCount());
		DravibexMenu menu = loader.viewLoader.menu;
		// The first button rectangle is taken as the close button; a down and an up at its centre
		// make one full tap.
		Rect close = menu.buttonRects.get(0);
		long now = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, close.centerX(), close.centerY(), 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, close.centerX(), close.centerY(), 0));
		assertEquals("closed", events.get(events.size() - 1));
		// Closing is the last callback reported, and it removes the ad from the frame.
		assertEquals(0, frame.getChildCount());
	}

	@Test
	public void aGyroOnEventStartsTheOrientationSensorAndSendsItsReadingsUntilTheViewIsDestroyed() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager has no sensors until one is added, so an orientation sensor is
		// registered first.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		DravibexLoader loader = new DravibexLoader(activity, listener, frame);
		loader.loadVirtualAd("demo-virtual", DravibexConfig.VRAlign.TOP_LEFT);
		idle(100);
		assertTrue(shadowOf(sensors).hasListener(loader.viewLoader.orientationSensor));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 10f, 20f, 30f }).build());
		// The reading reaches the contents view as float text, so 10f becomes "10.0".
		assertTrue(loader.viewLoader.contentsView.received.contains("gyro=10.0,20.0,30.0"));
		// Kept in a local so that the check after onDestroy uses the listener that was registered.
		kr.co.dravibex.sensor.OrientationSensor sensor = loader.viewLoader.orientationSensor;
		loader.viewLoader.onDestroy();
		assertFalse(shadowOf(sensors).hasListener(sensor));
	}

	@Test
	public void aRequestTheServerCannotServeFails() {
		new DravibexLoader(activity, listener, frame).loadBannerAd("unknown-unit");
		idle(100);
		// The AdError name follows "failed", and nothing is added to the frame.
		assertEquals("failed NO_AD", events.get(0));
		assertEquals(0, frame.getChildCount());
	}

	@Test
	public void theOldViewerStartsAnAdAndReportsReadyAndEnd() throws Exception {
		ViewDravibexOld old = new ViewDravibexOld(activity, null);
		frame.addView(old);
		// The contents file has only a landing line and no events.
		java.io.File contents = new java.io.File(activity.getFilesDir(), "old.trid");
		java.nio.file.Files.write(contents.toPath(), "landing http://ads.example/old\n".getBytes());
		Map<String, String> params = new HashMap<>();
		params.put("ENGINE_VERSION", "3");
		// ENGINE_VERSION and ENGINE_PATH name the engine to install; CONTENTS_PATH is the file
		// written above.
		params.put("ENGINE_PATH", "http://ads.example/engine/tridadrra3.pak");
		params.put("CONTENTS_PATH", contents.getPath());
		// startDravibex answers "0", and each engine callback is logged as its code and message.
		assertEquals("0", old.startDravibex(activity, (code, msg) -> events.add(code + " " + msg), params));
		idle(100);
		// Four notifications with code 100 arrive in order once the posted work has run.
		assertEquals("[100 1, 100 2, 100 3, 100 4]", events.toString());
	}
}
