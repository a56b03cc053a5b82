/*
 * Tests Manager.execute against a local gateway. Before every test, start writes the gateway's
 * settings into a new temp directory and points Initializer there, and stop shuts the gateway down
 * after the test. Answers come as lines of "key = value", which field reads. The tests cover a
 * password request, a follow-up that uses the returned ServerInfo token, cancels, exact error
 * answers and the closing of every connection.
 */
package kr.co.altetra.rnd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.altetra.rnd.util.Initializer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.GatewayStandIn;

/** Manager.execute against the gateway stand-in, through the settings file. */
public class GatewayTest {

	private GatewayStandIn gateway;
	private File dir;

	@Before
	public void start() throws Exception {
		gateway = new GatewayStandIn("cp", "secret", "09876543", "13572468");
		dir = Files.createTempDirectory("gateway").toFile();
		gateway.writeSettings(dir);
		// Later tests append settings to info.properties in this directory.
		Initializer.setPropertyFileLocation(dir.getPath() + File.separator);
	}

	@After
	public void stop() throws Exception {
		gateway.stop();
	}

	private static String field(String result, String key) {
		// Multiline match of "key = value" with any spaces around the sign; the value is one run
		// of non-space characters up to the line end. In "Result = 101\n ErrMsg = Wrong password",
		// Result gives "101", but ErrMsg finds no match, and the assertion then shows the whole
		// answer.
		Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*(\\S+)$").matcher(result);
		assertTrue(result, m.find());
		return m.group(1);
	}

	@Test
	public void aRequestBindsThroughNcmsAndReturnsTheAnswerWithAToken() {
		String result = new Manager().execute("ID=cp;PWD=secret;Amount=1000", "SCLIENT");
		assertEquals("0", field(result, "Result"));
		assertEquals("1000", field(result, "Amount"));
		assertTrue(field(result, "ServerInfo").matches("[0-9a-f]+"));
	}

	@Test
	public void aRequestWithTheTokenGoesStraightToCpms() throws Exception {
		String token = field(new Manager().execute("ID=cp;PWD=secret;Amount=1000", "SCLIENT"), "ServerInfo");
		try (FileWriter w = new FileWriter(new File(dir, "info.properties"), true)) {
			// Points NCMS at port 1 after the token is issued, so the next request passes only if
			// the token alone takes it to CPMS.
			w.write("NCMS_PORT=1\n");
		}
		String result = new Manager().execute("ServerInfo=" + token + ";Amount=300", "SCLIENT");
		assertEquals("0", field(result, "Result"));
		assertEquals("300", field(result, "Amount"));
		assertEquals("T00000001", field(result, "TID"));
	}

	@Test
	public void aCancelBindsToBcdsAndCancelsTheBill() {
		new Manager().execute("ID=cp;PWD=secret;Amount=1000", "SCLIENT");
		String result = new Manager().execute("TID=T00000001", "CANCEL");
		assertEquals("0", field(result, "Result"));
		assertEquals("CANCELED", field(result, "Status"));
		// An unknown TID sent as a CANCEL command in SCLIENT mode gets Result 200.
		assertEquals("200", field(new Manager().execute("Command=CANCEL;TID=T99999999", "SCLIENT"), "Result"));
	}

	@Test
	public void errorsAWrongPasswordAnUnreachableHostAndAMalformedToken() throws Exception {
		// The whole answers are compared, including the space at the start of the ErrMsg line.
		assertEquals("Result = 101\n ErrMsg = Wrong password", new Manager().execute("ID=cp;PWD=guess;Amount=1", "SCLIENT"));
		assertEquals("Result = -1\n ErrMsg = Invalid ServerInfo", new Manager().execute("ServerInfo=zz;Amount=1", "SCLIENT"));
		gateway.stop();
		assertEquals("Result = -1\n ErrMsg = Socket Connect Exception", new Manager().execute("ID=cp;PWD=secret;Amount=1", "SCLIENT"));
	}

	@Test
	public void everyConnectionIsClosedWhenABindFailsACancelEndsOrCpmsNeverAnswers() throws Exception {
		new Manager().execute("ID=cp;PWD=guess;Amount=1", "SCLIENT");
		new Manager().execute("ID=cp;PWD=secret;Amount=1000", "SCLIENT");
		new Manager().execute("TID=T00000001", "CANCEL");
		new Manager().execute("TID=T00000001;PWD=guess", "CANCEL");
		// Waits up to 50 × 20 ms, one second in all, for the gateway to count no open connections,
		// since a close may reach it after execute returns.
		for (int i = 0; i < 50 && gateway.connections() > 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, gateway.connections());
		// Port 0 picks a free port. This socket accepts nothing until the end and never answers,
		// so the request has to give up by the Time_Out_Limit written just below.
		try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			try (FileWriter w = new FileWriter(new File(dir, "info.properties"), true)) {
				w.write("Time_Out_Limit=1\n");
			}
			String result = new Manager().execute("IP=127.0.0.1;PORT=" + mute.getLocalPort() + ";TID=T00000001;Amount=1", "SCLIENT");
			assertTrue(result, result.startsWith("Result = -1"));
			try (Socket s = mute.accept()) {
				s.setSoTimeout(2000);
				// readAllBytes returns only at end of stream, so it ends within the 2-second
				// timeout only if Manager closed its socket; otherwise a SocketTimeoutException
				// fails the test.
				s.getInputStream().readAllBytes();
			}
		}
	}
}
