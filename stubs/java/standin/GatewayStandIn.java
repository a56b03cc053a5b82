package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import kr.co.altetra.rnd.net.Packet;
import kr.co.altetra.rnd.util.Initializer;
import kr.co.altetra.rnd.util.PacketStringHelper;

/**
 * Stand-in for the payment gateway (a billing service): NCMS, BCDS and CPMS on 127.0.0.1,
 * speaking the frames of kr.co.altetra.rnd.net.Packet. It checks the bind's ID and password,
 * hands out the CPMS address and a key sequence, and answers a payment request unpaid; only a
 * test's own call to approvePayments makes the following ones paid. writeSettings writes the
 * info.properties that points the client at it.
 *
 * Run: java -cp target/classes standin.GatewayStandIn DIR [ID PWD]
 */
public class GatewayStandIn {

	public final String id, pwd;
	/** The key sequence that binds hand out (0 or 1). */
	public int keySeq = 1;
	private final Initializer keys = new Initializer();
	private final ServerSocket ncms, bcds, cpms;
	private final Map<String, String[]> bills = new HashMap<>();
	private boolean approve;
	private int nextTid = 1;
	private int open;

	public GatewayStandIn(String id, String pwd, String key0, String key1) throws IOException {
		this.id = id;
		this.pwd = pwd;
		keys.setKey0(key0);
		keys.setKey1(key1);
		InetAddress local = InetAddress.getByName("127.0.0.1");
		ncms = listen(new ServerSocket(0, 50, local), "ncms");
		bcds = listen(new ServerSocket(0, 50, local), "bcds");
		cpms = listen(new ServerSocket(0, 50, local), "cpms");
	}

	public static void main(String[] args) throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(args.length > 1 ? args[1] : "cp", args.length > 2 ? args[2] : "secret",
				"09876543", "13572468");
		gateway.writeSettings(new File(args[0]));
		System.out.println("gateway stand-in: NCMS " + gateway.ncms.getLocalPort() + ", BCDS " + gateway.bcds.getLocalPort()
				+ ", CPMS " + gateway.cpms.getLocalPort() + "; settings in " + new File(args[0], "info.properties"));
		Thread.currentThread().join();
	}

	/** A test's own call: the payment requests that follow are paid (true) or stay unpaid. */
	public synchronized void approvePayments(boolean paid) {
		approve = paid;
	}

	/** The connections that the client has not closed yet. */
	public synchronized int connections() {
		return open;
	}

	/** Writes info.properties into dir: the servers' addresses, the ID and password, the keys. */
	public void writeSettings(File dir) throws IOException {
		dir.mkdirs();
		try (Writer w = new FileWriter(new File(dir, "info.properties"))) {
			w.write("NCMS_IP=127.0.0.1\nNCMS_PORT=" + ncms.getLocalPort() + "\nBCDS_IP=127.0.0.1\nBCDS_PORT="
					+ bcds.getLocalPort() + "\nID=" + id + "\nPWD=" + pwd + "\nKey0=" + keys.getKey0() + "\nKey1="
					+ keys.getKey1() + "\nConnection_Timeout=5\nTime_Out_Limit=10\nProcess_Timeout=30\n");
		}
	}

	public void stop() throws IOException {
		ncms.close();
		bcds.close();
		cpms.close();
	}

	private ServerSocket listen(ServerSocket server, String role) {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					synchronized (this) {
						open++;
					}
					Thread c = new Thread(() -> converse(role, s), "gateway-" + role);
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "gateway-" + role);
		t.setDaemon(true);
		t.start();
		return server;
	}

	private void converse(String role, Socket socket) {
		Initializer session = new Initializer();
		session.setKey0(keys.getKey0());
		session.setKey1(keys.getKey1());
		session.setKeySeq(keySeq);
		if ("cpms".equals(role)) {
			// CPMS deciphers only with the key of the sequence that the binds hand out
			session.setKey0(keySeq == 0 ? keys.getKey0() : "--------");
			session.setKey1(keySeq == 1 ? keys.getKey1() : "--------");
		}
		Packet packet = new Packet(socket, "", session);
		String refused = null;
		try (Socket s = socket) {
			for (int n = 0;; n++) {
				packet.read();
				String reply = answer(role, packet.getBodyString());
				if (n == 0 && "cpms".equals(role)) {
					refused = reply;
					continue;
				}
				packet.setBody(refused != null ? refused : reply);
				packet.write(n == 0 ? 0 : 1);
			}
		} catch (Exception e) {
			// the client closed the connection
		}
		synchronized (this) {
			open--;
		}
	}

	/** The reply to one message, or null for a message that gets none. */
	synchronized String answer(String role, String body) throws Exception {
		String command = PacketStringHelper.getString(body, "Command");
		String service = PacketStringHelper.getString(body, "COMMAND");
		if ("NCMS".equals(command) || "BIND1".equals(command)) {
			if (PacketStringHelper.getString(body, "CPPWD") != null) {
				return pwd.equals(PacketStringHelper.getString(body, "CPPWD"))
						? "Result=0;IP=127.0.0.1;PORT=" + cpms.getLocalPort() + ";" : "Result=101;ErrMsg=Wrong password;";
			}
			String who = "NCMS".equals(command) ? PacketStringHelper.getString(body, "CPID") : PacketStringHelper.getString(body, "ID");
			return id.equals(who) ? "Result=0;Key_Seq=" + keySeq + ";" : "Result=100;ErrMsg=Unknown ID;";
		}
		if ("BIND2".equals(command)) {
			return pwd.equals(PacketStringHelper.getString(body, "PWD")) ? "Result=0;" : "Result=101;ErrMsg=Wrong password;";
		}
		if ("BILL_CANCEL".equals(command)) {
			String[] bill = bills.get(PacketStringHelper.getString(body, "TID"));
			if (bill == null) {
				return "Result=200;ErrMsg=No such bill;";
			}
			bill[1] = "CANCELED";
			return "Result=0;Command=BILL_CANCEL;TID=" + PacketStringHelper.getString(body, "TID") + ";Status=CANCELED;";
		}
		if ("SENDCPID".equals(service) || "SENDTID".equals(service)) {
			String tid = PacketStringHelper.getString(body, "TID");
			boolean known = "SENDCPID".equals(service) ? id.equals(PacketStringHelper.getString(body, "ID")) : bills.containsKey(tid);
			return known ? null : "Result=102;ErrMsg=Not identified;";
		}
		if (!"cpms".equals(role)) {
			return "Result=300;ErrMsg=Unknown command;";
		}
		String tid = PacketStringHelper.getString(body, "TID");
		if (tid == null) {
			if (!pwd.equals(PacketStringHelper.getString(body, "PWD"))) {
				return "Result=101;ErrMsg=Wrong password;";
			}
			tid = String.format("T%08d", nextTid++);
		} else if (!bills.containsKey(tid)) {
			return "Result=102;ErrMsg=Unknown TID;";
		}
		String amount = PacketStringHelper.getString(body, "Amount");
		String status = approve ? "PAID" : "UNPAID";
		bills.put(tid, new String[] { amount, status });
		return "Result=0;TID=" + tid + ";Amount=" + amount + ";Status=" + status + ";";
	}
}
