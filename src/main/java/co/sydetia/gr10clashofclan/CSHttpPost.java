/*
 * Builds one form body across AddValue calls and posts it with Send; the body is kept after Send,
 * so a second Send posts it again.
 */
package co.sydetia.gr10clashofclan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Form POST to the app server. Names and values go URL-encoded in EUC-KR, and the reply is read
 * in EUC-KR with its lines joined. A failed request answers "" (never null). CUser.g_isHttp
 * tells whether the request went through; spliteParse then decides for the replies it parses.
 */
public class CSHttpPost {

	private final StringBuilder body = new StringBuilder();

	public void AddValue(String name, Object value) {
		try {
			// '&' goes before every pair but the first; e.g. AddValue("id", "a b") then
			// AddValue("n", 3) gives "id=a+b&n=3".
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(name, "EUC-KR")).append('=');
			// A null value still adds the name, as "name=" with nothing after it.
			if (value != null) {
				body.append(URLEncoder.encode(String.valueOf(value), "EUC-KR"));
			}
		} catch (IOException e) {
			// An unsupported charset is the only IOException here, and it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public String Send(String url) {
		StringBuilder reply = new StringBuilder();
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setConnectTimeout(10000);
			http.setReadTimeout(20000);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			OutputStream out = http.getOutputStream();
			out.write(body.toString().getBytes("EUC-KR"));
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream(), "EUC-KR"));
			String line;
			// Lines are joined with no separator, so "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				reply.append(line);
			}
			reader.close();
			http.disconnect();
			CUser.g_isHttp = true;
		} catch (IOException e) {
			// Any failure, including an error status that makes getInputStream throw, ends here
			// with "" and g_isHttp false.
			e.printStackTrace();
			CUser.g_isHttp = false;
			return "";
		}
		return reply.toString();
	}
}
