/*
 * Plays the roulette, the winners list and the settings screen from Main against the server's user
 * records. Cells are picked with touches at fixed points in the wheel view's own coordinates, and
 * each picked cell costs 100 gold at once. The test chooses the stop cell by replacing the
 * server's Random, which decides whether a spin wins or loses.
 */
package co.sydetia.gr10clashofclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The roulette game, the winners list and the settings screen, from Main. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private Phone phone;

	@After
	public void stop() {
		phone.close();
	}

	/** The server stand-in stops the wheel at this cell. */
	private void stopAt(final int cell) {
		// Every nextInt call returns the cell whatever its bound, so each later spin stops there
		// until the Random is replaced again.
		phone.server.app.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return cell;
			}
		};
	}

	@Test
	public void rouletteWinsInSixCellsAndLosesInTwentyFour() throws Exception {
		phone = Phone.joined("01022220001", "gamer");
		phone.tap("main_btn_1");
		phone.tapAt("game_roulette", 120, 30);
		phone.tapAt("game_roulette", 200, 160);
		// Two cells at 100 gold each: 20,000 minus 200 gives 19,800.
		assertEquals("19,800", phone.text("gold"));
		assertEquals("33%", phone.text("game_roulette_ct"));
		stopAt(0);
		phone.tap("game_start");
		assertEquals(View.VISIBLE, phone.view("popup_game_win_title").getVisibility());
		// The gold stays at 19,800 after the win, because the prize goes to the server's points
		// instead.
		assertEquals("19,800", phone.text("gold"));
		assertEquals(100, phone.server.app.user("01022220001").point);
		phone.tap("popup_game_win_confirm");

		phone.tap("game_challenger_5000");
		phone.tapAt("game_roulette", 219, 107);
		assertEquals("4%", phone.text("game_roulette_ct"));
		stopAt(3);
		phone.tap("game_start");
		phone.tap("popup_game_lose_confirm");
		// One more 100-gold cell: 19,800 minus 100 gives 19,700, and the server's record agrees.
		assertEquals("19,700", phone.text("gold"));
		assertEquals(19700, phone.server.app.user("01022220001").gold);
	}

	@Test
	public void aCellTheGoldCannotPayOffersTheChargeScreen() throws Exception {
		phone = Phone.joined("01022220002", "poor");
		// 150 gold pays for the first cell and leaves 50, which is short of the 100 the second
		// cell needs.
		phone.server.app.user("01022220002").gold = 150;
		phone.tap("main_btn_1");
		phone.back();
		phone.tap("main_btn_1");
		phone.tapAt("game_roulette", 120, 30);
		phone.tapAt("game_roulette", 200, 160);
		assertEquals("룰렛1칸에 100골드 필요\n무료충전소에서 골드를 충전하세요", phone.text("popup_text"));
		phone.tap("popup_btn_confirm");
		assertTrue(phone.current() instanceof MartGoldCharge);
	}

	@Test
	public void winnersListTheWinJustMade() throws Exception {
		phone = Phone.joined("01022220003", "lucky");
		phone.tap("main_btn_1");
		phone.tapAt("game_roulette", 120, 30);
		stopAt(0);
		phone.tap("game_start");
		phone.tap("popup_game_win_confirm");
		phone.back();
		phone.tap("ticker_btn");
		assertTrue(phone.current() instanceof Winners);
		assertEquals("[lucky]님이 보석을 100개를 획득하셨습니다.", phone.text("winners_list_text"));
	}

	@Test
	public void settingsShowNoticesAndHelpMailAndTurnPushOffAndOn() throws Exception {
		phone = Phone.joined("01022220004", "setter");
		phone.tap("main_btn_setup");
		phone.tap("setup_btn_1");
		phone.item("mysetup1_list", 1);
		assertTrue(phone.text("mysetup1_text").endsWith("[ Payouts ]\n\nGem payouts are sent by KakaoTalk\nwithin 3 days."));
		phone.back();
		phone.back();
		phone.tap("setup_btn_2");
		assertEquals("How to play", phone.text("mysetup1_list_title"));
		phone.back();
		phone.tap("setup_btn_4");
		assertEquals("N", phone.server.app.user("01022220004").alarm);
		assertEquals("N", CUser.getGcmAlram());
		phone.tap("setup_btn_4");
		assertEquals("Y", phone.server.app.user("01022220004").alarm);
		phone.tap("setup_btn_3");
		phone.tap("setup_email");
		// The mail button sends a chooser whose EXTRA_INTENT is the mail intent; that intent's
		// scheme-specific part is the address.
		Intent mail = phone.external.get(phone.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
	}
}
