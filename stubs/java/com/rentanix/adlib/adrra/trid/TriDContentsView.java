package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad engine's GL view (a renderer): it plays a contents file, one "event data"
 * line each, with "landing URL" naming where a tap goes. goToApp loads the file and answers
 * play/ready; notify("action", "play") or "Replay" plays the events and then play/end; a tap that
 * canProcessTouchEvent lets through answers actn with the landing. What the host notifies is kept
 * in received, in order.
 */
public class TriDContentsView extends GLSurfaceView {

	public final List<String> received = new ArrayList<>();
	private final OnNotifyListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String[]> events = new ArrayList<>();
	private String landing = "";

	public TriDContentsView(Context context, Object a, Object b, Object c, OnNotifyListener listener, String enginePath,
			boolean unused, boolean localEngine) {
		super(context);
		this.listener = listener;
	}

	public void goToApp(String contentsPath, Object options) {
		try (BufferedReader in = new BufferedReader(new FileReader(contentsPath))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.trim().split(" ", 2);
				if (parts[0].equals("landing")) {
					landing = parts.length > 1 ? parts[1] : "";
				} else if (!parts[0].isEmpty()) {
					events.add(new String[] { parts[0], parts.length > 1 ? parts[1] : "" });
				}
			}
			send("play", "ready");
		} catch (IOException e) {
			// contents that can't be read never get ready
		}
	}

	public void notify(String event, String arg) {
		received.add(event + "=" + arg);
		if (("action".equals(event) && "play".equals(arg)) || "Replay".equals(event)) {
			for (String[] e : events) {
				send(e[0], e[1]);
			}
			send("play", "end");
		}
	}

	private void send(final String event, final String data) {
		handler.post(() -> listener.onNotify(event, data));
	}

	public boolean canProcessTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canProcessTouchEvent(event)) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && !landing.isEmpty()) {
			send("actn", landing);
		}
		return true;
	}

	/** It draws nothing, so there is nothing to render, resume or pause. */
	@Override
	public void requestRender() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
	}
}
