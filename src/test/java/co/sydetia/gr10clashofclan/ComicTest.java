/*
 * Drives the comic store end to end through Phone, which joins a fresh account for each test and
 * acts on views by their id names. Every test enters the store from Main with main_btn_6 and
 * dismisses the event dialog before doing anything else. Results are checked by activity class and
 * view text, and balances are checked on screen and in the server's comic records. Some tests
 * rewrite those records to set up low-point cases. Closing the phone after each test removes its
 * activities and stops its server.
 */
package co.sydetia.gr10clashofclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comic store: catalogue, my list, title page, age check, viewer and point charging. */
@RunWith(RobolectricTestRunner.class)
public class ComicTest {

	private static final String NUMBER = "01055550001";
	private Phone phone;

	@After
	public void stop() {
		phone.close();
	}

	/**
	 * Counts the adapter's items rather than only the rows laid out, so a long list still reports
	 * its full size.
	 */
	private int count(String list) {
		return ((AdapterView<?>) phone.view(list)).getCount();
	}

	/** Opens the store and the title at list position (1 = the first title). */
	private void openTitle(int position) throws Exception {
		phone = Phone.joined(NUMBER, "reader");
		phone.tap("main_btn_6");
		phone.tap("cancel");
		// Position 3 is the title behind the age check, so openTitle(3) lands on Comic_AuthAct
		// instead of the title page.
		phone.item("listinanimator", position);
	}

	@Test
	public void catalogueMyListAndTheTitlePagesTabsShowTheirLists() throws Exception {
		phone = Phone.joined(NUMBER, "reader");
		phone.tap("main_btn_6");
		// the store opens with its event dialog
		phone.tap("cancel");
		assertEquals("Sky Knights", phone.text("top1text"));
		assertEquals(6, count("listinanimator"));
		phone.item("listinanimator", 1);
		// Grid item 3 is a paid episode, and button1, the platform id of the alert's positive
		// button, accepts its 100-point charge.
		phone.item("grid", 3);
		phone.tap("button1");
		phone.back();
		phone.back();
		phone.tap("mylist");
		// A new member starts with 300 points, as the Wi-Fi test shows, so buying one 100-point
		// episode leaves 200P.
		assertEquals("포인트: 200P", phone.text("disppoint"));
		// a title opened from my list and left through the title page's tab shows that tab
		phone.item("listinanimator", 1);
		phone.tap("tab2");
		assertEquals("Night Market", phone.text("top2text"));
		// The highlighted tab is identified by the resource its ImageView's drawable was created
		// from, which Robolectric records.
		assertEquals(R.drawable.comic_tab2_on, shadowOf(((ImageView) phone.view("tab2")).getDrawable()).getCreatedFromResId());
		// the title page's tab 5, then tab 1: back returns to tab 5
		phone.item("listinanimator", 1);
		phone.tap("tab5");
		phone.tap("tab1");
		phone.back();
		assertEquals("Robot Farm", phone.text("top1text"));
		// a second tab 1 and back lands on tab 5 again
		phone.tap("tab1");
		phone.back();
		assertEquals("Robot Farm", phone.text("top1text"));
		// my list reloaded in its place leaves the other tabs' pages where they were
		phone.tap("mylist");
		phone.tap("tab2");
		assertEquals("Night Market", phone.text("top2text"));
	}

	@Test
	public void aTitlePageShowsItsEpisodesAndAFreeEpisodeOpensInTheViewer() throws Exception {
		openTitle(1);
		assertTrue(phone.current() instanceof Comic_GridDetail);
		assertEquals("Sky Knights", phone.text("title"));
		assertEquals(12, count("grid"));
		phone.item("grid", 0);
		assertTrue(phone.current() instanceof Comic_SmallViewer);
		assertEquals("1/12", phone.text("index"));
		phone.tap("rightmenu");
		phone.tap("centermenu");
		assertEquals("2/12", phone.text("index"));
		phone.tap("infomation");
		assertTrue(phone.current() instanceof Comic_UseInfo);
	}

	@Test
	public void anAdultTitleAsksForTheAgeCheckFirst() throws Exception {
		openTitle(3);
		assertTrue(phone.current() instanceof Comic_AuthAct);
		phone.type("auth_birth", "19900315");
		phone.tap("auth_ok");
		// The stored value keeps the typed year and day but has a month one lower: 19900315 typed
		// becomes 19900215.
		assertEquals(19900215, phone.app.getSharedPreferences("prefDATE", 0).getInt("year", 0));
		assertTrue(phone.current() instanceof Comic_RevisedContent);
		phone.item("listinanimator", 3);
		assertTrue(phone.current() instanceof Comic_GridDetail);
		assertEquals("Night Market", phone.text("title"));
	}

	@Test
	public void checkviewTakesPointsForABoughtEpisodeAndSendsTheShortToTheChargePage() throws Exception {
		openTitle(1);
		phone.item("grid", 3);
		assertTrue(phone.text("message").startsWith("100포인트가 차감됩니다."));
		phone.tap("button1");
		// 300 starting points minus the 100 accepted above.
		assertEquals(200, phone.server.comic.points(NUMBER));
		assertTrue(phone.current() instanceof Comic_SmallViewer);
		phone.back();
		// 50 points is less than the 100 an episode costs, so the next paid episode offers the
		// charge page instead of the viewer.
		phone.server.comic.setPoints(NUMBER, 50);
		phone.item("grid", 4);
		assertEquals("포인트가 부족합니다. 충전소로 이동하시겠습니까?", phone.text("message"));
		phone.tap("button1");
		assertTrue(phone.current() instanceof Comic_Pay);
	}

	@Test
	public void nextEpisodeWithTooFewPointsLeadsToTheChargePageWhichAnswersUnpaid() throws Exception {
		openTitle(1);
		phone.server.comic.setPoints(NUMBER, 0);
		phone.item("grid", 2);
		phone.tap("nextview");
		phone.tap("button1");
		assertTrue(phone.current() instanceof Comic_Pay);
		WebView web = (WebView) phone.view("comic_pay_webview");
		String url = shadowOf(web).getLastLoadedUrl();
		// The charge page's URL carries the amount, the app's package and the phone's line number
		// as query values.
		assertEquals("http://pay.example/teledit/inapp.asp?AMOUNT=1000&PACKAGE=co.sydetia.gr10clashofclan&PHONE=" + NUMBER, url);
		// Calls the Result method that the app registered on the page's WebView with this code,
		// and the app leaves the charge page for the title page.
		phone.page("Result", "9999");
		assertTrue(phone.current() instanceof Comic_GridDetail);
	}

	@Test
	public void aWifiOnlyPhoneReadsItsListATitleAndAnEpisode() throws Exception {
		phone = Phone.joined(NUMBER, "reader");
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the mobile network info leaves the device reporting Wi-Fi only.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		phone.tap("main_btn_6");
		phone.tap("cancel");
		phone.tap("mylist");
		assertEquals("포인트: 300P", phone.text("disppoint"));
		phone.tap("tab1");
		phone.item("listinanimator", 1);
		assertEquals("Sky Knights", phone.text("title"));
		phone.item("grid", 0);
		assertEquals("1/12", phone.text("index"));
	}

	@Test
	public void aTitlePageThatCannotLoadReturnsToTheStore() throws Exception {
		phone = Phone.joined(NUMBER, "reader");
		phone.tap("main_btn_6");
		phone.tap("cancel");
		// With the server stopped the title cannot load, so the app stays on Comic_RevisedContent.
		phone.server.stop();
		phone.item("listinanimator", 1);
		assertTrue(phone.current() instanceof Comic_RevisedContent);
	}
}
