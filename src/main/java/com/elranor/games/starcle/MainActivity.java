/*
 * Game activity built on the engine's main activity: it supplies the surface, orientation, ad and
 * analytics settings, and wires input into the game. Back and menu keys are queued onto the GL
 * view, so the game's back handler runs on its render thread rather than the UI thread. onCreate
 * sets up the view controller and the app delegate, then sizes the view from the display's real
 * pixel size. An interval registered with the engine's interval manager saves user data, checks
 * achievements, pushes the score and shows an interstitial.
 */
package com.elranor.games.starcle;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elranor.games.starcle.game.Game;
import com.elranor.games.starcle.interop.GameAppDelegate;
import com.elranor.games.starcle.interop.GameViewController;
import com.evvitro.games.engine.app.STApplicationSurface;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.core.STIntervalManager;
import com.evvitro.games.engine.interval.ISTIntervalAction;
import com.evvitro.games.engine.interval.STInterval;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.interop.CGRect;

public class MainActivity extends STMainActivity implements GestureDetector.OnGestureListener {	
	
	final private static String FlurryAnalyticsId = "";
	final private static String GoogleAnalyticsId = "UA-XXXXXXXX-X";
	
	final private static boolean GOOGLE_PLAY_REQUIRED = true;
	
	/**
	 * The action saves all user data, runs a non-forced achievement check and pushes the score on
	 * the thread that fires the interval. It then posts the interstitial call to the UI thread
	 * through runOnUiThread.
	 */
	public STInterval admobInterval = STIntervalManager.addInterval(new STInterval(0.0f, 0, false, false, new ISTIntervalAction() {
		@Override
		public void doAction() {
			STUserDataManager.saveAll();
			Achievements.checkAll(false);
			STMainActivity.instance.pushScoreLeaderboard();
			STMainActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					STMainActivity.instance.displayInterstitial(false);
				}
			});
		}
	}));
	
	@Override
	public void onBackPressed() {
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Game.game().backButtonPressed();
			}});
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					Game.game().backButtonPressed();
				}});
			// Returning true consumes the menu key, so the base class never sees it; all other
			// keys fall through to super.
			return true;
		}    	
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	@SuppressLint({ "InlinedApi", "RtlHardcoded" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception anywhere in this setup is logged and onCreate still returns normally,
		// keeping whatever steps finished before the failure.
		try {
			GameViewController.getGameViewController().viewDidLoad();
			GameAppDelegate.getInstance().application(null, null);
			
			// Bounds use the display's real pixel size; for example, a 1920x1080 screen gives a
			// rect at (0,0) that is 1920 wide and 1080 high. The scale factor comes from the
			// scaled density.
			GameViewController.getGameViewController().view.bounds = new CGRect(0.0f, 0.0f, (float)(metrics.realSize.x), (float)(metrics.realSize.y));
			GameViewController.getGameViewController().scaleFactor = metrics.scaledDensity;
		} catch (Exception ex) {
			STLog.e(ex);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    }
    
    public static MainActivity getInstance() {
    	return (MainActivity)instance;
    }
    
    
	@Override
	public void pushScoreLeaderboard() {
		isSignedIn();
	}


	@Override
	public void setOrientation() {
		// The fixed landscape request is followed by sensor landscape, so the final request lets
		// the device flip between the two landscape sides.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	@Override
	public STApplicationSurface createApplicationSurface() {
		// The surface is built with the application context instead of the activity itself.
		return new ApplicationSurface(this.getApplicationContext());
	}

	@Override
	public void checkAllAchievement(final boolean forced) {
		Achievements.checkAll(forced);
	}
	
	@Override
	public void onRewardedVideoAdLoadedEvent() {
		
	}
	
	@Override
	public void onRewardedVideoAdClosedEvent() {
		
	}
	
	@Override
	public void onAdLoadedEvent() {
		
	}
	
	@Override
	public void onAdClosedEvent() {

	}
	
	@Override
	public boolean getGooglePlayRequired() {
		return GOOGLE_PLAY_REQUIRED;
	}
	
	@Override
	public String getAppURL() {
		return "http://www.games.example/app";
	}
	
	@Override
	public String getGoogleAnalyticsId() {
		return GoogleAnalyticsId;
	}
	
	@Override
	public String getFlurryAnalyticsId() {
		return FlurryAnalyticsId;
	}
	
	/**
	 * Debug mode follows the generated build config flag, which is false in this release build.
	 */
	@Override
	public boolean isInDebugMode() {
		return com.elranor.games.starcle.BuildConfig.DEBUG;
	}
	
	private final static String AD_UNIT_ID_inter = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	@Override
	public String getADUnitID() {
		return AD_UNIT_ID_inter;
	}
	
	private final static float adDelay = 240.0f;
	@Override
	public float getAdDelay() {
		return adDelay;
	}	
	
	private  final static int videoAdOccurrence = 5;
	@Override
	public float getVideoAdOccurrence() {
		// The int constant is widened to float on return.
		return videoAdOccurrence;
	}	
	
    @Override
	public void onSignInSucceededUI() {

	}

	@Override
	public void onSignInFailedUI() {

	}

	/**
	 * Returning true from onDown lets the gesture detector go on to report later gestures such as
	 * single taps, while fling and scroll return false and stay unhandled.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}	
}
