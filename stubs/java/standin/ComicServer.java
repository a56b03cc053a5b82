package standin;

import java.util.Map;

/** Stand-in for the comic servers and the payment page; see ServerStandIn. */
public class ComicServer {

	private final ServerStandIn server;

	ComicServer(ServerStandIn server) {
		this.server = server;
	}

	Object answer(String host, String path, Map<String, String> form) {
		return null;
	}
}
