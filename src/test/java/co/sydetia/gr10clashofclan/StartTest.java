/*
 * Robolectric tests that run the app from launch through its first screens by way of a Phone
 * helper. The helper launches, taps and types into views named by id, and the tests then check the
 * current activity class, view texts and the intents sent out of the app, which are kept in order
 * in phone.external. Each test makes its own phone, and stop closes it after every test.
 */
package co.sydetia.gr10clashofclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Phone phone;

	@After
	public void stop() {
		// Runs after every test, so each test must assign phone first; if phone is left null,
		// close throws a NullPointerException.
		phone.close();
	}

	@Test
	public void newPhoneJoinsAndKnownPhoneGoesStraightToMain() throws Exception {
		phone = new Phone("01011112222", 0);
		phone.launch();
		phone.tap("event_btn_close");
		assertTrue(phone.current() instanceof Register);
		phone.type("register_edit_nickname", "hero");
		phone.tap("register_check_1");
		phone.tap("register_check_2");
		phone.tap("register_btn_confirm");
		assertTrue(phone.current() instanceof Main);
		// The popup shows the joining reward without formatting, while gold_text groups the
		// digits, so 20000 becomes "20,000".
		assertEquals("20000", phone.text("popup_text"));
		phone.tap("popup_btn_confirm");
		assertEquals("20,000", phone.text("gold_text"));

		// Changes the saved user's gold on the server, so the relaunch has to show the new amount,
		// 2500 as "2,500". The number is now known, so the relaunch skips Register.
		phone.server.app.user("01011112222").gold = 2500;
		phone.launch();
		phone.tap("event_btn_stopview");
		assertTrue(phone.current() instanceof Main);
		assertEquals("2,500", phone.text("gold_text"));
	}

	@Test
	public void joinNeedsBothAgreementsAndAFreeNickname() throws Exception {
		// A first user joins with the nickname "taken". setNumber then gives this phone a new
		// number, and that number tries to join with the same nickname.
		phone = Phone.joined("01011113333", "taken");
		phone.setNumber("01011114444");
		phone.launch();
		phone.tap("event_btn_close");
		phone.type("register_edit_nickname", "taken");
		phone.tap("register_check_1");
		phone.tap("register_btn_confirm");
		// With only the first agreement ticked, confirming shows this popup instead of joining.
		assertEquals("개인정보방침에 동의 체크를 해주세요", phone.text("popup_text"));
		phone.tap("popup_btn_confirm");
		phone.tap("register_check_2");
		phone.tap("register_btn_confirm");
		assertTrue(phone.current() instanceof Register);
		assertEquals("가입실패\n닉내임을 확인해 주세요", phone.text("popup_text"));
		phone.tap("popup_btn_confirm");
		phone.tap("register_btn_view_1");
		assertEquals("Terms of use\nGold and points have no cash value.\nGems are sent by KakaoTalk.", phone.text("message"));
	}

	@Test
	public void theTermsPageAgreesAndClosesIntoIntro() throws Exception {
		phone = new Phone("01011115555", 0);
		phone.server.termsMode = "A";
		phone.launch();
		assertTrue(phone.current() instanceof IntroTerms);
		// a link to another site leaves the view that carries the bridge for the browser
		WebView web = (WebView) phone.view("introterms_wv");
		// True means the web view does not load the link itself. After settle, the link is the
		// data of the first outgoing intent, and the view's last loaded URL stays null.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page"));
		phone.settle();
		assertEquals("http://elsewhere.example/page", phone.external.get(0).getDataString());
		assertEquals(null, shadowOf(web).getLastLoadedUrl());
		// page calls the bridge the way the page would: appTerms saves iterms_agree as Y, and
		// appClose moves on to Intro.
		phone.page("appTerms", "iterms_agree", "Y");
		phone.page("appClose");
		assertTrue(phone.current() instanceof Intro);
		assertEquals("Y", phone.app.getSharedPreferences("INTROTERMS_PN", 0).getString("iterms_agree", ""));
	}

	@Test
	public void aStartWithoutTheServerEndsOnTheServiceNotice() throws Exception {
		phone = new Phone("01011117777", 0);
		phone.server.stop();
		phone.launch();
		assertTrue(phone.current() instanceof Intro);
		assertEquals("서비스 이용 불가 단말 입니다", phone.text("popup_text"));
	}

	@Test
	public void mainSharesByKakaoTalkAndLeavesThroughTheReviewPopup() throws Exception {
		phone = Phone.joined("01011116666", "sharer");
		phone.tap("main_btn_kakao");
		String message = phone.external.get(0).getStringExtra(android.content.Intent.EXTRA_TEXT);
		assertTrue(message.contains("<sharer>") && message.contains("appbutton: Install the app"));
		phone.back();
		assertEquals("종료하시겠습니까?", phone.text("message"));
		// button1 is the id of an AlertDialog's positive button. After it, the review popup's ok
		// opens the store page, and no activity is current any more.
		phone.tap("button1");
		phone.tap("popup_review_ok");
		assertEquals("market://details?id=co.sydetia.gr10clashofclan", phone.external.get(1).getDataString());
		assertEquals(null, phone.current());
	}
}
