/*
 * Embeds engine-driven content in a container built at run time and turns the content's
 * notifications into listener callbacks. startDravibex checks three parameters, queues the
 * container for adding on the UI thread, creates two main-looper handlers, then calls
 * prepareLoader, which needs OpenGL ES 2.0 and hands both handlers to a new TriDLoader. On
 * loaderHandler, message 0 creates the content view and loads the content path; message 100, which
 * this class posts when the content reports "ready", starts playback and adds the replay, sound
 * and close buttons for non-banner content. The fields soundOff and vibrateMode are set from the
 * ringer mode and are read by the buttons, updateSoundIcon and the sound notifications. The host's
 * onPause, onResume and onDestroy forward to the content view.
 */
package com.rentanix.adlib.dravibex.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.OnNotifyListener;
import com.rentanix.adlib.adrra.trid.TriDContentsView;
import com.rentanix.adlib.adrra.trid.TriDLoader;
import com.rentanix.adlib.dravibex.util.DravibexConfig;
import com.rentanix.adlib.platform.PlatformImageLoader;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.dravibex.DravibexViewListener;

/**
 * Hosts TriD content inside a RelativeLayout container and reports progress to a
 * DravibexViewListener as code 100 plus a status string ("1" start, "2" ready, "3" playing, "4"
 * end, "5" replay, "6" engine missing, "7" failure or timeout, "8" destroy, "9" engine state 2),
 * and content actions as code 200.
 */
public class ViewDravibexOld extends LinearLayout {

    /**
     * Taken from the parameters in startDravibex; enginePath can later be replaced by the loader's
     * path or by a path under the app's files directory.
     */
    String engineVersion = "";
    String enginePath = "";
    private String contentsPath = "";

    Context context;
    Activity activity;

    /**
     * Stays null until message 0 finds the engine file on disk; each method that touches it checks
     * for null first.
     */
    TriDContentsView contentsView;
    TriDLoader loader;

    DravibexViewListener listener;

    RelativeLayout container;
    RelativeLayout.LayoutParams contentsParams;

    private LinearLayout buttonBar;
    private ImageView soundButton;

    Handler loaderHandler;
    Handler engineStateHandler;

    /**
     * Static, so every instance shares the last value taken from a loader or set by the fallback
     * path.
     */
    static boolean localEngine = false;
    boolean vibrateMode = false;
    boolean soundOff = false;
    /**
     * Set only by the content's "play" notifications "tap" or "ready"; the 4-second timer started
     * on message 0 checks it.
     */
    boolean ready = false;


    /**
     * Converted with dpToPx; at density 2.0 each button is 35 * 2.0 + 0.5 = 70.5, truncated to 70
     * px square.
     */
    final private int buttonSizeDp = 35;

