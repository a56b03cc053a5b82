/*
 * Checks the gold screens against the server's user records. The charge screen shows the server's
 * gold when it is reopened. Turned gold cards credit that gold, and an ad card opens a full-screen
 * ad dialog. Without a server, the event closes its progress dialog and shows a notice. The daily
 * count stops at 200 uses.
 */
package co.sydetia.gr10clashofclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The free-charge screen and the gold-card event with its full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class GoldTest {

	private Phone phone;

	@After
	public void stop() {
		phone.close();
	}

	@Test
	public void chargeScreenShowsTheServersGoldAfterAResumeAndOpensTheWalls() throws Exception {
		phone = Phone.joined("01033330001", "charger");
		phone.tap("main_btn_2");
		// The gold changes only on the server, after the charge screen has loaded, so the value
		// shown later must come from a fresh fetch.
		phone.server.app.user("01033330001").gold = 4321;
		phone.tap("mgc_btns_charge_tnk");
		// button1 is the platform id of the first button of the dialog raised by the offerwall
		// tap.
		phone.tap("button1");
		phone.tap("mgc_btns_goldcard");
		phone.back();
		phone.tap("gold_btn");
		assertTrue(phone.current() instanceof MartGoldCharge);
		assertEquals("4,321", phone.text("gold_text"));
	}

	@Test
	public void turnedCardsCreditTheServersGoldAndAnAdCardOpensTheFullScreenAd() throws Exception {
		phone = Phone.joined("01033330002", "carder");
		phone.tap("main_btn_5");
		assertEquals("0", phone.text("myevent_goldcard_remind"));
		boolean adSeen = false;
		// Cards are turned until an ad has been seen and the gold has moved off the starting
		// 20,000, for at most 40 turns.
		for (int i = 0; i < 40 && (!adSeen || CUser.getGold() == 20000); i++) {
			phone.tap("myevent_goldcard_next");
			Dialog ad = phone.dialog();
			if (ad != null) {
				assertNotNull(ad.findViewById(com.tortevia.lib.R.id.fullad_layout));
				phone.tap("fullad_close");
				assertNull(phone.dialog());
				adSeen = true;
			}
		}
		assertTrue(adSeen);
		int gold = phone.server.app.user("01033330002").gold;
		assertTrue(gold > 20000);
		// The screen shows the server's gold with grouping separators, for example 20,150 for
		// 20150.
		assertEquals(String.format("%,d", gold), phone.text("gold"));
	}

	@Test
	public void theEventWithoutTheServerClosesItsLoadingOnANotice() throws Exception {
		phone = Phone.joined("01033330004", "offline");
		phone.server.stop();
		phone.tap("main_btn_5");
		assertEquals("이벤트 오류", phone.text("popup_text"));
		assertFalse(((MyEvent) phone.current()).mProgressDialog.isShowing());
	}

	@Test
	public void theDaysTwoHundredthUseIsTheLast() throws Exception {
		phone = Phone.joined("01033330003", "busy");
		standin.AppServer.User user = phone.server.app.user("01033330003");
		// Puts 200 uses on the join day, so the remaining count reads 200 and the next turn is
		// refused.
		user.goldcardDay = user.joined;
		user.goldcardUses = 200;
		phone.tap("main_btn_5");
		assertEquals("200", phone.text("myevent_goldcard_remind"));
		phone.tap("myevent_goldcard_next");
		assertEquals("1일 200회 까지 가능", phone.text("popup_text"));
	}
}
