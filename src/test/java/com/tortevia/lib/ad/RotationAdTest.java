/*
 * Robolectric tests on the rotating banner classes, each placed in its own FrameLayout under one
 * RelativeLayout screen. screen sets the ad Constants before every test, ahead of any ad being
 * built. idle runs whatever the banners have posted to the main looper, and the counts and texts
 * depend on that. The tests check three things: a dismissed full-screen ad gives the banner back,
 * pause and resume don't pile up banners, and destroy detaches and blanks every banner and closes
 * an open full ad.
 */
package com.tortevia.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevia.lib.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rotating banners of com.tortevia.lib.ad on a plain screen, with the settings IntroTerms stores. */
@RunWith(RobolectricTestRunner.class)
public class RotationAdTest {

	private Activity activity;
	private RelativeLayout root;

	@Before
	public void screen() {
		Constants.setProperty("ADLIB_CNT", "12");
		Constants.setProperty("ADMIXER_CNT", "4");
		Constants.setProperty("BANNER_DELAY", "0");
		Constants.setProperty("AD_ADLIB", "adlib-key");
		Constants.setProperty("AD_ADMIXER", "admixer-key");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RelativeLayout(activity);
		activity.setContentView(root);
	}

	private FrameLayout banner() {
		FrameLayout layout = new FrameLayout(activity);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		root.addView(layout, new RelativeLayout.LayoutParams(-1, -2));
		return layout;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text that each banner in the layout shows. */
	private static List<String> texts(ViewGroup layout) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			// A banner is either a TextView itself or a frame whose first child holds the text, as
			// in the AdLib container; any other shape fails the cast.
			texts.add(String.valueOf(((TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0))).getText()));
		}
		return texts;
	}

	private static void assertShownAfterTheFullAd(FrameLayout layout, Dialog fullAd) {
		fullAd.dismiss();
		// Dialog delivers its dismiss callback as a message, so idle has to run it before the
		// visibility is checked.
		idle();
		assertEquals(View.VISIBLE, layout.getVisibility());
	}

	@Test
	public void closingTheFullAdShowsTheBannerAgainWithoutAButtonRow() {
		Comic_AdlibAd adlib = new Comic_AdlibAd(activity, banner(), null, null, 0, 0, 0, null);
		adlib.OpenADFull();
		assertShownAfterTheFullAd(adlib.mLayout, adlib.dialog);
		Comic_RotationAd2 ad2 = new Comic_RotationAd2(activity, banner(), null, null, 0, 0, 0, null);
		ad2.OpenADFull();
		assertShownAfterTheFullAd(ad2.mLayout, ad2.dialog);
		Comic_RotationAd3 ad3 = new Comic_RotationAd3(activity, banner(), null, null, 0, 0, 0, null);
		ad3.OpenADFull();
		assertShownAfterTheFullAd(ad3.mLayout, ad3.dialog);
		Comic_RotationAd4 ad4 = new Comic_RotationAd4(activity, banner(), null, null, 0, 0, 0, null);
		ad4.OpenADFull();
		assertShownAfterTheFullAd(ad4.mLayout, ad4.dialog);
		ad4.destroy();
		Comic_RotationAd5 ad5 = new Comic_RotationAd5(activity, banner(), null, null, 0, 0, 0, null);
		ad5.OpenADFull();
		assertShownAfterTheFullAd(ad5.mLayout, ad5.dialog);
		adlib.destroy();
		ad2.destroy();
		ad3.destroy();
		ad5.destroy();
	}

	@Test
	public void aPauseAndResumeKeepsOneSetOfBanners() {
		Comic_RotationAd3 ad3 = new Comic_RotationAd3(activity, banner(), null, null, 1, 0, 0, null);
		Comic_RotationAd5 ad5 = new Comic_RotationAd5(activity, banner(), null, null, 1, 0, 0, null);
		idle();
		for (int i = 0; i < 3; i++) {
			ad3.pause();
			ad3.resume();
			ad5.pause();
			ad5.resume();
		}
		// Three rounds of pause and resume must leave 16 banners in each layout; a resume that
		// added banners would raise the count.
		assertEquals(16, ad3.mLayout.getChildCount());
		assertEquals(16, ad5.mLayout.getChildCount());
		ad3.destroy();
		ad5.destroy();
	}

	@Test
	public void destroyReleasesEveryBannerAndTheOpenFullAd() {
		Comic_AdlibAd adlib = new Comic_AdlibAd(activity, banner(), null, null, 1, 0, 0, null);
		Comic_RotationAd2 ad2 = new Comic_RotationAd2(activity, banner(), null, null, 1, 0, 0, null);
		Comic_RotationAd3 ad3 = new Comic_RotationAd3(activity, banner(), null, null, 1, 0, 0, null);
		Comic_RotationAd5 ad5 = new Comic_RotationAd5(activity, banner(), null, null, 1, 0, 0, null);
		RotationAd2 shared = new RotationAd2(activity);
		idle();
		ad3.OpenADFull();
		List<String> shown = new ArrayList<>();
		// Texts are taken while everything is live, including the shared layout from
		// RotationAd2.getmLayout, and none of them may be blank.
		for (ViewGroup layout : new ViewGroup[] { adlib.mLayout, ad2.mLayout, ad3.mLayout, ad5.mLayout, RotationAd2.getmLayout() }) {
			shown.addAll(texts(layout));
		}
		List<View> banners = new ArrayList<>();
		for (ViewGroup layout : new ViewGroup[] { adlib.mLayout, ad2.mLayout, ad3.mLayout, ad5.mLayout }) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				banners.add(layout.getChildAt(i));
			}
		}
		adlib.destroy();
		ad2.destroy();
		ad3.destroy();
		ad5.destroy();
		// The shared layout's banners are listed only now, before shared.destroy empties it.
		FrameLayout sharedLayout = RotationAd2.getmLayout();
		List<View> sharedBanners = new ArrayList<>();
		for (int i = 0; i < sharedLayout.getChildCount(); i++) {
			sharedBanners.add(sharedLayout.getChildAt(i));
		}
		shared.destroy();
		idle();
		// One count per layout, in the order listed above: 8 for adlib, 16 each for ad2, ad3 and
		// ad5, and 2 for the shared layout.
		assertEquals(8 + 16 + 16 + 16 + 2, shown.size());
		assertFalse(shown.contains(""));
		FrameLayout released = new FrameLayout(activity);
		for (View v : banners) {
			// addView throws IllegalStateException for a view that still has a parent, so this
			// passes only if destroy detached every banner.
			released.addView(v);
		}
		assertEquals(0, sharedLayout.getChildCount());
		for (View v : sharedBanners) {
			released.addView(v);
		}
		for (String text : texts(released)) {
			// Every released banner must also have been blanked.
			assertEquals("", text);
		}
		assertFalse(ad3.dialog.isShowing());
	}
}
