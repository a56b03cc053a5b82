package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app server (index_uni.asp / index_new.asp): answers each ptype from the
 * request and the users it keeps by phone number, as '^'-joined fields, "S" first on success.
 */
public class AppServer {

	public static final int USE_GAME = 100;
	public static final int JOIN_GOLD = 20000;
	public static final int MAX_GOLDCARD = 200;
	static final int[] TIER_FRIENDS = { 10, 30, 50, 100 };
	static final int[] TIER_GOLD = { 300, 1000, 4000, 8000 };

	/** Replaced by a test that needs a known stop cell. */
	public Random random = new Random();
	public final List<String[]> notices = new ArrayList<>();
	public final List<String[]> help = new ArrayList<>();

	final Map<String, User> users = new HashMap<>();
	final List<Event> events = new ArrayList<>();
	private int nextUid = 1;

	public static class User {
		public final String phone;
		public final int uid;
		public String nickname, recommender = "", kakaoId = "", kakaoName = "", alarm = "Y";
		public int gold, totalGold, point, totalPoint, friendsUsed;
		public final String joined;
		public final List<String[]> payouts = new ArrayList<>();
		public String goldcardDay = "";
		public int goldcardUses, goldcardToken, goldcardLast;

		User(String phone, int uid, String nickname) {
			this.phone = phone;
			this.uid = uid;
			this.nickname = nickname;
			this.joined = day(new Date());
		}
	}

	static class Event {
		final String nickname;
		final long time;
		final int amount, flag;

		Event(String nickname, int amount, int flag) {
			this.nickname = nickname;
			this.amount = amount;
			this.flag = flag;
			this.time = System.currentTimeMillis();
		}
	}

	public AppServer() {
		notices.add(new String[] { "Welcome", "Turn the roulette every day.<br>Gold makes gems.", "1", "2026.12.01" });
		notices.add(new String[] { "Payouts", "Gem payouts are sent by KakaoTalk<br>within 3 days.", "1", "2026.12.10" });
		help.add(new String[] { "How to play", "Pick cells on the wheel and press Start.<br>Each cell costs " + USE_GAME + " gold.", "1", "2026.12.01" });
		help.add(new String[] { "Free gold", "Open the charge screen and the gold card event.", "1", "2026.12.01" });
	}

	public synchronized User user(String phone) {
		return users.get(phone);
	}

	static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	synchronized String answer(Map<String, String> f) {
		int ptype = Integer.parseInt(f.getOrDefault("ptype", "-1"));
		User u = users.get(f.getOrDefault("m_phone", ""));
		switch (ptype) {
		case 0:
			return "2".equals(f.get("m_flag"))
					? "Privacy policy<br>Your phone number and device id identify your account.<br>They are not shared."
					: "Terms of use<br>Gold and points have no cash value.<br>Gems are sent by KakaoTalk.";
		case 1:
			return login(f.getOrDefault("m_phone", ""), u);
		case 2:
			return join(f);
		default:
			if (u == null) {
				return "F^unknown user";
			}
			return member(ptype, u, f);
		}
	}

	private String login(String phone, User u) {
		if (phone.isEmpty()) {
			return "F^no phone";
		}
		boolean known = u != null;
		return join("S", "co.sydetia.gr10clashofclan", 1, "N", 0, "", 0, 0, USE_GAME, 0, JOIN_GOLD, "", "",
				known ? u.uid : 0, known ? 1 : 0, 0, 0, known ? u.nickname : "", known ? u.recommender : "", 0,
				known ? u.gold : 0, known ? u.totalGold : 0, known ? u.point : 0, known ? u.totalPoint : 0,
				known ? u.kakaoId : "", known ? u.kakaoName : "", known ? u.alarm : "Y", known ? u.joined : day(new Date()));
	}

	private String join(Map<String, String> f) {
		String phone = f.getOrDefault("m_phone", "");
		String nick = f.getOrDefault("m_nickname", "").trim();
		if (phone.isEmpty() || nick.isEmpty() || nick.contains("^") || users.containsKey(phone) || byNickname(nick) != null) {
			return "F^nickname";
		}
		User u = new User(phone, nextUid++, nick);
		User recommender = byNickname(f.getOrDefault("m_takenickname", "").trim());
		if (recommender != null) {
			u.recommender = recommender.nickname;
		}
		u.gold = u.totalGold = JOIN_GOLD;
		users.put(phone, u);
		return join("S", u.uid, 1, 0, 0, u.nickname, u.recommender, recommender == null ? 0 : recommender.uid, u.gold, u.joined);
	}

