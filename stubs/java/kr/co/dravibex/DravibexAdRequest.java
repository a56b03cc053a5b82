package kr.co.dravibex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentanix.adlib.AdError;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.dravibex.DravibexConfig.DravibexType;

/**
 * Stand-in for the rich-media ad server: answers a request for a type and the ad unit of the
 * Dravibex with an engine version, an engine path and a contents path (the contents written into
 * the app's files, see TriDContentsView), or fails with NO_AD for an ad unit it does not serve.
 * Ad units "demo-icon", "demo-banner", "demo-virtual" and "demo-full" are served; a virtual ad's
 * contents ask for the gyroscope.
 */
public class DravibexAdRequest {

	private final Context context;
	private final Dravibex dravibex;

	public DravibexAdRequest(Context context, Dravibex dravibex) {
		this.context = context;
		this.dravibex = dravibex;
	}

	public boolean request(final DravibexType type, final DravibexAdListener listener) {
		final String unit = dravibex.adUnitId;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!Arrays.asList("demo-icon", "demo-banner", "demo-virtual", "demo-full").contains(unit)) {
				listener.onFailedToReceiveAd(AdError.NO_AD);
				return;
			}
			File contents = new File(context.getFilesDir(), "dravibex-" + unit + ".trid");
			try (FileWriter w = new FileWriter(contents)) {
				w.write(type == DravibexType.VIRTUAL ? "gyro on\n" : "");
				w.write("landing http://ads.example/landing/" + unit + "\n");
			} catch (IOException e) {
				listener.onFailedToReceiveAd(AdError.NO_AD);
				return;
			}
			Map<String, String> answer = new HashMap<>();
			answer.put("ENGINE_VERSION", "3");
			answer.put("ENGINE_PATH", "http://ads.example/engine/tridadrra3.pak");
			answer.put("CONTENTS_PATH", contents.getPath());
			dravibex.show(answer);
		});
		return true;
	}
}
