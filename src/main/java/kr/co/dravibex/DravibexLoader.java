package kr.co.dravibex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdError;
import com.rentanix.adlib.platform.PlatformManager;

import kr.co.dravibex.DravibexConfig.BannerAlign;
import kr.co.dravibex.DravibexConfig.DravibexType;
import kr.co.dravibex.DravibexConfig.IconAlign;
import kr.co.dravibex.DravibexConfig.VRAlign;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 아이콘형, 배너형, 가상형 광고를 서비스하기 위한
 * 래퍼클래스
 */
public class DravibexLoader extends Dravibex implements DravibexAdListener{
	private boolean adPaused = false;
	private boolean adLoading = false;
	private DravibexAdListener adListener;
	
	protected boolean vrTestMode = false;
	protected boolean virtualAutoReload = false;
	protected Timer timer;
	protected TimerTask timerTask;

	/**
	 * DravibexLoader를 생성한다.
	 *
	 * @param context 현재 Context
	 * @param listener 광고리스너
	 */
	public DravibexLoader(Context context, DravibexAdListener listener) {
		super(context);
		this.initFlags();
		// This instance listens first so it can schedule virtual reloads, then forwards each
		// callback to the caller's listener.
		this.dravibexAdListener = this;
		this.adListener = listener;
	}
	
	/**
	 * DravibexLoader를 생성한다.
	 * 
	 * @param context 현재 Context
	 * @param listener 광고리스너
	 * @param view 광고가 append될 XML에서 정의된 뷰
	 */
	public DravibexLoader(Context context, DravibexAdListener listener, FrameLayout view) {
		super(context, view);
		this.initFlags();
		this.dravibexAdListener = this;
		this.adListener = listener;
	}
	
	private void initFlags(){
		this.standaloneMode = false;
		this.loaderMode = true;
	}
	
	@Override
	public void setAdListener(DravibexAdListener listener) {
		// The parent always keeps this instance as its listener. The caller's listener only
		// receives forwarded callbacks.
		super.setAdListener(this);
		this.adListener = listener;
	}
	
	/**
	 * 가상형 광고 테스트 모드의 활성화 여부를 반환한다
	 */
	public boolean isVRTestMode() {
		return vrTestMode;
	}

	/**
	 * 가상형 광고 테스트 모드의 활성화 여부를 설정한다. 
	 */
	public void setVRTestMode(boolean vrTestMode) {
		this.vrTestMode = vrTestMode;
	}
	
	/**
	 * 앱아이콘형 광고를 요청한다. <br/>
	 * @param adUnitId 광고단위 id
	 * @param alignType 앱아이콘의 위치
	 */
	public void loadIconAd(String adUnitId, IconAlign alignType){
		if (alignType != null) {
			// Stores the enum name, e.g. "LEFT". Null defaults to LEFT.
			this.align = alignType.name(); // set Position
		} else {
			this.align = IconAlign.LEFT.name();
		}
		this.loadAd(adUnitId, DravibexType.ICON);
	}

	/**
	 * 배너형 광고를 요청한다.
	 * @param adUnitId 광고단위 id
	 */
	public void loadBannerAd(String adUnitId){
		// Banner position is always BOTTOM here.
		this.align = BannerAlign.BOTTOM.name();
		this.loadAd(adUnitId, DravibexType.BANNER);
	}

	/**
	 * 가상형 광고를 요청한다. <br/>
	 * @param adUnitId 광고단위 id
	 * @param alignType 광고형의 위치
	 */
	public void loadVirtualAd(String adUnitId, VRAlign alignType){
		if (alignType != null) {
			// Virtual ads store the two-letter code, not the enum name, e.g. TOP_LEFT becomes
			// "TL".
			this.align = alignType.getValue();
		} else {
			this.align = VRAlign.DEFAULT.getValue();
		}
		this.loadAd(adUnitId, DravibexType.VIRTUAL);
	}
	
	/**
	 * 가상형 광고를 요청한다. <br/>
	 * @param adUnitId 광고단위 id
	 * @param alignType 광고형의 위치
	 * @param autoReloadPeriod 리로드 여부
	 */
	public void loadVirtualAd(String adUnitId, VRAlign alignType, boolean autoReloadPeriod){
		// The flag stays set for later loads until it is changed again.
		this.virtualAutoReload = autoReloadPeriod;
		this.loadVirtualAd(adUnitId, alignType);
	}
	
