/*
 * Runs the app interactively. main hands this class to JUnit so that Robolectric prepares the
 * Android environment, and the single test then drives a Phone from commands read on standard
 * input. After each command, every intent sent to another app is printed once and the screen is
 * printed again. A caller can therefore follow the app entirely as text.
 */
package co.sydetia.gr10clashofclan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app in its host, Robolectric, on a phone played by Phone, prints the screen and
 * reads commands on standard input, one a line: tap ID [X Y], type ID TEXT, item LIST N, back,
 * page METHOD [ARG ...], launch [NUMBER], screen, shot FILE.png, quit. Settings: -Dphone.port
 * (the server stand-in), -Dphone.number and -Dstandin.terms (the terms mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		// The exit status is 0 when the session test passed and 1 otherwise.
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Phone phone = new Phone(System.getProperty("phone.number", "01055501234"), Integer.getInteger("phone.port", 18080));
		phone.launch();
		System.out.print(phone.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			// The line is split into at most three words, so TEXT in "type ID TEXT" keeps its
			// spaces and "tap ID X Y" leaves X Y for a second split.
			String[] w = line.trim().split(" ", 3);
			try {
				switch (w[0]) {
				case "tap":
					if (w.length == 3) {
						String[] xy = w[2].split(" ");
						phone.tapAt(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					} else {
						phone.tap(w[1]);
					}
					break;
				case "type":
					phone.type(w[1], w.length > 2 ? w[2] : "");
					break;
				case "item":
					phone.item(w[1], Integer.parseInt(w[2]));
					break;
				case "back":
					phone.back();
					break;
				case "page":
					// Page arguments are split on every space, so none of them can contain a
					// space.
					String[] call = line.trim().split(" ");
					phone.page(call[1], java.util.Arrays.copyOfRange(call, 2, call.length));
					break;
				case "launch":
					// As tapping the app's icon: the app starts again, on this line number or on NUMBER
					phone.closeApp();
					if (w.length > 1) {
						phone.setNumber(w[1]);
					}
					phone.launch();
					break;
				case "shot":
					phone.shot(w[1]);
					break;
				case "screen":
				// An empty line also settles pending work and reprints the screen.
				case "":
					phone.settle();
					break;
				case "quit":
					phone.server.stop();
					return;
				default:
					System.out.println("commands: tap ID [X Y], type ID TEXT, item LIST N, back, page METHOD [ARG ...], launch [NUMBER], screen, shot FILE, quit");
					// An unknown command prints the usage and skips the intent and screen output.
					continue;
				}
			} catch (Exception e) {
				// A missing argument or a failed step is printed after "!!", and the session goes
				// on to print the screen.
				System.out.println("!! " + e);
			}
			for (Intent sent : phone.external) {
				Intent inner = sent.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("== intent to another app: " + sent.getAction() + " " + sent.getDataString()
						+ (inner != null ? " (" + inner.getAction() + " " + inner.getDataString() + " " + inner.getStringExtra(Intent.EXTRA_SUBJECT) + ")" : "")
						+ (sent.hasExtra(Intent.EXTRA_TEXT) ? "\n" + sent.getStringExtra(Intent.EXTRA_TEXT) : ""));
			}
			// The list is cleared so each intent is reported only once.
			phone.external.clear();
			System.out.print(phone.current() == null ? "== the app has closed\n" : phone.screen());
		}
	}
}
