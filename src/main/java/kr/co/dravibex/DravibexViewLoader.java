/*
 * Loads an ad engine into a contents view, lays a button menu over it and relays the engine's
 * notices to a DravibexViewListener. start checks the engine and contents arguments, builds the
 * root layout and two main-looper handlers, then creates the engine loader, which is given
 * messageHandler. Message 0 on that handler builds the contents and menu views and opens the
 * contents path. From then on, engine notices drive the status triggers, the menu, layout changes
 * and the orientation and microphone sensors, while notifyContents sends commands back. The host
 * forwards onPause, onResume and onDestroy.
 */
package kr.co.dravibex;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.OnNotifyListener;
import com.rentanix.adlib.adrra.trid.TriDLoader;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.dravibex.DravibexConfig.DravibexType;
import kr.co.dravibex.DravibexConfig.MenuState;
import kr.co.dravibex.sensor.MicRecorder;
import kr.co.dravibex.sensor.MicLevelTask;
import kr.co.dravibex.sensor.OrientationSensor;
import kr.co.dravibex.sensor.SensorListener;

/**
 * Hosts the ad engine's contents view with a button menu over it, and reports progress to the
 * DravibexViewListener as trigger(reqID, value). The reqIDs used here are 100 for lifecycle status,
 * 200 for landing data, 300 for close and 500 for sensor state changes.
 */
public class DravibexViewLoader extends LinearLayout implements DravibexActionListener {
    /**
     * Static, so every loader shares it, and whichever loader set it last decides the value the
     * next DravibexContentsView is built with.
     */
    static boolean localEngine = false;
    /**
     * Passed to goToApp once message 0 has built the contents view; start refuses to run when it
     * is missing or empty.
     */
    private String contentsPath;
    private DravibexViewListener listener;
    DravibexContentsView contentsView;
    DravibexMenu menu;
    OrientationSensor orientationSensor;
    TriDLoader engineLoader;
    MicRecorder micSensor;
    /**
     * Starts as ENGINE_PATH, but message 0 replaces it with the loader's path, or with a path
     * under the app files directory when that is empty.
     */
    String enginePath;
    /**
     * Prefix of the getData reply sent to the engine; it stays empty unless setDataUrl is called.
     */
    String dataUrl;
    String engineVersion;
    /**
     * Only chooses the vibrate icon. It becomes true only when updateRingerMode sees the vibrate
     * ringer, and a sound-button tap clears it.
     */
    private boolean vibrateMode;
    /**
     * Sent to the engine as sound on or off. It is set from the ringer mode, forced to true while
     * music is playing, and flipped by the sound button.
     */
    boolean soundOff;
    /**
     * Remembers that the buttons should be shown, so a later layout notice can re-place them.
     * Replay and a DISABLE menu state set it back to false.
     */
    boolean menuVisible;
    RelativeLayout rootLayout;
    /**
     * Main-looper handler for what 0 (build the views), 100 (start playback) and 200 (show the
     * menu). It is also handed to every engine loader.
     */
    Handler messageHandler;
    /**
     * Any message on this handler reads the loader state and reports status 9 when that state is
     * 2.
     */
    Handler stateHandler;
    /**
     * Set by the engine's ready or tap notice; the 4000 ms loading timer started in message 0
     * checks it.
     */
    boolean engineReady;
    /**
     * Kept together with layoutArg so that playback start and replay can resend the same layout
     * with the view's current size.
     */
    String screenLayout;
    String layoutArg;
    MenuState menuState;
    OnNotifyListener notifyListener;
    DravibexType dravibexType;
    /**
     * Fraction of the menu height at which the buttons' top edge sits. It comes from the second
     * value of a layout notice and is 0 until one arrives.
     */
    float menuRatio;
    Context context;
    
    /**
     * Both constructors set the same defaults: full-screen layout, all menu buttons allowed,
     * interstitial type, sound on and empty paths.
     */
    public DravibexViewLoader(Context context) {
        super(context);
        this.engineVersion = "";
        this.enginePath = "";
        this.contentsPath = "";
        this.vibrateMode = false;
        this.soundOff = false;
        this.menuVisible = false;
        this.engineReady = false;
        this.screenLayout = "FULL";
        this.layoutArg = "";
        this.dataUrl = "";
        this.menuState = MenuState.ALL;
        this.dravibexType = DravibexType.INTERSTITIAL;
        this.menuRatio = 0;
        this.context = context;
    }
    
