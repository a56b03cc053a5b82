/*
 * Runs a roulette game screen: the player taps slots on a 6-slot or 24-slot wheel, and the screen
 * shows the chance of winning and how much gold will be left. Pressing start sends the selection
 * to CUser.httpGame on a worker thread. handlerRotate then spins the wheel so it stops on the slot
 * the server chose. When the spin ends, the screen is rebuilt for the current mode and a win or
 * lose popup opens. The shared fields roulette_total_count, roulette_select_count,
 * game_roulette_selected and game_ing carry that state from step to step, and several popups share
 * the one dialog field.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevia.lib.ad.RotationAd2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One Activity holds both wheel modes; switching modes calls setContentView again rather than
 * opening a new Activity, so every view field is re-bound each time.
 */
public class Game extends Activity {

	/**
	 * Center for touch hit-testing; commonBtn fills these from the intrinsic size of the 6-slot
	 * wheel drawable in both modes.
	 */
	int roulette_w = 0;
	int roulette_h = 0;
	RotateDrawable mDrawable;
	public int  anicount = 0;
	Timer mTimer;
	TimerTask  mTimerTask;
	Handler handlerGameR = new Handler();
    Handler handlerAni = new Handler();
	ImageView  gameRoulette;
	ImageView  game_roulette_back_ani;
	TextView   game_roulette_ct;
    private ImageView gameStart;
    private ImageView img1000;
    private ImageView img5000;
	Animation  ani, ani_r2;
	Dialog     dialog;
	ProgressDialog mProgressDialog;
	Dialog     mLoadingDialog;
    private int    roulette_ct;
    
    /**
     * True from urGameStart until the spin-end callback. While set, the back button and the start
     * button do nothing.
     */
    private boolean game_ing = false;
    /**
     * Selection sent to the server: one Y or N per slot, joined with '^'; built in urGameStart.
     */
    private String  roulette_select_str = "";
    /**
     * Number of slots currently selected. It is kept within 0..roulette_total_count and reset to 0
     * on every mode switch and after every spin.
     */
    private int     roulette_select_count = 0;
    /**
     * Current mode, either 6 or 24. It picks the layout, the hit-test sectors, the stop-angle
     * formula and the percent table.
     */
    private int     roulette_total_count = 6;
    
    private int     mo2_pos = -1;
    
    /**
     * Shared by both modes: the 6-slot mode binds only indices 0..5, so code must loop to
     * roulette_total_count and never to the array length.
     */
    ImageView game_roulette_btn [] = new ImageView[24];    //24개 버튼
    
	/**
	 * Marker view ids for the 6-slot layout, in the same clockwise order as the touch sectors.
	 */
	private int game_roulette_res6 [] =                  
	 	{R.id.game_roulette_0,  R.id.game_roulette_1,  R.id.game_roulette_2,
		 R.id.game_roulette_3,  R.id.game_roulette_4,  R.id.game_roulette_5};
    
	private int game_roulette_res24 [] =                  
	 	{R.id.game_roulette_00,  R.id.game_roulette_01,  R.id.game_roulette_02,  R.id.game_roulette_03,
		 R.id.game_roulette_04,  R.id.game_roulette_05,  R.id.game_roulette_06,  R.id.game_roulette_07,
		 R.id.game_roulette_08,  R.id.game_roulette_09,  R.id.game_roulette_10,  R.id.game_roulette_11,
		 R.id.game_roulette_12,  R.id.game_roulette_13,  R.id.game_roulette_14,  R.id.game_roulette_15,
		 R.id.game_roulette_16,  R.id.game_roulette_17,  R.id.game_roulette_18,  R.id.game_roulette_19,
		 R.id.game_roulette_20,  R.id.game_roulette_21,  R.id.game_roulette_22,  R.id.game_roulette_23};
    
    /**
     * Index i is slot i. It is cleared only for the indices that the current mode rebinds.
     */
    private boolean game_roulette_selected [] =          // 버튼 선택여부체크
    	new boolean [24];
    
