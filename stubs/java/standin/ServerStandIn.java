package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (the app server, the terms server, the comic servers and the
 * payment page): one small HTTP server on 127.0.0.1. The app reaches it through the JVM's proxy
 * setting (http.proxyHost / http.proxyPort), so the URLs in the code stay as written; the
 * request's host and path pick the answer. Replies are computed from the request and the state
 * kept in memory.
 */
public class ServerStandIn {

	public static final String CHARSET = "EUC-KR";

	/** The terms mode that httpgetAD.asp answers: N (straight to Intro), A, D or other. */
	public String termsMode = System.getProperty("standin.terms", "N");

	public final AppServer app = new AppServer();
	public final ComicServer comic = new ComicServer(this);

	private final HttpServer server;

	public ServerStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** This server's own address, for the image URLs that its replies carry. */
	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			String path = uri.getPath();
			byte[] body = read(ex.getRequestBody());
			Map<String, String> form = parse(new String(body, CHARSET));
			if (uri.getRawQuery() != null) {
				form.putAll(parse(uri.getRawQuery()));
			}
			Object reply = route(host, path, form);
			if (reply == null) {
				send(ex, 404, "text/plain", "not found".getBytes(CHARSET));
			} else if (reply instanceof byte[]) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) reply);
			} else {
				String text = (String) reply;
				send(ex, 200, text.startsWith("<") ? "text/html; charset=euc-kr" : "text/plain; charset=euc-kr", text.getBytes(CHARSET));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "error".getBytes(CHARSET));
		}
	}

	Object route(String host, String path, Map<String, String> form) {
		if (path.endsWith("/index_uni.asp") || path.endsWith("/index_new.asp")) {
			return app.answer(form);
		}
		if (path.endsWith("/httpgetAD.asp")) {
			return termsMode + "^0^0^4^admixer-standin^^^adlib-standin^1000";
		}
		if (path.endsWith("/introterms1.asp") || path.endsWith("/main.asp")) {
			return "<html><body><p>Terms of use and privacy policy</p>"
					+ "<button onclick=\"appweb.appTerms('iterms_agree','Y');appweb.appClose()\">Agree</button>"
					+ "<button onclick=\"appweb.setMessage('')\">Leave</button></body></html>";
		}
		if (path.endsWith("/introterms3.asp")) {
			return "OK";
		}
		return comic.answer(host, path, form);
	}

	static Map<String, String> parse(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), CHARSET));
				} catch (IllegalArgumentException | IOException e) {
					form.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return form;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