    public DravibexViewLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.engineVersion = "";
        this.enginePath = "";
        this.contentsPath = "";
        this.vibrateMode = false;
        this.soundOff = false;
        this.menuVisible = false;
        this.engineReady = false;
        this.screenLayout = "FULL";
        this.layoutArg = "";
        this.dataUrl = "";
        this.menuState = MenuState.ALL;
        this.dravibexType = DravibexType.INTERSTITIAL;
        this.menuRatio = 0;
        this.context = context;
    }
    
    public void onPause() {
        if(this.contentsView != null) {
            this.contentsView.onPause();
        }
    }
    
    public void onResume() {
        if(this.contentsView != null) {
            this.contentsView.onResume();
            // Refreshes the sound icon from the stored flags and sends the current sound state to
            // the engine again.
            this.updateSoundState();
            if(!this.contentsView.isFocused()) {
                // The contents view takes focus back if it lost it while paused, since it was made
                // focusable in touch mode when it was built.
                this.contentsView.requestFocus();
            }
            
            this.contentsView.requestRender();
        }
    }
    
    /**
     * Status "8" has to go out before listener is cleared, because trigger does nothing once
     * listener is null. The sensors that the engine turned on are stopped with the view.
     */
    public void onDestroy() {
        this.stopOrientationSensor();
        this.stopMicSensor();
        if(this.contentsView != null) {
            this.contentsView.release();
            this.trigger(100, "8");
        }
        
        this.listener = null;
        // Drops a queued message 0, which would otherwise build new views after the old ones were
        // released.
        if(this.messageHandler != null && this.messageHandler.hasMessages(0)) {
            this.messageHandler.removeMessages(0);
        }
        
    }
    
    /**
     * Returns "1" when ENGINE_VERSION, ENGINE_PATH or CONTENTS_PATH is missing or empty, "2" if
     * setup throws, "4" when canStartEngine refuses, and "0" otherwise. No contents are shown
     * here: only the empty rootLayout is added, and the contents and menu views appear once
     * messageHandler receives message 0.
     */
    public final String start(DravibexViewListener listener, Map<String, String> args) {
        this.engineVersion = args.get("ENGINE_VERSION");
        this.enginePath = args.get("ENGINE_PATH");
        this.contentsPath = args.get("CONTENTS_PATH");
        if(this.engineVersion != null && !this.engineVersion.equals("") && this.enginePath != null && !this.enginePath.equals("") && this.contentsPath != null && !this.contentsPath.equals("")) {
            try {
                String result = "0";
                // The listener is set before the first trigger; otherwise status 1 would be
                // dropped.
                this.listener = listener;
                this.trigger(100, "1");
                this.rootLayout = new RelativeLayout(context);
                this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // addView runs later on the main looper rather than inside start; a failure there
                // reports status 7.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            addView(rootLayout);
                        } catch (Exception e) {
                            trigger(100, "7");
                            e.printStackTrace();
                        }
                        
                    }
                });
                this.messageHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public final void handleMessage(Message msg) {
                        switch(msg.what) {
                            // Queued once the engine reports ready. It starts playback, applies
                            // the sound and layout, and reports status 3; if no contents view
                            // exists it reports 7 instead.
                            case 100:
                                if(contentsView == null) {
                                    trigger(100, "7");
                                    return;
                                }
                                
                                notifyContents("action", "play");
                                notifyContents("sound", soundOff?"off":"on");
                                setScreenLayout(screenLayout, layoutArg);
                                trigger(100, "3");
                                return;
                            // Arrives 3200 ms after a ready notice or a replay, so the buttons
                            // only appear after that delay.
                            case 200:
                                menuVisible = true;
                                showMenuButtons();
                                break;
                            // Nothing in this class sends message 0 itself; messageHandler is
                            // handed to the engine loader.
                            case 0:
                                // A new Timer for each message 0. After 4000 ms it reports status
                                // 7 unless a ready or tap notice has set engineReady by then.
                                Timer loadingTimer = new Timer();
                                loadingTimer.schedule(new TimerTask() {
                                    @Override
                                    public final void run() {
                                        if(!engineReady) {
                                            trigger(100, "7");
                                        }
                                        
                                    }
                                }, 4000L);
                                // Receives every engine notice and is handed to the contents view
                                // below. Null event or data become empty strings so the equals
                                // checks cannot throw, and the host's notifyListener sees each
                                // notice before it is handled here.
                                OnNotifyListener notifier = new OnNotifyListener() {
                                    @Override
                                    public final int onNotify(String event, String data) {
                                        if(event == null) {
                                            event = "";
                                        }
                                        
                                        if(data == null) {
                                            data = "";
                                        }
                                        
                                        if(notifyListener != null) {
                                            notifyListener.onNotify(event, data);
                                        }
                                        
                                        if(event.equals("play")) {
                                            // A tap also counts as ready, but it only re-reads the
                                            // ringer mode and resends the sound state; it does not
                                            // start playback or queue the menu.
                                            if(data.equals("tap")) {
                                                engineReady = true;
                                                updateRingerMode();
                                                notifyContents("sound", soundOff?"off":"on");
                                            } else if(data.equals("ready")) {
                                                engineReady = true;
                                                updateRingerMode();
                                                trigger(100, "2");
                                                messageHandler.sendEmptyMessage(100);
                                                messageHandler.sendEmptyMessageDelayed(200, 3200L);
                                            } else {
                                                // "end" reports status 4 and returns at once.
                                                if(data.equals("end")) {
                                                    trigger(100, "4");
                                                    return 0;
                                                }
                                                
                                                if(data.equals("getDataPath")) {
                                                    // Example: a dataUrl of "a?id=1" gives the reply
                                                    // "a?id=1&engineData=data.json"; with the default
                                                    // empty dataUrl the reply starts with "&".
                                                    notifyContents("getData", dataUrl + "&engineData=" + "data.json");
                                                } else if(data.equals("showButton")) {
                                                    menuVisible = true;
                                                    showMenuButtons();
                                                }
                                            }
                                        } else if(event.equals("actn")) {
                                            if(!data.equals("")) {
                                                if(data.equals("close")) {
                                                    trigger(300, "0");
                                                } else {
                                                    trigger(200, data);
                                                }
                                            }
                                        } else if(event.equals("expend")) {
                                            // Only "start" (status 10) and "complete" (status 11)
                                            // are forwarded; other values are ignored.
                                            if(!data.equals("")) {
                                                if(data.equals("start")) {
                                                    trigger(100, "10");
                                                } else if(data.equals("complete")) {
                                                    trigger(100, "11");
                                                }
                                            }
                                        } else if(event.equals("layout")) {
                                            // Needs exactly four comma-separated numbers; any
                                            // other count is ignored. Example: "0,0.1,1,0.9" turns
                                            // on touch-ad mode with those four values, sets
                                            // menuRatio to 0.1 and re-places visible buttons. A
                                            // part that is not a number makes Float.valueOf throw
                                            // NumberFormatException out of onNotify.
                                            if(!data.equals("")) {
                                                String[] vol = data.split(",");
                                                if(vol.length == 4) {
                                                    contentsView.setTouchAdMode(true, Float.valueOf(vol[0]), Float.valueOf(vol[1]), Float.valueOf(vol[2]), Float.valueOf(vol[3]));
                                                    menuRatio = Float.valueOf(vol[1]);
                                                    if(menuVisible) {
                                                        showMenuButtons();
                                                    }
                                                }
                                            }
                                        } else if(!event.equals("point")) {
                                            // gyro and vr share the one orientationSensor field,
                                            // using ORIENTATION or ROTATION_VECTOR, so turning one
                                            // on replaces the other and either "off" stops
                                            // whichever is running. Each change is reported under
                                            // reqID 500.
                                            if(event.equals("gyro")) {
                                                if(!data.equals("")) {
                                                    if(data.equals("on")) {
                                                        startOrientationSensor("ORIENTATION");
                                                        trigger(500, "1");
                                                    } else if(data.equals("off")) {
                                                        stopOrientationSensor();
                                                        trigger(500, "2");
                                                    }
                                                }
                                            } else if(event.equals("mic")) {
                                                // The microphone reports 3 when turned on and 4 when
                                                // turned off, also under reqID 500.
                                                if(!data.equals("")) {
                                                    if(data.equals("on")) {
                                                        startMicSensor();
                                                        trigger(500, "3");
                                                    } else if(data.equals("off")) {
                                                        stopMicSensor();
                                                        trigger(500, "4");
                                                    }
                                                }
                                            } else if(event.equals("vr")) {
                                                if(!data.equals("")) {
                                                    if(data.equals("on")) {
                                                        startOrientationSensor("ROTATION_VECTOR");
                                                        trigger(500, "5");
                                                    } else if(data.equals("off")) {
                                                        stopOrientationSensor();
                                                        trigger(500, "6");
                                                    }
                                                }
                                            } else if(event.equals("directLanding") && !data.equals("")) {
                                                trigger(200, data);
                                            }
                                        }
                                        
                                        return 0;
                                    }
                                };
                                // The loader built in canStartEngine is reused. A new one is tried
                                // here only if none exists, and a failure to construct it is
                                // ignored.
                                if(engineLoader == null) {
                                    try {
                                        engineLoader = new TriDLoader(context, messageHandler, engineVersion, enginePath, stateHandler, com.rentanix.adlib.dravibex.util.DravibexConfig.getInstance().getLoaderFlag());
                                    } catch (Exception ignored) {
                                    }
                                }
                                
                                if(engineLoader != null) {
                                    // The loader's engine path replaces ENGINE_PATH, and its local
                                    // flag goes to the shared localEngine that the contents view
                                    // is built with.
                                    enginePath = engineLoader.getEnginePath();
                                    DravibexViewLoader.localEngine = engineLoader.isLocalEngine();
                                }
                                
                                // Example: with files directory F and engineVersion "12" the
                                // fallback is F/tridadrra12, and localEngine is set to false.
                                if(enginePath.equals("")) {
                                    String filesDir = context.getFilesDir().getPath();
                                    enginePath = filesDir + "/" + "tridadrra" + engineVersion;
                                    DravibexViewLoader.localEngine = false;
                                }
                                
                                try {
                                    // Views are built only when the engine path exists on disk;
                                    // otherwise status 6 is reported and contentsView keeps its
                                    // earlier value.
                                    if(new File(enginePath).exists()) {
                                        if(contentsView != null) {
                                            // A contents view from an earlier message 0 is
                                            // released before a new one replaces it.
                                            contentsView.release();
                                        }
                                        
                                        // The menu is given this loader, which implements
                                        // DravibexActionListener, alongside the context.
                                        menu = new DravibexMenu(context, DravibexViewLoader.this);
                                        menu.setZOrderOnTop(true);
                                        contentsView = new DravibexContentsView(context, notifier, enginePath, DravibexViewLoader.localEngine);
                                        contentsView.setFocusable(true);
                                        contentsView.setFocusableInTouchMode(true);
                                        contentsView.setZOrderOnTop(true);
                                        contentsView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                try {
                                                    // Both views fill rootLayout; the contents view is
                                                    // added first and the menu after it.
                                                    rootLayout.addView(contentsView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                                    rootLayout.addView(menu, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                                } catch (Exception e) {
                                                    trigger(100, "7");
                                                    e.printStackTrace();
                                                }
                                                
                                            }
                                        });
                                    } else {
                                        trigger(100, "6");
                                    }
                                } catch (Exception e) {
                                    trigger(100, "7");
                                    e.printStackTrace();
                                }
                                
                                if(contentsView != null) {
                                    // Runs whenever a contents view exists, including one kept
                                    // from an earlier message 0, and opens contentsPath on it.
                                    contentsView.setVisibility(VISIBLE);
                                    contentsView.goToApp(contentsPath, null);
                                }
                            default:
                                return;
                        }
                    }
                };
                this.stateHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public final void handleMessage(Message msg) {
                        // Reads the state from engineLoader, the loader built on this same
                        // handler.
                        int state = engineLoader.getState();
                        if(state == 2) {
                            trigger(100, "9");
                        }
                        
                    }
                };
                this.rootLayout.setVisibility(VISIBLE);
                // canStartEngine builds a new engine loader on messageHandler and stateHandler, so
                // both handlers have to exist before this call.
                if(!this.canStartEngine()) {
                    result = "4";
                } else {
                    // The ringer mode is read only when the engine can start; the result then
                    // stays "0".
                    this.updateRingerMode();
                }
                
                return result;
            } catch (Exception e) {
                // Any exception during setup returns "2". The listener stays set, so statuses
                // already sent still stand.
                return "2";
            }
        } else {
            return "1";
        }
    }
    
    /** Sets up the close, replay and sound buttons on the menu according to the menu state and ad type. */
    final void showMenuButtons() {
        if(this.menu != null) {
            // DISABLE shows nothing and also clears menuVisible, so later layout notices do not
            // bring the buttons back.
            if(this.menuState == MenuState.DISABLE) {
                this.menuVisible = false;
                return;
            }
            
            // Close is set for the two interstitial types and HOME_SECTION, unless the menu state
            // is CLOSE_EXCEPT.
            if(this.menuState != MenuState.CLOSE_EXCEPT && (this.dravibexType == DravibexType.INTERSTITIAL || this.dravibexType == DravibexType.INTERSTITIAL_OLD || this.dravibexType == DravibexType.HOME_SECTION)) {
                this.menu.setClosePath("adlib/dravibex_btn_close.png");
            }
            
            // Replay and sound are set only for the two interstitial types, and not under
            // CLOSE_ONLY; updateSoundState supplies the sound icon path.
            if(this.menuState != MenuState.CLOSE_ONLY && (this.dravibexType == DravibexType.INTERSTITIAL || this.dravibexType == DravibexType.INTERSTITIAL_OLD)) {
                this.menu.setReplayPath("adlib/dravibex_btn_replay.png");
                this.updateSoundState();
            }
            
            // buttons are placed right to left, starting 10px from the right edge
            DravibexMenu menu = this.menu;
            // Example: width 1080, iconSize 100, height 1920, menuRatio 0.1 gives close at x
            // 970, sound at 870 and replay at 770, all at top 192. A hidden button gives up its
            // slot to the next one.
            int left = menu.getWidth() - menu.iconSize - 10;
            // Before any layout notice menuRatio is 0, so the buttons sit at the top edge.
            int top = (int)(this.menuRatio * menu.getHeight());
            if(menu.hasClosePath) {
                // The keys 0, 1 and 2 used for close, replay and sound are the same numbers
                // onAction handles as close, replay and sound toggle.
                menu.buttonRects.put(0, new Rect(left, top, menu.iconSize + left, menu.iconSize + top));
                left -= menu.iconSize;
            }
            
            if(menu.hasSoundPath) {
                menu.buttonRects.put(2, new Rect(left, top, menu.iconSize + left, menu.iconSize + top));
                left -= menu.iconSize;
            }
            
            if(menu.hasReplayPath) {
                menu.buttonRects.put(1, new Rect(left, top, menu.iconSize + left, menu.iconSize + top));
            }
            
            menu.redraw();
        }
    }
    
    /**
     * Icon priority is vibrate, then off, then on. The menu gets a new path only if it exists, but
     * the engine is sent the sound state either way.
     */
    final void updateSoundState() {
        String soundPath;
        if(this.vibrateMode) {
            soundPath = "adlib/dravibex_vib_mode.png";
        } else if(this.soundOff) {
            soundPath = "adlib/dravibex_sound_off.png";
        } else {
            soundPath = "adlib/dravibex_sound_on.png";
        }
        
        if(this.menu != null) {
            this.menu.setSoundPath(soundPath);
        }
        
        this.notifyContents("sound", this.soundOff?"off":"on");
    }
    
    final void updateRingerMode() {
        // Silent ringer means sound off without the vibrate icon, vibrate ringer means sound off
        // with it, and normal ringer means sound on. Any other mode keeps the earlier values.
        int ringerMode = ((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        if(ringerMode == AudioManager.RINGER_MODE_SILENT) {
            this.vibrateMode = false;
            this.soundOff = true;
        } else if(ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            this.vibrateMode = true;
            this.soundOff = true;
        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            this.vibrateMode = false;
            this.soundOff = false;
        }

        // Music already playing forces sound off whatever the ringer mode says; the sound button
        // can still flip it afterwards.
        if(((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
            this.soundOff = true;
        }

    }
    
    /**
     * When GL ES 2.0 is available it always builds a new loader from the current handlers, version
     * and path. It reports ready if the loader says so, or if the loader state is 0 or 1; an
     * exception while reading the state counts as not ready.
     */
    private boolean canStartEngine() {
        // requires OpenGL ES 2.0
        boolean glEs2Supported = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 131072;
        if(glEs2Supported) {
            if(this.context != null) {
                this.engineLoader = new TriDLoader(this.context, this.messageHandler, this.engineVersion, this.enginePath, this.stateHandler, com.rentanix.adlib.dravibex.util.DravibexConfig.getInstance().getLoaderFlag());
            }
            
            if(this.engineLoader != null) {
                boolean ready = this.engineLoader.ready();
                if(!ready) {
                    try {
                        int state = this.engineLoader.getState();
                        if(state == 0 || state == 1) {
                            ready = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
                
                return ready;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public void setNotifyListener(OnNotifyListener listener) {
        this.notifyListener = listener;
    }
    
    public void setDravibexType(DravibexType type) {
        this.dravibexType = type;
    }
    
    public void setDravibexMenuState(MenuState state) {
        this.menuState = state;
    }
    
    /**
     * Builds the screenLayout command from the type, its argument and this view's current pixel
     * size, which is 0 by 0 before layout. Example: ICON with arg "a" at 1080x1920 gives
     * "ICON,a,1080,1920,1,1,0.3,0.3"; any type other than ICON, BANNER or VIRTUAL gives
     * "FULL,1080,1920" and leaves out arg. BANNER and VIRTUAL use the four-field form.
     */
    final void setScreenLayout(String type, String arg) {
        this.screenLayout = type;
        this.layoutArg = arg;
        int width = this.getWidth();
        int height = this.getHeight();
        String layout;
        if(type.equals("ICON")) {
            layout = String.format("%s,%s,%s,%s,1,1,0.3,0.3", type, arg, width, height);
        } else if(type.equals("BANNER")) {
            layout = String.format("%s,%s,%s,%s", type, arg, width, height);
        } else if(type.equals("VIRTUAL")) {
            layout = String.format("%s,%s,%s,%s", type, arg, width, height);
        } else {
            layout = String.format("FULL,%s,%s", width, height);
        }
        
        this.notifyContents("screenLayout", layout);
    }
    
    public void setDataUrl(String url) {
        this.dataUrl = url;
    }
    
    /**
     * Passes reqID and value pairs through trigger, so like trigger it does nothing before start
     * or after onDestroy.
     */
    protected DravibexViewListener triggerListener = new DravibexViewListener() {
        @Override
        public final void onTrigger(int reqID, String value) {
            trigger(reqID, value);
        }
    };
    /**
     * Shared by the orientation and microphone sensors. It maps ORIENTATION to the engine's gyro
     * event, ROTATION_VECTOR to setSensorRotation and MIC to decibel, and drops readings while no
     * contents view exists.
     */
    SensorListener sensorListener = new SensorListener() {
        @Override
        public final void onSensorChanged(String type, String value) {
            if(contentsView != null) {
                if(type.equals("ORIENTATION")) {
                    notifyContents("gyro", value);
                } else if(type.equals("ROTATION_VECTOR")) {
                    notifyContents("setSensorRotation", value);
                } else if(type.equals("MIC")) {
                    notifyContents("decibel", value);
                }
            }
            
        }
    };
    
    /**
     * Stopping first keeps at most one listener registered. If the device has no such sensor, the
     * object is kept but never registered.
     */
    final void startOrientationSensor(String type) {
        this.stopOrientationSensor();
        this.orientationSensor = new OrientationSensor(this.context, type, this.sensorListener);
        OrientationSensor sensor = this.orientationSensor;
        if(sensor.sensorManager != null && sensor.sensor != null) {
            // SENSOR_DELAY_FASTEST asks for the highest reading rate the sensor offers.
            sensor.sensorManager.registerListener(sensor, sensor.sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }
    
    /**
     * Does nothing when no sensor is held, so startOrientationSensor, the off notices and
     * onDestroy can all call it.
     */
    final void stopOrientationSensor() {
        if(this.orientationSensor != null) {
            OrientationSensor sensor = this.orientationSensor;
            sensor.sensorManager.unregisterListener(sensor);
            this.orientationSensor = null;
        }
        
    }
    
    /**
     * The microphone records in the platform's default format and encoder, and stops itself
     * after 60000 ms. If prepare or start fails, recorder is nulled, but the level
     * timer is still scheduled: first tick after 1000 ms, then every 200 ms.
     */
    final void startMicSensor() {
        // An earlier recording is stopped, its file deleted and its timer cancelled before the new
        // one starts.
        this.stopMicSensor();
        this.micSensor = new MicRecorder(this.context, this.sensorListener);
        MicRecorder mic = this.micSensor;
        // The output file's directory is created if it does not exist yet.
        File dir = new File(mic.dirPath);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        
        if(mic.recorder == null) {
            mic.recorder = new MediaRecorder();
            mic.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mic.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mic.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mic.recorder.setMaxDuration(60000);
            mic.recorder.setOutputFile(mic.dirPath + "/dravibex.data");
            try {
                mic.recorder.prepare();
                mic.recorder.start();
            } catch (IOException | RuntimeException e) {
                mic.recorder = null;
            }
        }
        
        mic.timer = new Timer();
        mic.levelTask = new MicLevelTask(mic);
        mic.timer.schedule(mic.levelTask, 1000L, 200L);
    }
    
    /**
     * MediaRecorder.stop throws if recording never produced data, so that failure is ignored. The
     * recorded file is then deleted and the level timer cancelled, so no recording is kept.
     */
    final void stopMicSensor() {
        if(this.micSensor != null) {
            MicRecorder mic = this.micSensor;
            if(mic.recorder != null) {
                try {
                    mic.recorder.stop();
                } catch (Exception ignored) {
                }
                mic.recorder = null;
            }
            
            File file = new File(mic.dirPath + "/dravibex.data");
            if(file.exists()) {
                file.delete();
            }
            
            if(mic.timer != null) {
                mic.timer.cancel();
            }
            
            this.micSensor = null;
        }
        
    }
    
    /**
     * Every status passes through here. Calls are dropped before start sets listener and after
     * onDestroy clears it.
     */
    final void trigger(int reqID, String value) {
        if(this.listener != null) {
            this.listener.onTrigger(reqID, value);
        }
    }
    
    /**
     * Commands are dropped until message 0 has built a contents view, and also when that build
     * never happened.
     */
    public final void notifyContents(String event, String args) {
        if(this.contentsView != null) {
            this.contentsView.notify(event, args);
        }
    }
    
    @Override
    public final void onAction(int action) {
        // The action codes are 0 for close, 1 for replay and 2 for sound toggle.
        switch(action) {
            case 1:
                if(this.menu != null && this.messageHandler != null) {
                    this.menuVisible = false;
                    DravibexMenu menu = this.menu;
                    // The button rectangles and flags are cleared under the holder lock and the
                    // canvas is wiped, so the menu stays blank until message 200 shows it again.
                    synchronized(menu.holder) {
                        menu.buttonRects.clear();
                        menu.hasClosePath = false;
                        menu.hasReplayPath = false;
                        menu.hasSoundPath = false;
                        Canvas canvas = menu.holder.lockCanvas();
                        if(canvas != null) {
                            try {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            } finally {
                                menu.holder.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                    // A queued 200 is removed first so only one show is pending, timed from this
                    // replay.
                    if(this.messageHandler.hasMessages(200)) {
                        this.messageHandler.removeMessages(200);
                    }
                    
                    this.messageHandler.sendEmptyMessageDelayed(200, 3200L);
                }
                
                // These steps run even without a menu: the engine replays, sound and layout are
                // sent again and status 5 is reported.
                this.notifyContents("Replay", "");
                this.notifyContents("sound", this.soundOff?"off":"on");
                this.setScreenLayout(this.screenLayout, this.layoutArg);
                this.trigger(100, "5");
                break;
            case 2:
                // A manual toggle leaves vibrate mode, so the icon becomes plain sound on or off.
                this.vibrateMode = false;
                this.soundOff = !this.soundOff;
                this.updateSoundState();
                if(this.menu != null) {
                    this.menu.redraw();
                }
                break;
            case 0:
                // Close only reports reqID 300 with "0"; this view does not close or release
                // itself here.
                this.trigger(300, "0");
        }
        
    }
}
