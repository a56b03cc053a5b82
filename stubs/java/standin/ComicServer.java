package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the comic servers (catalogue, my list, title page, checkview, initview, discount)
 * and for the payment page (a billing service), part of ServerStandIn. It holds a small catalogue
 * and each reader's points and bought episodes, and serves the thumbnails and page images itself.
 * A payment stays unpaid unless a test's own call to approvePayments says otherwise.
 */
public class ComicServer {

	public static final int WELCOME_POINTS = 300;
	public static final int PAGES = 12;

	/** A title: cid, title, writer, story, finished (0/1), episodes, genre (3 adult, 4 BL), price, free episodes. */
	public static class Title {
		public final int cid, finish, episodes, price, free;
		public final String title, writer, story, genre;

		Title(int cid, String title, String writer, String story, int finish, int episodes, String genre, int price, int free) {
			this.cid = cid;
			this.title = title;
			this.writer = writer;
			this.story = story;
			this.finish = finish;
			this.episodes = episodes;
			this.genre = genre;
			this.price = price;
			this.free = free;
		}
	}

	public final List<Title> titles = new ArrayList<>();
	final Map<String, Integer> points = new HashMap<>();
	final Map<String, Set<String>> bought = new HashMap<>();
	private final ServerStandIn server;
	private boolean approve;

	ComicServer(ServerStandIn server) {
		this.server = server;
		titles.add(new Title(101, "Sky Knights", "Kim Dohyun", "Two pilots guard the last sky city.", 0, 12, "1", 100, 3));
		titles.add(new Title(102, "Harbor Cafe", "Lee Sora", "A cafe by the sea and its regulars.", 1, 8, "2", 50, 2));
		titles.add(new Title(103, "Night Market", "Park Jin", "Stories after midnight. Adults only.", 0, 6, "3", 200, 1));
		titles.add(new Title(104, "Blue Letters", "Choi Min", "Letters between two students.", 1, 5, "4", 100, 1));
		titles.add(new Title(105, "Robot Farm", "Jung Hae", "A farm run by a retired robot.", 0, 10, "1", 100, 3));
	}

	/** A test's own call: the payments that follow are paid (true) or stay unpaid (false). */
	public synchronized void approvePayments(boolean paid) {
		approve = paid;
	}

	public synchronized int points(String pno) {
		return points.computeIfAbsent(pno, p -> WELCOME_POINTS);
	}

	public synchronized void setPoints(String pno, int value) {
		points.put(pno, value);
	}

	private Title title(String cid) {
		for (Title t : titles) {
			if (String.valueOf(t.cid).equals(cid)) {
				return t;
			}
		}
		return null;
	}

	synchronized Object answer(String host, String path, Map<String, String> f) {
		String pno = f.getOrDefault("pno", "");
		if (path.endsWith("/revisedcontent_20.asp")) {
			return catalogue(Integer.parseInt(f.get("number")), Integer.parseInt(f.get("genre")));
		}
		if (path.endsWith("/mylist.asp")) {
			return myList(pno, Integer.parseInt(f.get("number")));
		}
		if (path.endsWith("/initgri.asp")) {
			Title t = title(f.get("cid"));
			return t == null ? "F" : record(t) + "^0^0^banner^" + t.price + "^" + t.free + "^1^" + points(pno);
		}
		if (path.endsWith("/checkview.asp")) {
			return checkview(pno, title(f.get("pid")), Integer.parseInt(f.get("part")));
		}
		if (path.endsWith("/initview.asp")) {
			return initview(pno, title(f.get("pid")), Integer.parseInt(f.get("part")));
		}
		if (path.endsWith("/discount1.asp")) {
			return "0";
		}
		if (path.startsWith("/comic/thumb/")) {
			return image(140, 100, new Color(70 + (path.hashCode() & 0x7f), 90, 150), -1);
		}
		if (path.startsWith("/comic/page/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			int page = Integer.parseInt(name.substring(0, name.indexOf('.')));
			return page < 1 || page > PAGES ? null : image(960, 640, Color.WHITE, page);
		}
		if (path.endsWith("/inapp.asp")) {
			return payPage(f.getOrDefault("PHONE", ""), Integer.parseInt(f.getOrDefault("AMOUNT", "0")));
		}
		return null;
	}

	/** cid^thumbnail^title^writer^story^finish^episodes^genre */
	private String record(Title t) {
		return t.cid + "^" + server.base() + "/comic/thumb/" + t.cid + ".png^" + t.title + "^" + t.writer + "^" + t.story + "^"
				+ t.finish + "^" + t.episodes + "^" + t.genre;
	}

	private String catalogue(int page, int slot) {
		List<Title> list = new ArrayList<>();
		for (Title t : titles) {
			boolean in = slot == 6 ? t.genre.equals("3") : slot == 7 ? t.genre.equals("4")
					: slot == 1 ? t.finish == 0 : slot == 2 ? t.finish == 1 : slot == 3 ? t.free > 0 : true;
			if (in) {
				list.add(slot == 4 || slot == 5 ? 0 : list.size(), t);
			}
		}
		List<String> out = new ArrayList<>();
		if (page == 1) {
			for (int i = 0; i < 2; i++) {
				out.add(record(list.get(i % list.size())));
			}
		}
		for (int i = (page - 1) * 20; i < list.size() && i < page * 20; i++) {
			out.add(record(list.get(i)) + "^" + list.get(i).free);
		}
		return list.isEmpty() || out.isEmpty() ? "F" : String.join(":::", out);
	}

	private String myList(String pno, int page) {
		List<String> out = new ArrayList<>();
		if (page == 1) {
			out.add(String.valueOf(points(pno)));
		}
		List<Title> mine = new ArrayList<>();
		for (Title t : titles) {
			for (String key : bought.getOrDefault(pno, new HashSet<>())) {
				if (key.startsWith(t.cid + "/") && !mine.contains(t)) {
					mine.add(t);
				}
			}
		}
		for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
			out.add(record(mine.get(i)) + "^" + mine.get(i).free);
		}
		return out.isEmpty() ? "F" : String.join(":::", out);
	}