	/**
	 * Rebound to the new layout's ad container each time a screen is built.
	 */
	public FrameLayout layoutAd = null;
	// 플래쉬 배너 부분
	public RotationAd2 rotationAd = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The game always opens in 6-slot mode, which matches the initial roulette_total_count of
		// 6.
		screenGame6();					/* 룰렛 6개 버젼 */
	}

    /**
     * A back press during a spin is swallowed, so the Activity cannot close while the animation
     * listener still calls back into it.
     */
    public void onBackPressed( ) {
    	if( game_ing != true ) {
    		finish();
    		super.onBackPressed();
    	}
    }


	/**
	 * Forward lifecycle events to the ad rotator only once a screen has created it.
	 */
	protected void onResume() {
		super.onResume();
		if(rotationAd!= null)
		{
			rotationAd.resume();
		}
	}

	protected void onPause() {
		super.onPause();
		if(rotationAd!= null)
		{
			rotationAd.pause();
		}
	}

    /**
     * Any message dismisses mLoadingDialog; what is not examined.
     */
    private Handler handlerend = new Handler( )
    {
        public void handleMessage( final Message msg )
        {
    	    mLoadingDialog.dismiss( );
        }
    };
    
    /**
     * Created on the main thread during Activity construction, so handleMessage runs on the UI
     * thread even though urGameStart's worker thread sends to it.
     */
    private Handler handlerRotate = new Handler( )
    {
        public void handleMessage( final Message msg )
        {   
        	int nrotation;
        	
        	// 0 means httpGame failed; the exit popup finishes the Activity when its OK is
        	// pressed.
        	if (msg.what == 0) {
        		alertMessageExit("게임 오류입니다. 앱을 재 실행후 도전해 주세요");
        	} else {

        		// The slot index comes back from CUser as a string. The stop angle counts back
        		// from the end of the wheel: in 6 mode slot 2 gives (6-2)*60 = 240 degrees, and in
        		// 24 mode slot 5 gives (24-5)*15 - 7 = 278 degrees, so it lands inside the
        		// 15-degree slot rather than on its edge.
        		nrotation = Integer.valueOf(CUser.getGameRoulette());
        		
        		// 결과 칸 위치에 맞춰 멈출 각도 계산
                if(roulette_total_count == 6)
                	nrotation = (roulette_total_count - nrotation)*60;
                else
                	nrotation = ((roulette_total_count - nrotation)*15) - 7;
                
                AnimationSet aniset = new AnimationSet(true);

        		// Ten full turns (3600 degrees) are added to the stop angle, so slot 2 in 6 mode
        		// spins to 3840 degrees, pivoting on the wheel view's center.
        		RotateAnimation rotateAni = new RotateAnimation (
        				0, 
        				nrotation + 360*10, 
        				gameRoulette.getWidth()/2, 
        				gameRoulette.getHeight()/2);

        		// fillAfter keeps the wheel at its final angle instead of snapping back to 0 when
        		// the animation stops.
        		aniset.setDuration (5000);
        		aniset.setFillAfter (true);
          		aniset.setRepeatMode(Animation.RESTART);
        		aniset.setRepeatCount(-1);

        		// Start and repeat both reassert game_ing; the round ends only in onAnimationEnd.
        		aniset.setAnimationListener(new Animation.AnimationListener() {
    				public void onAnimationStart(Animation animation) {

    					game_ing = true;
    				}

    				public void onAnimationRepeat(Animation animation) {

    					game_ing = true;
    				}

    				public void onAnimationEnd(Animation animation) 
    				{
    		            // Waits 500 ms after the spin stops so the final position stays visible
    		            // before the screen is rebuilt.
    		            new Handler().postDelayed(new Runnable(){      
    		                public void run()
    		                {
    	            			runOnUiThread(new Runnable()
    	            			{
    	            				public void run() 
    	            				{     
    	        						// The screen is rebuilt before the result popup is shown:
    	        						// screenGame6/24 calls setContentView and clears every
    	        						// selection, so the popup then opens over a fresh wheel.
    	        						game_ing = false;
    	        				        if(roulette_total_count == 24) {
    	        				        	roulette_select_count = 0;
    	        							screenGame24();				/* 룰렛 24개 버젼 */
    	        				        } else {
    	        				        	roulette_select_count = 0;
    	        							screenGame6();					/* 룰렛 6개 버젼 */
    	        				        }

    	        							
    	        						// The win/lose outcome is read from CUser, which httpGame
    	        						// filled earlier, not from the wheel angle.
    	        						if(CUser.getGameWinLose() == CUser.GAME_WIN) {
    	        							gameResultWin();
    	        						}
    	        						else {
    	        							gameResultLose();
    	        						}
    	        								        				        
    	            				}
    	            			});
    		                }   
    		            },500);
    				}
    			});

        		aniset.addAnimation(rotateAni);
        		gameRoulette.startAnimation (aniset);

        	}
        }
    };
    
    /***********************************************************
		urGameStart 함수 : 선택한 칸으로 게임 시작               *
    ***********************************************************/
    public void urGameStart() 
    {
    	// Set right away so that a second start tap, or a back press, during the network call is
    	// ignored.
    	game_ing = true;

	    /* setting roulette ani
	     * howto => 
	     * 1. gameRoulette ImageView => image curbitmap to map
	     * 2. game_roulette_btn[*]   => game_roulette_btn curbitmap to map
	     * 3. overlayMark call and set game_roulette_btn[i].setVisibility();
	     * 4. gameRoulette.setImageBitmap  => draw and animation
	     *
	     */
	    
        gameRoulette.buildDrawingCache();
        // Snapshots the wheel as currently drawn; the selected markers are then painted into that
        // bitmap so they rotate with the wheel.
        Bitmap baseBitmap = gameRoulette.getDrawingCache();
	    Bitmap rouletteMap = baseBitmap;
	    
	    // Only the first roulette_total_count entries are read, because in 6 mode the higher
	    // indices may hold views from an earlier 24-slot screen.
	    for(int i=0; i<roulette_total_count; i++)
	    {
	    	if(game_roulette_selected[i] == true)
	    	{
	    		game_roulette_btn[i].buildDrawingCache();
	    	    Bitmap bitmap1 = game_roulette_btn[i].getDrawingCache(); 
	    	    // Each marker is rotated to its slot angle around the base center: in 6 mode slot
	    	    // 3 turns 60*3 = 180 degrees, and in 24 mode slot 3 turns 15*3 = 45 degrees. Each
	    	    // pass returns a new bitmap that becomes the base for the next.
	    	    rouletteMap = overlayMark(rouletteMap, bitmap1, 0, 0, (360/roulette_total_count) * i);
	    	    game_roulette_btn[i].setVisibility(View.INVISIBLE);
	    	}
	    }
	    gameRoulette.setImageBitmap(rouletteMap);	    
	    

	    // Builds one Y/N per slot, adding '^' before every entry after the first. Slots 0 and 2
	    // selected in 6 mode give "Y^N^Y^N^N^N".
	    String strSelect = "";
	    for(int i=0; i<roulette_total_count; i++)
	    {
	    	if("".equals(strSelect) == false)
	    		strSelect += "^";
	    	
	    	if(game_roulette_selected[i] == true)
	    	{
	    		game_roulette_btn[i].setVisibility(View.INVISIBLE);
		    	strSelect += "Y";
	    	}
	    	else
		    	strSelect += "N";
	    }
	    
    	roulette_select_str = strSelect;
	    
		// The HTTP call runs off the UI thread; its result comes back to the UI only through
		// handlerRotate's message code.
		Thread threadgame = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{

				boolean br = CUser.httpGame( roulette_total_count , roulette_select_str , roulette_select_count);
				if(br == true) {
					handlerRotate.sendEmptyMessage(1);
				}
				else {
					handlerRotate.sendEmptyMessage(0); 
				}
			}
		});
		
		threadgame.start();
		
    }
    
    /***********************************************************
		overlayMark 함수 : 회전된 표시를 룰렛 이미지 위에 합성   *
     *********************************************************/

    private Bitmap overlayMark(Bitmap baseBmp, Bitmap overlayBmp, int distanceLeft, int distanceTop, int rotate) 
    {
    	// Draws the base at the given offset, then draws the overlay through a matrix that rotates
    	// it around the base's center. The result is enlarged by the offsets; with 0,0 it is the
    	// same size as the base.
    	Matrix rotator = new Matrix();
        rotator.postRotate(rotate, baseBmp.getWidth()/2, baseBmp.getHeight()/2);
        Bitmap resultBmp = Bitmap.createBitmap(baseBmp.getWidth() + distanceLeft, baseBmp.getHeight() + distanceTop, baseBmp.getConfig());
        Canvas canvas = new Canvas(resultBmp);
        canvas.drawBitmap(baseBmp, distanceLeft, distanceTop, null);
        canvas.drawBitmap(overlayBmp, rotator, null);
        
        // Both input bitmaps are recycled, so callers must use only the returned bitmap afterward;
        // urGameStart chains on the result for this reason.
        baseBmp.recycle();
        overlayBmp.recycle();
        return resultBmp;
      }   
    
    /***********************************************************
		screenGame6 함수 : 6칸 버젼 화면                         *
    ***********************************************************/
    public void  screenGame6( )
    {
        /* 스크린 데이터 */
    	setContentView(R.layout.game6);
        // commonBtn must run before OnClickRoulette6 and before the img1000/img5000 lines, because
        // it binds gameRoulette and those image views from the new layout.
        commonBtn();
        
        /* 룰렛 처리 */
        OnClickRoulette6();
        
		/* 배너광고 쪽 */
		rotationAd = new RotationAd2(Game.this);
		// A new ad rotator is made for every screen build, and its layout is added into the
		// freshly inflated container.
		layoutAd = 	(FrameLayout)findViewById(R.id._framelayout_ad);
		layoutAd.addView(RotationAd2.getmLayout());
		
        // The _check image marks the active mode: here the left button, for 6-slot.
        img1000.setBackgroundResource(R.drawable.game_challenger_100_check);
        img5000.setBackgroundResource(R.drawable.game_challenger_500);
    }
    
    /***********************************************************
		screenGame24 함수 : 24칸 버젼 화면                       *
    ***********************************************************/

    public void screenGame24 ( )
    {
    	// Same build order as screenGame6: layout, then common bindings, then slot markers and the
    	// touch listener, then the ad.
    	setContentView(R.layout.game24);
        commonBtn();                
        
    	/* 룰렛 처리  */
        OnClickRoulette24();

		/* 배너광고 쪽 */
		rotationAd = new RotationAd2(Game.this);
		layoutAd = 	(FrameLayout)findViewById(R.id._framelayout_ad);
		layoutAd.addView(RotationAd2.getmLayout());
		
        // The right button shows the _check image while 24-slot mode is active.
        img1000.setBackgroundResource(R.drawable.game_challenger_100);
        img5000.setBackgroundResource(R.drawable.game_challenger_500_check);

    }
    
    /***********************************************************
		setGold 함수                                            *
    ***********************************************************/

    public void setGold(int nGold)
    {
        // Shows the given amount through CUser's formatter. Touch handlers pass the previewed
        // balance, not the stored one.
        TextView tvGold = (TextView) findViewById(R.id.gold);
        tvGold.setText(CUser.getFormatGold( nGold ));
    }
    /***********************************************************
		setPoint 함수                                            *
     ***********************************************************/
    public void setPoint(int nPoint)
    {
        
    }
    
    /***********************************************************
		setBtnGold 함수                                          *
     ***********************************************************/
    public void setBtnGold()
    {
        // Opens the gold charge screen without finishing this Activity, unlike the confirm button
        // in urGoMartGoldChare.
        ImageView btnGold = (ImageView) findViewById(R.id.gold_btn);

        btnGold.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Game.this, MartGoldCharge.class);
                startActivity(intent);
            }
        });    
    }
    
    /***********************************************************
		commonBtn 함수                                          *
     ***********************************************************/
    public void commonBtn()
    {
        // Runs on every screen build, so the gold and ticker labels are refreshed from CUser each
        // time the mode changes or a spin ends.
        setGold(CUser.getGold());
        setPoint(CUser.getPoint());
        setBtnGold();

        /* 전광판 */
        final TextView tvmoney1 = (TextView) findViewById(R.id.main_money1);
        final TextView tvmoney2  = (TextView) findViewById(R.id.main_money2);

        // Yesterday's and today's ticker totals from CUser, each with a unit suffix.
        tvmoney1.setText(CUser.getFormatNumber(CUser.getTickerWonYesterday()) + " 개");
        tvmoney2.setText(CUser.getFormatNumber(CUser.getTickerWonToday())  + " 개");

        /* 룰렛 배경 */
        game_roulette_back_ani = (ImageView)findViewById(R.id.game_roulette_back_ani);
        // The frame animation is set as the background; the image is cleared first so nothing is
        // drawn over it.
        game_roulette_back_ani.setImageBitmap(null);
        game_roulette_back_ani.setBackgroundResource( R.anim.roulette_side_effect );
        final AnimationDrawable mailAnimation = (AnimationDrawable) game_roulette_back_ani.getBackground();
        // Starting is posted to the view's queue, so it runs after the current layout pass rather
        // than inside it.
        game_roulette_back_ani.post(new Runnable(){
                public void run(){
                        if(mailAnimation != null)
                                mailAnimation.start();
                }
        });
        
        // Re-bound on every build because setContentView replaced the old view; urGameStart and
        // handlerRotate animate whichever view this holds.
        gameRoulette = (ImageView)findViewById(R.id.game_roulette);
        Drawable d = getResources().getDrawable( R.drawable.game_roulette_6);
        roulette_h = d.getIntrinsicHeight();
        roulette_w = d.getIntrinsicWidth();
        game_roulette_ct = (TextView) findViewById(R.id.game_roulette_ct);
        
        img1000 = (ImageView) findViewById(R.id.game_challenger_1000);        
        img5000 = (ImageView) findViewById(R.id.game_challenger_5000);
        gameStart = (ImageView)findViewById(R.id.game_start);

        // Switches to 6-slot mode only when in 24-slot mode, so tapping the active mode's button
        // does nothing. The count is reset before the rebuild because the rebuild clears every
        // marker.
        img1000.setOnClickListener(new ImageView.OnClickListener() {
             public void onClick(View v) 
             {
         	    if(roulette_total_count == 24) {       	    	
         	    	roulette_total_count = 6;
         	    	roulette_select_count = 0;
         	        gameRoulette.setBackgroundResource( R.drawable.game_roulette_6);
         			screenGame6();
         	    }
             }
         });
       

        // Mirror of the 6-slot button: it acts only from 6-slot mode, sets the total to 24 before
        // screenGame24 so later code sees the new mode, and discards the current selection.
        img5000.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) 
            {
        	    if(roulette_total_count == 6) {	    	
        	    	roulette_total_count = 24;      
        	    	roulette_select_count = 0;
        	        gameRoulette.setBackgroundResource( R.drawable.game_roulette_24);
        			screenGame24();

        	    }
            }
        });
       

        // A start needs no running spin and at least one selected slot; otherwise it shows a
        // prompt and no request is sent.
        gameStart.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) 
            {
        	    if (game_ing == false) {
        	    	if (roulette_select_count > 0) {	    		
            	    	urGameStart();
        	    	} else {
        	    		alertMessage("하나이상 선택해주세요");
        	    	}
        	    }
            }
        });

    }
    
    /* 6칸 룰렛 터치 처리 */
    
    View.OnTouchListener mTouchListener6= new View.OnTouchListener() 
    {
        // Acts only on ACTION_UP, so a slot toggles once per tap. It always returns true, so the
        // wheel consumes the whole gesture.
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {

                int centerX = roulette_w / 2;
                int centerY = roulette_h / 2;

                int nowX = (int) event.getX();
                int nowY = (int) event.getY();

                // atan2 is given (dx, dy) rather than (dy, dx), and 180 minus the result makes
                // degree run clockwise from 12 o'clock. A tap straight up gives atan2(0,-d) = 180
                // and degree 0; a tap to the right gives 90; straight down gives 180; left gives
                // 270.
                float angle = (float) Math.atan2(nowX - centerX, nowY - centerY);
                float degreefl = (float) ((180f * angle) / Math.PI);
                int degree =  (int) (180f - degreefl);
 
                int nPos = - 1;
    		
                // Sectors are 60 degrees wide and centered on the slot angles, so slot 0 wraps
                // around 0. The comparisons are strict, so a tap landing exactly on 30, 90, 150,
                // 210, 270 or 330 selects nothing.
                if (degree < 30 || degree > 330) 
                {
            		nPos = 0;
                }
                else if (degree > 30 && degree < 90)
                {
	            	nPos = 1;
		        } 
                else if(degree > 90 && degree < 150) 
                {
	               	nPos = 2;
                } 
                else if(degree > 150 && degree < 210) 
                {
                	nPos = 3;
                } 
                else if(degree > 210 && degree < 270) 
                {
                	nPos = 4;
                } 
                else if(degree > 270 && degree < 330) 
                {
                	nPos = 5;
                } 

                // Tapping a selected slot frees it. Tapping a free slot adds it only if gold
                // covers one more slot. Either way, even when no sector matched, the gold label is
                // then redrawn as CUser gold minus count times the per-slot cost. This is only a
                // preview; nothing is deducted here.
                if (nPos != -1) 
                {
                	if(game_roulette_selected[nPos] == true) 
                	{
    		    		/* 선택 버튼 취소 */
                    	game_roulette_btn[nPos].setVisibility(View.INVISIBLE);
                    	game_roulette_selected[nPos] = false;
                    	roulette_select_count = roulette_select_count - 1;
                    	
                    	if (roulette_select_count < 0)
                    		roulette_select_count = 0;
	    		    	
                	} else {                	
                		
                		/* 금액 계산 루틴*/
                		int computeGold = 0;
	    		    	
                		// Checks the cost of the selection after adding this slot. With 250 gold
                		// at 100 per slot and 2 already selected, 250 - 3*100 = -50, so the tap is
                		// refused and the charge popup opens.
                		int addCount =  roulette_select_count + 1;  /* 추가 해야 할 카운트 */
                		computeGold = CUser.getGold() - (addCount*CUser.getUseGame());
                		if (computeGold >= 0)
                		{
        		    		/* 선택 버튼 등록 */
                        	game_roulette_btn[nPos].setVisibility(View.VISIBLE);
                        	game_roulette_selected[nPos] =true;
    	                	roulette_select_count = roulette_select_count + 1;
    	                	if (roulette_select_count > roulette_total_count)
    	                		roulette_select_count = roulette_total_count;
                		}
                		else	
                		{
                			urGoMartGoldChare("룰렛1칸에 " + CUser.getUseGame() + "골드 필요\n무료충전소에서 골드를 충전하세요");
                		}
                		
	    		    	
                	}
                }
                
                /* 계산된 금액 적용 */
                setGold(CUser.getGold() - (roulette_select_count*CUser.getUseGame()));      
                
                /* 퍼센트 적용 */
                switch( roulette_select_count )
                {
	                // Percent is the count out of 6 slots, rounded down: 1 gives 16, 5 gives 83. A
	                // count outside 0..6 would leave roulette_ct at its previous value.
	                case 0:      roulette_ct = 0;    break;
	                case 1:      roulette_ct = 16;   break;
	                case 2:      roulette_ct = 33;   break;
	                case 3:      roulette_ct = 50;   break;
	                case 4:      roulette_ct = 66;   break;
	                case 5:      roulette_ct = 83;   break;
	                case 6:      roulette_ct = 100;  break;
                }
                
                game_roulette_ct.setText(String.valueOf(roulette_ct) + "%");
            }
            // Returning true even for other actions keeps the ACTION_UP coming to this listener.
            return true;
        }
    };
    
    /**
     * Binds marker views 0..5 from the current layout, hides them and clears their flags, then
     * routes wheel taps to the 6-slot hit test.
     */
    public void OnClickRoulette6()
    {
        for(int i=0; i<6; i++) {
        	game_roulette_btn[i] = (ImageView)findViewById(game_roulette_res6[i]);
        	game_roulette_btn[i].setVisibility(View.INVISIBLE);
        	game_roulette_selected[i] = false ;
        }
        
        gameRoulette.setOnTouchListener(mTouchListener6);
    }

    /* 24칸 룰렛 터치 처리 */
    View.OnTouchListener mTouchListener24= new View.OnTouchListener() 
    {
        // Same flow as the 6-slot listener, but with 15-degree sectors and the 24-slot percent
        // table.
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) 
            {

                int centerX = roulette_w / 2;
                int centerY = roulette_h / 2;

                int nowX = (int) event.getX();
                int nowY = (int) event.getY();

                float angle = (float) Math.atan2(nowX - centerX, nowY - centerY);
                float degreefl = (float) ((180f * angle) / Math.PI);
                int degree =  (int) (180f - degreefl);
                
                int nPos = - 1;
    		
                // Sectors here start at 0 instead of being centered on it: slot k covers k*15 to
                // (k+1)*15 degrees. Exact multiples of 15, including 0, select nothing. This
                // matches the 7-degree offset subtracted in handlerRotate, which stops inside a
                // slot.
                if( degree > 0 && degree < 15 ) {
                		nPos = 0;
                }
                else if( degree > 15 && degree < 30) {
	                	nPos = 1;
		        } else if(degree > 30 && degree < 45) {
	                	nPos = 2;
                } else if(degree > 45 && degree < 60) {
                	nPos = 3;
                } else if(degree > 60 && degree < 75) {
                	nPos = 4;
                } else if(degree > 75 && degree < 90) {
                	nPos = 5;
                } else if(degree > 90 && degree < 105) {
                	nPos = 6;
                } else if(degree > 105 && degree < 120) {
                	nPos = 7;
                } else if(degree > 120 && degree < 135) {
                	nPos = 8;
                } else if(degree > 135 && degree < 150) {
                	nPos = 9;
                } else if(degree > 150 && degree < 165) {
                	nPos = 10;
                } else if(degree > 165 && degree < 180) {
                	nPos = 11;
                } else if(degree > 180 && degree < 195) {
                	nPos = 12;
                } else if(degree > 195 && degree < 210) {
                	nPos = 13;
                } else if(degree > 210 && degree < 225) {
                	nPos = 14;
                } else if(degree > 225 && degree < 240) {
                	nPos = 15;
                } else if(degree > 240 && degree < 255) {
                	nPos = 16;
                } else if(degree > 255 && degree < 270) {
                	nPos = 17;
                } else if(degree > 270 && degree < 285) {
                	nPos = 18;
                } else if(degree > 285 && degree < 300) {
                	nPos = 19;
                } else if(degree > 300 && degree < 315) {
                	nPos = 20;
                } else if(degree > 315 && degree < 330) {
                	nPos = 21;
                } else if(degree > 330 && degree < 345) {
                	nPos = 22;
                } else if(degree > 345 && degree < 360) {
                	nPos = 23;
                } 

                // Toggle and affordability rule identical to the 6-slot listener; the cap is now
                // 24.
                if (nPos != -1) 
                {
                		
                	if(game_roulette_selected[nPos] == true) 
                	{
    		    		/* 선택 버튼 취소 */
                    	game_roulette_btn[nPos].setVisibility(View.INVISIBLE);
                    	game_roulette_selected[nPos] = false;
                    	roulette_select_count = roulette_select_count - 1;
                    	
                    	if (roulette_select_count < 0)
                    		roulette_select_count = 0;
	    		    	
                	} else {                	
                		
                		/* 금액 계산 루틴*/
                		int computeGold = 0;
	    		    	
                		int addCount =  roulette_select_count + 1;  /* 추가 해야 할 카운트 */
                		computeGold = CUser.getGold() - (addCount*CUser.getUseGame());
                		if (computeGold >= 0)
                		{
        		    		/* 선택 버튼 등록 */
                        	game_roulette_btn[nPos].setVisibility(View.VISIBLE);
                        	game_roulette_selected[nPos] =true;
    	                	roulette_select_count = roulette_select_count + 1;
    	                	if (roulette_select_count > roulette_total_count)
    	                		roulette_select_count = roulette_total_count;
                		}
                		else	
                		{
                			urGoMartGoldChare("룰렛1칸에 " + CUser.getUseGame() + "골드 필요\n무료충전소에서 골드를 충전하세요");
                		}
                		
	    		    	
                	}
                }
                
                /* 계산된 금액 적용 */
                setGold(CUser.getGold() - (roulette_select_count*CUser.getUseGame()));      
                
                /* 퍼센트 적용 */
                switch( roulette_select_count )
                {
		            // Count out of 24 slots, rounded down: 1 gives 4 (4.16), 7 gives 29, 23 gives
		            // 95.
		            case 0:      roulette_ct = 0;    break;
		            case 1:      roulette_ct = 4;    break;
		            case 2:      roulette_ct = 8;    break;
		            case 3:      roulette_ct = 12;   break;
		            case 4:      roulette_ct = 16;   break;
		            case 5:      roulette_ct = 20;   break;
		            case 6:      roulette_ct = 25;   break;
		            case 7:      roulette_ct = 29;   break;
		            case 8:      roulette_ct = 33;   break;
		            case 9:      roulette_ct = 37;   break;
		            case 10:     roulette_ct = 41;   break;
		            case 11:     roulette_ct = 45;   break;
		            case 12:     roulette_ct = 50;   break;
		            case 13:     roulette_ct = 54;   break;
		            case 14:     roulette_ct = 58;   break;
		            case 15:     roulette_ct = 62;   break;
		            case 16:     roulette_ct = 66;   break;
		            case 17:     roulette_ct = 70;   break;
		            case 18:     roulette_ct = 75;   break;
		            case 19:     roulette_ct = 79;   break;
		            case 20:     roulette_ct = 83;   break;
		            case 21:     roulette_ct = 87;   break;
		            case 22:     roulette_ct = 91;   break;
		            case 23:     roulette_ct = 95;   break;
		            case 24:     roulette_ct = 100;  break;
                }
                
                game_roulette_ct.setText(String.valueOf(roulette_ct) + "%");
            }
            return true;
        }
    };
    
    /**
     * Rebinds all 24 marker slots from the 24-slot layout and clears every flag, then switches the
     * wheel to the 24-slot hit test.
     */
    public void OnClickRoulette24()
    {
        for(int i=0; i<24; i++) {
        	game_roulette_btn[i] = (ImageView)findViewById(game_roulette_res24[i]);
        	game_roulette_btn[i].setVisibility(View.INVISIBLE);
        	game_roulette_selected[i] = false ;
        }
        gameRoulette.setOnTouchListener(mTouchListener24);
    }
    
    /**
     * Shown when a selection can't be afforded. Any dialog already held in the shared field is
     * dismissed first, so repeated refusals don't stack popups.
     */
    public void urGoMartGoldChare( String i_str )
    {
        if(dialog != null) dialog.dismiss();

    	// Stored in the shared dialog field, which the button listeners read when clicked. Any
    	// later popup that reassigns the field changes which dialog they dismiss.
    	dialog = new Dialog(Game.this, R.style.Theme_Tran);

        View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_confirm1, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
        tvMessage.setText(i_str);

        ImageView imageCancel = (ImageView) view.findViewById(R.id.popup_btn_cancel);
        imageCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });

        ImageView imageConfirm = (ImageView) view.findViewById(R.id.popup_btn_confirm);
        imageConfirm.setBackgroundResource(R.drawable.button_charge);
        imageConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// Confirming leaves the game: it opens the charge screen and finishes this
            	// Activity, which drops the current selection.
            	dialog.dismiss();            	
                Intent intent = new Intent(Game.this, MartGoldCharge.class);
                startActivity(intent);
                finish();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    	
    }

    
    /**
     * Standard framework alert with a single OK button that only dismisses it.
     */
    public void alertuser( String title , String Message )
    {
    	
          AlertDialog.Builder alert = new AlertDialog.Builder(this);

          alert.setTitle(title);
          alert.setMessage(Message);
          alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
              });

         alert.show();
    }

    public void alertMessage(String strMsg) {

    	// Uses a local dialog, so it neither replaces nor dismisses the shared dialog field.
    	final Dialog dialogAlert = new Dialog(this, R.style.Theme_Tran);

        View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert2, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
        tvMessage.setText(strMsg);

        ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
        imageOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dialogAlert.dismiss();
            }
        });

        dialogAlert.setContentView(view);
        dialogAlert.show();
    }
    
    public void alertMessageExit(String strMsg) {

        // Used for the server-failure path. OK finishes the Activity, and game_ing stays true
        // until then, so start stays blocked.
        dialog = new Dialog(this, R.style.Theme_Tran);

        View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert2, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
        tvMessage.setText(strMsg);

        ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
        imageOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	dialog.dismiss();
            	finish();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    
    /**
     * Two-line variant: the gold amount and the message go to separate text views.
     */
    public void alertMessageGold(String strGold, String strMsg) {

        dialog = new Dialog(this, R.style.Theme_Tran);

        View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_alert_gold, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.popup_text);
        tvMessage.setText(strGold);

        TextView tvMessage2 = (TextView) view.findViewById(R.id.popup_text2);
        tvMessage2.setText(strMsg);
        
        ImageView imageOk = (ImageView) view.findViewById(R.id.popup_btn_confirm);
        imageOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    
    
	/**
	 * Spinner that cannot be cancelled by the user.
	 */
	private void setProgressDialog() {

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("로딩중"); 
		mProgressDialog.setCancelable(false);
		// Not shown while the Activity is finishing, so a dialog is never attached to a closing
		// window.
		if (isFinishing() == false) {
			mProgressDialog.show();
		}
	}
	
	/**
	 * The title image follows the mode that was just played; roulette_total_count is unchanged by
	 * the rebuild that ran just before.
	 */
	private void gameResultWin() 
	{
        dialog = new Dialog( Game.this, R.style.Theme_Tran );
        View popupview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_game_win, null);
        
        ImageView ivTitle = (ImageView) popupview.findViewById(R.id.popup_game_win_title);
        if(roulette_total_count == 24) {
        	ivTitle.setBackgroundResource(R.drawable.popup_game_win_500);
        } else {
        	ivTitle.setBackgroundResource(R.drawable.popup_game_win_100);
        }
        
        ImageView imgConfirm = (ImageView) popupview.findViewById(R.id.popup_game_win_confirm);
        imgConfirm.setOnClickListener( new View.OnClickListener() 
        {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        ImageView imgAftergo = (ImageView) popupview.findViewById(R.id.popup_game_win_aftergo);
        imgAftergo.setOnClickListener( new View.OnClickListener() 
        {
            public void onClick(View v) {
            	// Opens the store details page for the package id returned by CUser.getPackage();
            	// the popup itself stays open.
            	Intent intent = new Intent(Intent.ACTION_VIEW); 
        		intent.setData(Uri.parse("market://details?id="+CUser.getPackage()));
        		startActivity(intent); 
            }
        });
        
        dialog.setContentView(popupview);
        dialog.show();
        // Called after the popup is shown, so any point change appears behind the dialog.
        setPoint(CUser.getPoint());
    }
	
	/**
	 * Single-button popup; it stores itself in the shared dialog field like the other result
	 * popup.
	 */
	private void gameResultLose() 
	{
        dialog = new Dialog( Game.this, R.style.Theme_Tran );
        View popupview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_game_lose, null);
        ImageView imgConfirm = (ImageView) popupview.findViewById(R.id.popup_game_lose_confirm);
        imgConfirm.setOnClickListener( new View.OnClickListener() 
        {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog.setContentView(popupview);
        dialog.show();
	}
    
    /** urIdRegKaKao 함수 */
    public void urIdRegKaKao()
    {
    	// Registration popup for a KakaoTalk id and display name. The dialog is local, so it
    	// closes only through its own buttons or on success.
    	final Dialog dlgkakao = new Dialog(Game.this, R.style.Theme_Tran);

        View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_idreg_kakao, null);

        final EditText tvKaKaoId = (EditText) view.findViewById(R.id.popup_text_kakao_id);        
        final EditText tvKaKaoName = (EditText) view.findViewById(R.id.popup_text_kakao_name);
        
        /* Alert OK */
        ImageButton imageOk = (ImageButton) view.findViewById(R.id.popup_btn_confirm);
        ImageButton imageCa = (ImageButton) view.findViewById(R.id.popup_btn_cancel);
        
        imageOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	// Both fields must be non-empty; the id is checked first, and each failure shows a
            	// toast and sends no request.
            	if(tvKaKaoId.getText().toString().equals("")) 
            	{
                    Toast toast = Toast.makeText(Game.this, "카카오ID를 입력해 주세요", Toast.LENGTH_SHORT);
                    toast.show();
            	}
            	else if(tvKaKaoName.getText().toString().equals("")) 
            	{
                    Toast toast = Toast.makeText(Game.this, "카톡이름을 입력해 주세요", Toast.LENGTH_SHORT);
                    toast.show();
            	}
            	else
            	{
            		Thread thread = new Thread(new Runnable() {
    					// This Handler is created when the Runnable is constructed inside onClick,
    					// on the UI thread. Its posts therefore run on the UI thread, even though
    					// run() executes on the worker.
    					Handler handlerEnd = new Handler();

    					@Override
    					public void run() 
    					{
                         	final boolean results = CUser.httpIdregKakao(
                         		tvKaKaoId.getText().toString(), tvKaKaoName.getText().toString());
                         	
        					handlerEnd.post(new Runnable() {
        						@Override
        						public void run() {
        	                            
                         			// On success the values are stored in CUser and the popup
                         			// closes. On failure the popup stays open with its input kept,
                         			// so the user can retry.
                         			if (results == true)
                         			{                         		
                         				CUser.setKaKaoId(tvKaKaoId.getText().toString());
                         				CUser.setKaKaoName(tvKaKaoName.getText().toString());                         				
                                        dlgkakao.dismiss( );
                                        Toast toast = Toast.makeText(Game.this, "카카오ID등록성공", Toast.LENGTH_SHORT);
                                        toast.show();
                         			}
                         			else
                         			{
                                        Toast toast = Toast.makeText(Game.this, "카카오ID등록실패", Toast.LENGTH_SHORT);
                                        toast.show();
                         			}

    						}
    					});
    					
    				}
    			});
           	                    		
    			thread.start();
            	}
            }
        });
        
        imageCa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	dlgkakao.dismiss();
            }
        });


        dlgkakao.setContentView(view);
        dlgkakao.show();
    	
    }


}