	private User byNickname(String nick) {
		for (User u : users.values()) {
			if (u.nickname.equals(nick)) {
				return u;
			}
		}
		return null;
	}

	private String member(int ptype, User u, Map<String, String> f) {
		switch (ptype) {
		case 4:
			return join("S", ticker(), gems(1), gems(0), u.gold, u.totalGold, u.point, u.totalPoint);
		case 5:
			return game(u, Integer.parseInt(f.get("m_roulette")), f.get("m_select").split("\\^"), Integer.parseInt(f.get("m_count")));
		case 7:
			return winners();
		case 8:
			return rows(u.payouts);
		case 9:
			return exchange(u, f.get("m_flag"), f.get("m_gift"));
		case 10:
			return tier(u, Integer.parseInt(f.get("m_recom")));
		case 11:
			return friends(u);
		case 12:
			return rows("H".equals(f.get("m_flag")) ? help : notices);
		case 13:
			u.alarm = "N".equals(f.get("m_alram")) ? "N" : "Y";
			return join("S", u.alarm);
		case 16:
			return join("S", u.gold, u.totalGold);
		case 17:
			String id = f.getOrDefault("m_kakaoid", "").trim();
			if (id.isEmpty() || id.contains("^")) {
				return "F^kakao id";
			}
			u.kakaoId = id;
			u.kakaoName = f.getOrDefault("m_kakaoname", "");
			return "S^OK";
		case 27:
			return goldcardReady(u, Integer.parseInt(f.getOrDefault("gIndex", "0")));
		case 28:
			return goldcardTurn(u, Integer.parseInt(f.getOrDefault("gIndex", "0")), Integer.parseInt(f.get("m_cardno")),
					Integer.parseInt(f.getOrDefault("m_gck", "0")));
		case 29:
			return "S^OK";
		default:
			return "F^ptype";
		}
	}

	private String game(User u, int cells, String[] select, int count) {
		int cost = count * USE_GAME;
		if ((cells != 6 && cells != 24) || select.length != cells || count < 1 || u.gold < cost) {
			return "F^gold";
		}
		u.gold -= cost;
		int stop = random.nextInt(cells);
		boolean win = "Y".equals(select[stop]);
		if (win) {
			int prize = cells == 6 ? 100 : 500;
			u.point += prize;
			u.totalPoint += prize;
			events.add(new Event(u.nickname, prize, 1));
		}
		return join("S", win ? "Y" : "N", stop, u.gold, u.totalGold, u.point, u.totalPoint);
	}

	private String exchange(User u, String flag, String gift) {
		if ("1".equals(flag) && ("1".equals(gift) || "2".equals(gift))) {
			int price = "1".equals(gift) ? 10000 : 18000;
			if (u.gold < price) {
				return "F^gold";
			}
			u.gold -= price;
			events.add(new Event(u.nickname, "1".equals(gift) ? 1500 : 3000, 2));
		} else if ("2".equals(flag) && "1".equals(gift)) {
			if (u.point < 1500 || u.kakaoId.isEmpty()) {
				return "F^point";
			}
			u.point -= 1500;
			u.payouts.add(new String[] { day(new Date()), "-", "1500", String.valueOf(u.point), "N" });
			events.add(new Event(u.nickname, 1500, 3));
		} else {
			return "F^gift";
		}
		return join("S", u.gold, u.totalGold, u.point, u.totalPoint);
	}

	private String tier(User u, int tier) {
		if (tier < 1 || tier > 4) {
			return "F^tier";
		}
		int friends = friendsOf(u).size();
		if (friends - u.friendsUsed < TIER_FRIENDS[tier - 1]) {
			return "F^friends";
		}
		u.friendsUsed += TIER_FRIENDS[tier - 1];
		u.gold += TIER_GOLD[tier - 1];
		u.totalGold += TIER_GOLD[tier - 1];
		return join("S", friends, friends, u.friendsUsed, u.gold, u.totalGold);
	}

	private String friends(User u) {
		List<User> friends = friendsOf(u);
		List<Object> out = new ArrayList<>();
		out.add("S");
		out.add(friends.size());
		out.add(friends.size());
		out.add(u.friendsUsed);
		for (User f : friends) {
			out.add(f.nickname);
			out.add(f.joined);
		}
		return join(out.toArray());
	}