    public ViewDravibexOld(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Does nothing until a content view exists.
     */
    public void onPause() {
        if(contentsView != null) contentsView.onPause();
    }

    /**
     * Sends the sound state to the content again, takes back focus if it was lost and asks for a
     * redraw, so content resumes in its current sound state.
     */
    public void onResume() {
        if(contentsView != null) {
            contentsView.onResume();
            updateSoundIcon();
            if (!contentsView.isFocused()) {
                contentsView.requestFocus();
            }
            contentsView.requestRender();
        }
    }

    public void onDestroy() {
        // "8" is sent only when both a content view and a listener exist, but the content view is
        // released either way; the listener is cleared afterwards so later proxy calls are dropped.
        if (contentsView != null) {
            if (listener != null) listener.onTrigger(100, "8");
            contentsView.release();
        }
        listener = null;
    }

    /**
     * Reads the listener field at call time, so it follows later assignments and drops events
     * after onDestroy sets the field to null.
     */
    protected DravibexViewListener listenerProxy = new DravibexViewListener() {
        @Override
        public void onTrigger(int code, String msg) {
            if (listener != null)
                listener.onTrigger(code, msg);
        }
    };

    /**
     * Returns "0" on success, "1" for missing parameters, "2" on an unexpected error
     * and "4" when the engine cannot be prepared.
     */
    public final String startDravibex(Activity hostActivity, DravibexViewListener viewListener, Map<String, String> params) {
        // On a first call, activity is still null unless setActivity ran earlier; setDim catches
        // the resulting exception.
        setDim();
        String errorcode = "0";

        engineVersion = params.get("ENGINE_VERSION");
        enginePath = params.get("ENGINE_PATH");
        contentsPath = params.get("CONTENTS_PATH");

        // Any missing or empty parameter returns "1" at once: no listener is stored, no event is
        // sent and no view is built.
        if (engineVersion == null || engineVersion.equals("")) {
            errorcode = "1";
        } else if (enginePath == null || enginePath.equals("")) {
            errorcode = "1";
        } else if (contentsPath == null || contentsPath.equals("")) {
            errorcode = "1";
        } else {
            this.activity = hostActivity;
            // Preset so that any exception caught below leaves the result as "2".
            errorcode = "2";
            try {
                this.listener = viewListener;

                if (this.listener != null) {
                    this.listener.onTrigger(100, "1");
                }

                container = new RelativeLayout(hostActivity);
                container.setLayoutParams(new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Adding the container is posted to the UI thread, so this method can be called
                // from another thread; a failure is reported as "7".
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            addView(container);
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onTrigger(100, "7");
                            }
                        }
                    }
                });