	/**
	 * 광고요청
	 * @param adUnitId 광고단위 id
	 * @param type 배너, 아이콘형, 전면광고 등
	 */
	@Override
	public void loadAd(String adUnitId, DravibexType type) {
		this.adLoading = false;
		this.setAdUnitId(adUnitId);
		super.loadAd(adUnitId, type);
	}

	/**
	 * 앱이 Active 상태가 될때 Activity의 onResume 메소드에서 호출해야 하는 메소드이다. <br/>
	 */
	public void resumeAd() {
		super.resume();
		// Reloads the last ad only after a pause, and only with a non-empty unit id and a known
		// type. adPaused is cleared even when no reload happens.
		if(!this.adLoading && this.adPaused){
			if(adUnitId != null && !adUnitId.equals("") && dravibexType != null){
				this.loadAd(adUnitId, dravibexType);
			}
			this.adPaused = false;
		}
	}

	/**
	 * 앱이 Background 상태가 될때 Activity의 onPause 메소드에서 호출해야 하는 메소드이다. <br/>
	 */
	public void pauseAd() {
		super.pause();
		// Set before teardown so the next resumeAd reloads.
		this.adPaused = true;
		// destroyOnPause chooses a full destroy. Otherwise the ad is cleared and the reload timer
		// stopped so no request fires while in the background.
		if (destroyOnPause) {
			this.destroyAd();
		} else {
			this.clearAd();
			this.stopTimer();
		}
	}

	/**
	 * Activity 종료시 Destroy하는 메소드이다. <br/>
	 */
	public void destroyAd() {
		super.destroy();
		this.stopTimer();
	}
	
	@Override
	public void onReceiveAd() {
		// Auto-reload applies only to virtual ads and is re-armed after every received ad.
		if(this.virtualAutoReload && this.dravibexType == DravibexType.VIRTUAL){
			this.startTimer(PlatformManager.getInstance().settings.getVirtualReloadMinutes());
		}
		
		if(this.adListener != null){
			this.adListener.onReceiveAd();
		}
	}

	@Override
	public void onFailedToReceiveAd(AdError error) {
		// On failure, a reload is retried only for NO_AD or DRAVIBEX_NO_PAK. Any other error ends
		// the reload cycle.
		if(this.virtualAutoReload && this.dravibexType == DravibexType.VIRTUAL && (error.equals(AdError.NO_AD) || error.equals(AdError.DRAVIBEX_NO_PAK))){
			this.startTimer(PlatformManager.getInstance().settings.getVirtualReloadMinutes());
		}
		
		if(this.adListener != null){
			this.adListener.onFailedToReceiveAd(error);
		}
	}

	@Override
	public void onReceivedInteraction(String msg) {
		if(this.adListener != null){
			this.adListener.onReceivedInteraction(msg);
		}
	}

	@Override
	public void onClicked() {
		if(this.adListener != null){
			this.adListener.onClicked();
		}
	}
	
	@Override
	public void onClosed() {
		if(this.adListener != null){
			this.adListener.onClosed();
		}
	}
	
	// 가상형 광고 재요청 타이머 (분 단위, 테스트 모드는 20초)
	private void startTimer(int time){
		// Cancels the previous timer and clears timerTask, so a fresh task is always built; a
		// cancelled TimerTask cannot be scheduled again.
		this.stopTimer();
        if(this.timerTask == null){
        	this.timerTask = new TimerTask(){
        		@Override
                public void run(){
                    // Runs on the Timer thread, so the reload is posted to the handler's thread
                    // instead of running here.
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // A cancelled Timer cannot schedule, so a new one is created each time.
        this.timer = new Timer();
        int minutes = 5;
        if(time > 0){
        	minutes = time;
        }
        if(this.vrTestMode){
        	minutes = (20000); // 20초 후 테스트
        }else{
        	minutes = (minutes * 60* 1000); 
        }
        timer.schedule(timerTask, minutes);
   }
    
   private void stopTimer(){
       try{
           if(this.timer != null){
               this.timer.cancel();
               this.timer.purge();
               this.timer = null;
           }

           if(this.timerTask != null){
               this.timerTask = null;
           }
       }catch (Exception e){
           e.printStackTrace();
       }
   }
   
   private Handler handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
    	   // Reloads only while the type is still VIRTUAL and a unit id and context exist. The
    	   // current ad is cleared before the new request.
    	   if(dravibexType == DravibexType.VIRTUAL){
    		  if(adUnitId != null){
    		    if(context != null){
    		      clearAd();
    		      new DravibexAdRequest(context, DravibexLoader.this).request(DravibexType.VIRTUAL, DravibexLoader.this);
    		    }
    		  }
    	   }
       }
  };
}