	private List<User> friendsOf(User u) {
		List<User> friends = new ArrayList<>();
		for (User f : users.values()) {
			if (u.nickname.equals(f.recommender)) {
				friends.add(f);
			}
		}
		friends.sort((a, b) -> a.uid - b.uid);
		return friends;
	}

	private String winners() {
		List<Object> out = new ArrayList<>();
		out.add("S");
		int n = Math.min(events.size(), 30);
		out.add(n);
		long now = System.currentTimeMillis();
		for (int i = events.size() - 1; i >= events.size() - n; i--) {
			Event e = events.get(i);
			long seconds = (now - e.time) / 1000;
			out.add(e.nickname);
			out.add(seconds);
			out.add(seconds / 60);
			out.add(seconds / 3600);
			out.add(seconds / 86400);
			out.add(day(new Date(e.time)));
			out.add(e.amount);
			out.add(e.flag);
		}
		return join(out.toArray());
	}

	private String ticker() {
		for (int i = events.size() - 1; i >= 0; i--) {
			if (events.get(i).flag == 1) {
				return events.get(i).nickname + " won " + events.get(i).amount + " points";
			}
		}
		return "Spin the roulette and win points";
	}

	/** Gems exchanged on the day daysAgo days back. */
	private int gems(int daysAgo) {
		String d = day(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		int sum = 0;
		for (Event e : events) {
			if (e.flag == 2 && day(new Date(e.time)).equals(d)) {
				sum += e.amount;
			}
		}
		return sum;
	}

	private String rows(List<String[]> list) {
		List<Object> out = new ArrayList<>();
		out.add("S");
		out.add(list.size());
		for (String[] row : list) {
			for (String s : row) {
				out.add(s);
			}
		}
		return join(out.toArray());
	}

	/** The card layout gIndex (0..14): ad flags, gold flags and card ids of cards 0..76. */
	static String[] goldcardLayout(int gIndex) {
		StringBuilder ad = new StringBuilder(), gold = new StringBuilder(), card = new StringBuilder();
		for (int k = 0; k < 77; k++) {
			String sep = k == 0 ? "" : ",";
			ad.append(sep).append(k > 1 && (k + gIndex) % 7 == 0 ? "Y" : "N");
			gold.append(sep).append(k > 1 && (k + gIndex) % 4 == 0 ? "A" : k > 1 && (k + gIndex) % 9 == 0 ? "Y" : "N");
			card.append(sep).append(1 + (k * 5 + gIndex) % 6);
		}
		return new String[] { ad.toString(), gold.toString(), card.toString() };
	}

	private void goldcardDay(User u) {
		String today = day(new Date());
		if (!today.equals(u.goldcardDay)) {
			u.goldcardDay = today;
			u.goldcardUses = 0;
		}
	}

	private String goldcardReady(User u, int gIndex) {
		goldcardDay(u);
		String[] layout = goldcardLayout(gIndex);
		return join("S", u.goldcardUses, layout[0], layout[1], layout[2]);
	}

	private String goldcardTurn(User u, int gIndex, int cardno, int gck) {
		goldcardDay(u);
		if (cardno == 1 && gck == 0) {
			if (u.goldcardUses >= MAX_GOLDCARD) {
				return "F^limit";
			}
			u.goldcardUses++;
			u.goldcardLast = 1;
			u.goldcardToken = 0;
			return join("S", u.goldcardUses, 0, u.gold, u.totalGold);
		} else if (cardno < 2 || cardno > 76 || gck != u.goldcardToken || cardno <= u.goldcardLast) {
			return "F^card";
		} else {
			String flag = goldcardLayout(gIndex)[1].split(",")[cardno];
			if ("A".equals(flag) || "Y".equals(flag)) {
				u.gold++;
				u.totalGold++;
			}
		}
		u.goldcardLast = cardno;
		u.goldcardToken = 1 + random.nextInt(999999);
		return join("S", u.goldcardUses, u.goldcardToken, u.gold, u.totalGold);
	}

	static String join(Object... fields) {
		StringBuilder b = new StringBuilder();
		for (Object o : fields) {
			if (b.length() > 0) {
				b.append('^');
			}
			b.append(o);
		}
		return b.toString();
	}
}
