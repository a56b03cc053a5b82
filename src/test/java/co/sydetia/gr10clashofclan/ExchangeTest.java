/*
 * Exercises Main's gem exchange, payout and friends screens against the server's user records,
 * which each test edits before it acts. One test follows a single account from gold to gems, then
 * through a payout request that first asks for a KakaoTalk id and name, and then to the payout
 * list. Another shows that an exchange the gold cannot cover leads to the charge screen. The
 * friends test joins ten accounts that name the user as their recommender, then claims a reward
 * tier.
 */
package co.sydetia.gr10clashofclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The gem exchange, the payout list and the friends screen, from Main. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

	private static final String NUMBER = "01044440001";
	private Phone phone;

	@After
	public void stop() {
		phone.close();
	}

	@Test
	public void goldBuysGemsAndAPayoutRequestIsListed() throws Exception {
		phone = Phone.joined(NUMBER, "trader");
		// 1600 points cover the 1500-point payout made below, leaving the 100 that point_text
		// shows and a 1500 entry in the payout list.
		phone.server.app.user(NUMBER).point = 1600;
		phone.tap("main_btn_4");
		phone.tap("mss_btn_frame_1");
		phone.tap("mss_btn_ok");
		MoonSangChange exchange = (MoonSangChange) phone.current();
		phone.tap("popup_change_btn2");
		assertEquals("교환 완료\n\n완료되었습니다.", phone.text("popup_text"));
		// the exchange ran behind the loading dialog, which blocks a second request
		assertTrue(ShadowDialog.getShownDialogs().contains(exchange.loadingDialog));
		phone.tap("popup_btn_confirm");
		// A new member has 20,000 gold, so this exchange cost 10,000.
		assertEquals("10,000", phone.text("gold_text"));

		phone.tap("mss_btn_frame_2_1");
		phone.tap("mss_btn_ok2");
		phone.tap("popup_change_btn2");
		phone.type("popup_text_kakao_id", "trader_kakao");
		phone.type("popup_text_kakao_name", "Trader");
		phone.tap("popup_btn_confirm");
		assertEquals("trader_kakao", phone.server.app.user(NUMBER).kakaoId);
		phone.tap("popup_change_btn2");
		assertTrue(phone.text("popup_text").startsWith("지급신청완료"));
		phone.tap("popup_btn_confirm");
		assertEquals("100", phone.text("point_text"));

		phone.tap("mss_btn_pay_list");
		assertTrue(phone.current() instanceof MoonSangChangePay);
		assertEquals("1500", phone.text("mspay_list_point"));
	}

	@Test
	public void anExchangeTheGoldCannotPayOffersTheChargeScreen() throws Exception {
		phone = Phone.joined(NUMBER, "broke");
		phone.server.app.user(NUMBER).gold = 500;
		// The app is launched again after its gold is changed on the server, and
		// event_btn_stopview closes the popup that this launch shows.
		phone.launch();
		phone.tap("event_btn_stopview");
		phone.tap("main_btn_4");
		phone.tap("mss_btn_frame_2");
		assertEquals("교환상품 : 보석 3,000개\n필요골드 : 18,000 골드", phone.text("popup_change_text"));
		phone.tap("popup_change_btn2");
		assertTrue(phone.current() instanceof MartGoldCharge);
	}

	@Test
	public void friendsWhoNamedTheUserAreListedAndATierIsClaimedOnceEnoughHave() throws Exception {
		phone = Phone.joined(NUMBER, "boss");
		for (int i = 0; i < 10; i++) {
			// Each friend joins on its own line number, from 01099990000 to 01099990009, and gives
			// "boss" as the recommender nickname.
			CUser.setPhone("0109999000" + i);
			assertTrue(CUser.httpJoin("friend" + i, "boss", ""));
		}
		phone.launch();
		phone.tap("event_btn_stopview");
		phone.tap("main_btn_3");
		assertTrue(phone.current() instanceof MyFriend);
		assertEquals("10/10명", phone.text("friend_text_count"));
		assertEquals(10, ((ListView) phone.view("myfriend_lists")).getCount());
		phone.tap("friend_btn_2");
		assertEquals("친구 추천이 부족합니다.", phone.text("popup_text"));
		phone.tap("popup_btn_confirm");
		phone.tap("friend_btn_1");
		phone.tap("popup_btn_confirm");
		assertEquals("0/10명", phone.text("friend_text_count"));
		// Claiming the tier adds 300 gold to the starting 20,000 and resets the count to 0/10.
		assertEquals(20300, phone.server.app.user(NUMBER).gold);
		phone.tap("friend_btn_kakao");
		assertTrue(phone.external.get(0).getStringExtra(android.content.Intent.EXTRA_TEXT).contains("<boss>"));
	}
}