                // Runs on the main looper, so the view work done for messages 0 and 100 happens on
                // the UI thread.
                loaderHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0: /** Content Start */
                                // Keeps the content path as it is now for the goToApp call at the
                                // end of this case.
                                final String pathTemp = contentsPath;
                                // If neither "tap" nor "ready" arrives within 4000 ms, the
                                // listener gets "7". The check runs on the timer's thread, not the
                                // UI thread.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (listener != null && !ready) {
                                            listener.onTrigger(100, "7");
                                        }
                                    }
                                }, 4000);

                                // Banner content fills the width at a fixed 50 dp height, e.g. 150
                                // px at density 3.0; any other content wraps its own size.
                                if (contentsPath.contains("banner")) {
                                    int h = dpToPx(50);
                                    contentsParams = new RelativeLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, h);
                                } else {
                                    contentsParams = new RelativeLayout.LayoutParams(
                                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                }

                                final OnNotifyListener onNotifyListener = new OnNotifyListener() {
                                    @Override
                                    public int onNotify(String name, String param1) {
                                        // Null names and parameters become "", so the equals
                                        // checks below never see null.
                                        String notify = name;
                                        if (notify == null)
                                            notify = "";
                                        String param = param1;
                                        if (param == null)
                                            param = "";

                                        // "play/tap" marks ready and re-sends the sound state;
                                        // "play/ready" marks ready, reports "2" and posts message
                                        // 100 to start playback; "play/end" reports "4". Any
                                        // "actn" value other than "" or "close" goes to the
                                        // listener with code 200.
                                        if (notify.equals("play")) {
                                            if (param.equals("tap")) {
                                                ready = true;
                                                if (contentsView != null)
                                                    contentsView.notify("sound", soundOff ? "off" : "on");
                                            } else if (param.equals("ready")) {
                                                ready = true;
                                                if (listener != null) listener.onTrigger(100, "2");
                                                loaderHandler.sendEmptyMessage(100);
                                            } else if (param.equals("end")) {
                                                if (listener != null) listener.onTrigger(100, "4");
                                            }
                                        } else if (notify.equals("actn")) {
                                            if (!param.equals("") && !param.equals("close")) {
                                                if (listener != null) listener.onTrigger(200, param);
                                            }
                                        }
                                        return 0;
                                    }
                                };

                                // Reuses the loader made by prepareLoader; a new one is built only
                                // if none exists, and a constructor exception leaves it null.
                                if (loader == null) {
                                    try {
                                        loader = new TriDLoader(context, loaderHandler, engineVersion, enginePath, engineStateHandler, DravibexConfig.getInstance().getLoaderFlag());
                                    } catch (Exception e) {

                                    }
                                }
                                // The loader's engine path and local-engine flag override the
                                // values taken from the parameters.
                                if (loader != null) {
                                    enginePath = loader.getEnginePath();
                                    localEngine = loader.isLocalEngine();
                                }
                                // With no path from the loader, the engine is looked for at
                                // filesDir + "/tridadrra" + engineVersion, e.g.
                                // ".../files/tridadrra3" for version "3".
                                if (enginePath.equals("")) {
                                    enginePath = context.getFilesDir().getPath();
                                    enginePath += "/tridadrra" + engineVersion;
                                    localEngine = false;
                                }
                                try {
                                    // If the engine file does not exist, the listener gets
                                    // "6" and no view is created.
                                    if (new File(enginePath).exists()) {
                                        contentsView = new TriDContentsView(context, null, null, null, onNotifyListener, enginePath, false, localEngine);
                                        contentsView.setZOrderOnTop(false);
                                        contentsView.setFocusable(true);
                                        contentsView.setFocusableInTouchMode(true);

                                        // The view is created here, but it is added to the
                                        // container on the UI thread with the size chosen above;
                                        // an add failure is reported as "7".
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    container.addView(contentsView, contentsParams);
                                                } catch (Exception e) {
                                                    if (listener != null) {
                                                        listener.onTrigger(100, "7");
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        if (listener != null) listener.onTrigger(100, "6");
                                    }
                                } catch (Exception e) {
                                    if (listener != null) listener.onTrigger(100, "7");
                                }

                                // Loads the captured content path; later notifications arrive
                                // through onNotifyListener.
                                if (contentsView != null) {
                                    contentsView.setVisibility(View.VISIBLE);

                                    contentsView.goToApp(pathTemp, null);
                                }
                                break;

                            case 100: /** Content Load Complete */
                                // Message 100 with no content view reports "7" and skips playback
                                // and buttons.
                                if (contentsView == null) {
                                    if (listener != null) listener.onTrigger(100, "7");
                                    return;
                                }

                                // Playback starts first, then the current sound state is applied,
                                // and only then does the listener get "3".
                                contentsView.notify("action", "play");
                                contentsView.notify("sound", soundOff ? "off" : "on");

                                if (listener != null) listener.onTrigger(100, "3");

                                // Only non-banner content gets the button row. All three buttons
                                // share one LayoutParams object sized from buttonSizeDp.
                                if (!contentsPath.contains("banner")) {
                                    int buttonSize = dpToPx(buttonSizeDp);
                                    ImageView replayButton = new ImageView(context);
                                    FrameLayout.LayoutParams btnLayout = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                                    replayButton.setLayoutParams(btnLayout);
                                    PlatformImageLoader.getInstance().displayImage("assets://adlib/dravibex_btn_replay.png", replayButton);
                                    replayButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Sound is re-sent after the replay notification, so
                                            // the replay uses the current sound setting.
                                            contentsView.notify("Replay", "");
                                            contentsView.notify("sound", soundOff ? "off" : "on");
                                            if (listener != null) listener.onTrigger(100, "5");
                                        }
                                    });

                                    soundButton = new ImageView(context);
                                    soundButton.setLayoutParams(btnLayout);
                                    updateSoundIcon();
                                    soundButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Any tap leaves vibrate mode and flips soundOff; from
                                            // vibrate mode (soundOff true) the first tap turns
                                            // sound on and shows the sound-on icon.
                                            vibrateMode = false;
                                            soundOff = !soundOff;
                                            updateSoundIcon();
                                        }
                                    });

                                    ImageView closeButton = new ImageView(context);
                                    closeButton.setLayoutParams(btnLayout);
                                    PlatformImageLoader.getInstance().displayImage("assets://adlib/dravibex_btn_close.png", closeButton);
                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only hides the container: the content view is not
                                            // released and the listener is not told.
                                            container.setVisibility(View.GONE);
                                        }
                                    });

                                    buttonBar = new LinearLayout(context);
                                    LinearLayout.LayoutParams brdLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    buttonBar.setOrientation(HORIZONTAL);
                                    // The row is full-width with its buttons pushed right. It is
                                    // added to the container after the content view, so it is
                                    // drawn above it.
                                    buttonBar.setGravity(Gravity.RIGHT);
                                    buttonBar.addView(replayButton);
                                    buttonBar.addView(soundButton);
                                    buttonBar.addView(closeButton);

                                    container.addView(buttonBar, brdLayout);
                                }
                                // Clears the dim-behind flag again once the buttons are in place.
                                setDim();
                                break;
                            default:
                                break;
                        }
                    }
                };

                // Each message, whatever its content, reads the loader's current state.
                engineStateHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        int state = loader.getState();
                        // state 2 is reported to the listener as "9"
                        if (state == 2 && listener != null) {
                            listener.onTrigger(100, "9");
                        }
                    }
                };

                container.setVisibility(VISIBLE);
                // The ringer mode sets the sound defaults only for non-banner content; banner
                // content keeps the current field values.
                if (prepareLoader()) {
                    if (!contentsPath.contains("banner")) {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int mode = audioManager.getRingerMode();
                        if (mode == AudioManager.RINGER_MODE_SILENT) {
                            vibrateMode = false;
                            soundOff = true;
                        } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                            vibrateMode = true;
                            soundOff = true;
                        } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
                            vibrateMode = false;
                            soundOff = false;
                        }

                        // Music already playing mutes the content even in normal ringer mode.
                        if (audioManager.isMusicActive())
                            soundOff = true;
                    }
                    // "0" means the loader is ready or still in state 0 or 1; loading goes on
                    // through the handlers.
                    errorcode = "0";
                } else {
                    errorcode = "4";
                }
            } catch (Exception e) {

            }
        }
        return errorcode;
    }

    /**
     * Icon order: vibrate mode, then sound off, then sound on. The content view also gets the
     * matching "on" or "off". Exceptions are printed and not thrown.
     */
    final void updateSoundIcon() {
        try{
            if (vibrateMode) {
                PlatformImageLoader.getInstance().displayImage("assets://adlib/dravibex_vib_mode.png", soundButton);
            } else if (soundOff) {
                PlatformImageLoader.getInstance().displayImage("assets://adlib/dravibex_sound_off.png", soundButton);
            } else {
                PlatformImageLoader.getInstance().displayImage("assets://adlib/dravibex_sound_on.png", soundButton);
            }
            if (contentsView != null)
                contentsView.notify("sound", soundOff ? "off" : "on");
        } catch(Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is ES 2.0: 0x30000
     * passes and 0x10001 (1.1) fails. A loader that is not ready still counts as success in state
     * 0 or 1.
     */
    private boolean prepareLoader() {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo conf = am.getDeviceConfigurationInfo();
        boolean supportEs2 = (conf.reqGlEsVersion >= 0x20000);

        if (!supportEs2) return false;
        if (context != null) {
            loader = new TriDLoader(context, loaderHandler, engineVersion, enginePath, engineStateHandler, DravibexConfig.getInstance().getLoaderFlag());
        }
        if (loader != null) {
            boolean ready = loader.ready();
            if (!ready) {
                try {
                    int state = loader.getState();
                    if (state == 0 || state == 1) {
                        return true;
                    }
                } catch (Exception e) {

                    // At this point ready is false, so an exception from getState makes this
                    // method return false.
                    return ready;
                }
            }
            return ready;
        }
        return false;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 35 dp at density 2.625 gives
     * 91.875 + 0.5 = 92.375, so 92 px.
     */
    public final int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Clears the dim behind the host window; any exception, such as a null activity, is ignored.
     */
    public void setDim() {
        try {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {

        }
    }

    /**
     * Lets the host set the activity before startDravibex, so the first setDim call has a window;
     * startDravibex replaces it with its own argument.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
