/*
 * Both timeouts are capped by what the Timer has left, and remaining throws TimeOutException once
 * nothing is.
 */
package kr.co.altetra.rnd.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import kr.co.altetra.rnd.exception.TimeOutException;
import kr.co.altetra.rnd.util.Initializer;
import kr.co.altetra.rnd.util.Timer;

/**
 * Opens a connection within the connection timeout and what is left of the process budget, and
 * bounds each read by Time_Out_Limit and the same budget.
 */
public class TimerSocket {

	private final Initializer initVars;

	public TimerSocket(Initializer initVars) {
		this.initVars = initVars;
	}

	public Socket createSocket(String host, int port, Timer timer) throws IOException, TimeOutException {
		// A missing host or a non-positive port fails before any connection is tried.
		if (host == null || host.isEmpty() || port <= 0) {
			throw new UnknownHostException("No server address (" + host + ":" + port + ")");
		}
		Socket socket = new Socket();
		int left = timer.remaining();
		// E.g. a 5 s connection timeout with 3000 ms left connects within 3000 ms.
		socket.connect(new InetSocketAddress(host, port), Math.min(initVars.getConnectionTimeout() * 1000, left));
		// Taken after connect, so the read limit reflects any budget the running Timer used
		// meanwhile.
		socket.setSoTimeout(Math.min(initVars.getTimeoutLimit() * 1000, timer.remaining()));
		return socket;
	}
}