	private boolean readable(String pno, Title t, int part) {
		return part <= t.free || bought.getOrDefault(pno, new HashSet<>()).contains(t.cid + "/" + part);
	}

	private String checkview(String pno, Title t, int part) {
		if (t == null || part < 1) {
			return "E";
		}
		if (part > t.episodes) {
			return "F";
		}
		if (readable(pno, t, part)) {
			return "P";
		}
		return points(pno) < t.price ? "D" : "S";
	}

	/** imageBase^pageCount^mypoint^free^price^sms; an episode not yet bought is charged here. */
	private String initview(String pno, Title t, int part) {
		if (t == null) {
			return "E";
		}
		if (part > t.episodes) {
			return "F";
		}
		if (!readable(pno, t, part)) {
			if (points(pno) < t.price) {
				return "D";
			}
			points.put(pno, points(pno) - t.price);
			bought.computeIfAbsent(pno, p -> new HashSet<>()).add(t.cid + "/" + part);
		}
		return server.base() + "/comic/page/" + t.cid + "/" + part + "^" + PAGES + "^" + points(pno) + "^" + t.free + "^" + t.price + "^0";
	}

	private String payPage(String phone, int amount) {
		String result = approve ? "0000" : "9999";
		if (approve) {
			points.put(phone, points(phone) + amount / 10);
		}
		return "<html><body><p>Point charge: " + amount + " won for " + phone + "</p><p>"
				+ (approve ? "Paid" : "Not paid") + "</p><button onclick=\"TeleditApp.Result('" + result
				+ "')\">Close</button></body></html>";
	}

	/** A plain placeholder image; a page shows its number in large digits. */
	private static byte[] image(int height, int width, Color color, int number) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		if (number >= 0) {
			g.setColor(Color.BLACK);
			String digits = String.valueOf(number);
			for (int i = 0; i < digits.length(); i++) {
				digit(g, digits.charAt(i) - '0', 60 + i * 110, 120);
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// Segments a..g of the digits 0-9, as bits 0..6
	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };

	private static void digit(Graphics2D g, int d, int x, int y) {
		int s = SEGMENTS[d], w = 80, h = 20;
		if ((s & 1) != 0) g.fillRect(x, y, w, h);
		if ((s & 2) != 0) g.fillRect(x + w - h, y, h, w);
		if ((s & 4) != 0) g.fillRect(x + w - h, y + w - h, h, w);
		if ((s & 8) != 0) g.fillRect(x, y + 2 * w - 2 * h, w, h);
		if ((s & 16) != 0) g.fillRect(x, y + w - h, h, w);
		if ((s & 32) != 0) g.fillRect(x, y, h, w);
		if ((s & 64) != 0) g.fillRect(x, y + w - h, w, h);
	}
}
