/*
 * Holds one body and a socket: write sends the body and read replaces it with the next frame's, so
 * one Packet serves a request and then its reply.
 */
package kr.co.altetra.rnd.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import kr.co.altetra.rnd.exception.TeleditClientException;
import kr.co.altetra.rnd.util.Cryptography;
import kr.co.altetra.rnd.util.Initializer;

/**
 * One message body on a socket. A frame is a type byte, a 4-byte big-endian length and the
 * payload, the body in EUC-KR: type 'P' plain (write mode 0), or '0' / '1' enciphered with Key0 /
 * Key1, the key of the current Key_Seq (write mode 1). read() takes one frame and deciphers it with
 * the key its type names.
 */
public class Packet {

	private static final String CHARSET = "EUC-KR";

	private final Socket socket;
	private final Initializer initVars;
	private String body;

	public Packet(Socket socket, String body, Initializer initVars) {
		this.socket = socket;
		this.body = body;
		this.initVars = initVars;
	}

	public void write(int mode) throws IOException, TeleditClientException {
		byte[] payload = body.getBytes(CHARSET);
		byte type = 'P';
		if (mode == 1) {
			byte[] cipher = new byte[Cryptography.getEncodedLength(payload.length)];
			Cryptography.encrypt(cipher, payload, initVars.getKey(), payload.length);
			payload = cipher;
			// Key_Seq 0 gives type '0' and 1 gives '1'; the length field counts cipher bytes, so a
			// 13-byte body goes out as 16.
			type = (byte) ('0' + initVars.getKey_seq());
		}
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeByte(type);
		out.writeInt(payload.length);
		out.write(payload);
		// The stream is flushed, not closed, since closing a socket's stream closes the socket.
		out.flush();
	}

	public void read() throws IOException, TeleditClientException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte type = in.readByte();
		int length = in.readInt();
		byte[] payload = new byte[length];
		// readFully blocks until the whole payload arrives, or the socket timeout or end of stream
		// throws.
		in.readFully(payload);
		if (type == '0' || type == '1') {
			byte[] plain = new byte[length];
			String key = type == '0' ? initVars.getKey0() : initVars.getKey1();
			Cryptography.decrypt(plain, payload, key.getBytes(), length);
			int n = length;
			// Zero padding is cut off: a 5-byte body sent as 8 cipher bytes comes back as its 5
			// bytes, though a body's own trailing zeros go too.
			while (n > 0 && plain[n - 1] == 0) {
				n--;
			}
			body = new String(plain, 0, n, CHARSET);
		} else if (type == 'P') {
			body = new String(payload, CHARSET);
		} else {
			throw new IOException("Bad frame type " + type);
		}
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBodyString() {
		return body;
	}

	public Socket getSocket() {
		return socket;
	}
}
