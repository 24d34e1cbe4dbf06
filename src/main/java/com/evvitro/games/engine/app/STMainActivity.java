/*
 * Base activity for the game. It sets up a full-screen immersive window and puts the subclass's GL
 * surface over the content frame. It also wires in Google Play Games sign-in, leaderboards and
 * achievements, the Facebook share dialog, an AdMob interstitial and AdColony rewarded video. The
 * constructor stores itself in the static instance, and the static helpers reach the activity
 * through it, posting their work to the UI thread. Game-side work goes to the GL thread through
 * mGLView.queueEvent. adBeingDisplayed and STUserDataManager.LastAdTime are shared between the ad
 * callbacks, onResume and the display methods: the flag keeps the GL view paused during an ad, and
 * the timestamp spaces ads by getAdDelay.
 */
package com.evvitro.games.engine.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.GameHelper;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.elranor.games.starcle.MainActivity;
import com.elranor.games.starcle.R;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.interop.NSDate;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Subclasses supply the orientation, the GL surface, the ad unit ID, the ad timing values and the
 * sign-in and ad event hooks. Every call to the constructor makes the new object the static
 * instance.
 */
public abstract class STMainActivity  extends BaseGameActivity {
    
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}
	/**
	 * Set in onCreate by createApplicationSurface. Ad callbacks, onPause, onResume and the sign-in
	 * callbacks all dereference it, so it must exist before any of them run.
	 */
	protected GLSurfaceView mGLView;
	
	/**
	 * Holds the most recently constructed activity. Every static helper below dereferences it, so
	 * none may be called before an activity exists.
	 */
	public static STMainActivity instance = null;
	/**
	 * Rebuilt in onCreate and in every onResume. On API 17 and up, realSize is the full display
	 * size; below that it equals widthPixels by heightPixels.
	 */
	public STDisplayMetrics metrics;
	
	public STMainActivity()
	{
		// CLIENT_GAMES asks GameHelper to build a client for the Games API only.
		super(BaseGameActivity.CLIENT_GAMES);
		instance = this;
	}

    
    @Override
    public GoogleApiClient getApiClient(){
    	return super.getApiClient();
    }
    /**
     * Set once in onCreate from getGooglePlayRequired.
     */
    public boolean googlePlayRequired;
    /**
     * True while an AdMob or AdColony ad is on screen. onResume skips mGLView.onResume while it is
     * set, and the ad close paths clear it and resume the view themselves. Any path that sets it
     * therefore needs a matching path that clears it, or the game stays paused.
     */
    public boolean adBeingDisplayed = false;
    
    /**
     * Request code for the achievements and leaderboards screens; onActivityResult forwards
     * results without checking codes.
     */
    public static final int RC_RESOLVE = 5000;
    public static final int RC_UNUSED = 5001;
    /**
     * Set by onSignInFailed and not reset in this class, so after one failure signIn returns at
     * once.
     */
    public static boolean loginFailed = false;
    public static int loginFailedCount = 0;
    
	/**
	 * scoreId is a string resource ID whose text is the leaderboard ID. The submit is posted to
	 * the UI thread so the GL thread can call this. If the player is not signed in when it runs,
	 * the score is dropped, not queued.
	 */
	public static void submitLeaderboard(final int scoreId, final long score) {
		STMainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(instance.isSignedIn()) {
					Games.Leaderboards.submitScore(instance.getApiClient(), instance.getString(scoreId), score);
				}
			}
		});
	}
	/**
	 * setSteps passes an absolute count, not an increment: score 7 means 7 steps, not 7 more.
	 * Scores of zero or less are skipped. It is posted to the UI thread and dropped when signed
	 * out.
	 */
	public static void submitAchievement(final int achResourceId, final int score)
	{
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(instance.isSignedIn()) {
					if(score > 0){
						Games.Achievements.setSteps(instance.getApiClient(), instance.getString(achResourceId), score);
					}

				}
			}
		});
	}
	
	public static void unlockAchievement(final int achResourceId) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(instance.isSignedIn()) {
					Games.Achievements.unlock(instance.getApiClient(), instance.getString(achResourceId));
				}
			}
		});
	}

	/**
	 * Called from onSignInSucceeded with true, but only once STUserDataManager.loaded is set.
	 */
	abstract public void checkAllAchievement(boolean animated);
	
	abstract public String getFlurryAnalyticsId();
	abstract public String getGoogleAnalyticsId();
	
	/**
	 * Runs before super.onCreate, so the orientation is applied before GameHelper and the content
	 * view are created.
	 */
	public void preCreate(){
		setOrientation();
	}
	abstract public void setOrientation();
	abstract public boolean getGooglePlayRequired();
	
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	@SuppressLint({ "InlinedApi", "RtlHardcoded" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before content is set, which happens later at
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		preCreate();
		 	
    	super.onCreate(savedInstanceState);
    		
	    STLog.w("\n\n\n" + "Max Memory: %d \nMax Heap: %d \nMemory Usage: %d \n\n\n", getMaxMemory(), getMaxHeapSize(), getUsedMemorySize());

	    // With connect-on-start off, GameHelper does not connect by itself; signIn starts it. Only
	    // one automatic attempt is made, and no error dialog is shown, so failures arrive only as
	    // onSignInFailed.
	    GameHelper helper = getGameHelper();
	    
	    helper.setMaxAutoSignInAttempts(1);
	    helper.setShowErrorDialogs(false);
	    helper.setConnectOnStart(false);
	    googlePlayRequired = getGooglePlayRequired();
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    // The same flag set is applied again in onResume and onWindowFocusChanged, because the
	    // system can drop these flags, for example when the bars are revealed.
	    if (Build.VERSION.SDK_INT >= 17){
	    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
		    		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
		            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
		    		View.SYSTEM_UI_FLAG_FULLSCREEN
		    		);
	    }
	    
       //Share
      try {
    	  // getApplicationInfo throws when the Facebook app package is absent, which skips
    	  // initShareDialog. A null shareDialog is what ShareLinkFB later reads as "not
    	  // installed".
    	  getPackageManager().getApplicationInfo("com.facebook.katana", 0);
    	   if(shareDialog == null){
    		    initShareDialog();
    	   }
      } catch (Exception e) {
			STLog.e(e);
      }
		
		// The GL view goes into android.R.id.content after the layout, so it is drawn above the
		// main layout and fills the frame.
		setContentView(R.layout.main);
		FrameLayout layout = (FrameLayout) findViewById( android.R.id.content );
		metrics = new STDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (Build.VERSION.SDK_INT >= 17){
			// getRealSize includes the system bar areas, while getMetrics above gives only the
			// usable area.
			getWindowManager().getDefaultDisplay().getRealSize(metrics.realSize);    	 
	     }else{
	    	metrics.realSize.set(metrics.widthPixels, metrics.heightPixels); 
	     }
		
		mGLView = createApplicationSurface();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP| Gravity.LEFT);
		layout.addView(mGLView, params);
		
		AdColony.configure( this, "version:1.2.5,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		
		
		// Shared by each AdColonyVideoAd this class creates. displayRewardedVideo can attach a
		// caller's listener to the current ad in its place.
		adColonyAdListener = new AdColonyAdListener() {
			@Override
			public void onAdColonyAdStarted(AdColonyAd ad) {
				//AdColonyAd ad is now showing
				
				adBeingDisplayed = true;
				STUserDataManager.LastAdTime.set(NSDate.timeIntervalSinceReferenceDate(), true);
				STLog.e("Colony Ad Is Started !!!!");
			}
			@Override
			public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				STLog.e("Colony Ad Is Closed !!!!");
				
				// If AdColony could not show its video, an interstitial is tried instead, so
				// adBeingDisplayed and the GL view stay as they are until that ad closes. With no
				// interstitial loaded no ad shows, so both are released here.
				if(ad.notShown()){
					//first one was not okay, try the interstitial now
					if(isInterstitialLoaded()){
						STLog.e("NotShown !!!!");
						Analytics.sendEvent("Ad", "AdColony Failed");
						displayInterstitial();
					}else{
						adBeingDisplayed = false;
						mGLView.onResume();
					}
				}else{
					adBeingDisplayed = false;
					mGLView.onResume();
					STUserDataManager.LastAdTime.set(NSDate.timeIntervalSinceReferenceDate(), true);
					STMainActivity.this.onRewardedVideoAdClosedEvent();
					Analytics.sendEvent("Ad", "AdColony Closed");
				}
				
				// The played ad object is dropped. A new one is built here only if the
				// availability listener last reported an ad; otherwise the next availability
				// change builds it.
				adColonyVideoAd = null;
				
				if(colonyAdIsReadyToLoad == true){
					STLog.e("Colony the next one !!!!");
					adColonyVideoAd = new AdColonyVideoAd().withListener(adColonyAdListener);
					if(adColonyVideoAd.isReady()){
						STLog.e("Colony ad is loaded !!!!");
						STMainActivity.this.onRewardedVideoAdLoadedEvent();
					}
				}
			}
		};
	    
		// colonyAdIsReadyToLoad mirrors the latest availability report. A new ad object is created
		// only when none is held, and onRewardedVideoAdLoadedEvent fires only if that object is
		// ready at once.
		AdColony.addAdAvailabilityListener( new AdColonyAdAvailabilityListener() {
			@Override
			public void onAdColonyAdAvailabilityChange(boolean available, String zone_id){

				// available is true iff an ad is ready for the given zone ID.
				if(available == true){
					STLog.e("Colony Has An Ad !!!!");
					colonyAdIsReadyToLoad = true;
					//Check if its ready now:
					if(adColonyVideoAd == null){
						STLog.e("Load it now !!!");
						adColonyVideoAd = new AdColonyVideoAd().withListener(adColonyAdListener);
						if(adColonyVideoAd.isReady()){
							STLog.e("Colony ad is loaded !!!!");
							STMainActivity.this.onRewardedVideoAdLoadedEvent();
						}
					}
				}else{
					colonyAdIsReadyToLoad = false;
				}
			}
		});
		
	    // Load ads into Interstitial Ads
		interstitial = new InterstitialAd(this);
		// The same adRequest is reused for every reload in onAdClosed.
		interstitial.setAdUnitId(getADUnitID());

		adRequest = new AdRequest.Builder()
		    		.build();
		    
		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				adBeingDisplayed = true;
			}

			@Override
			public void onAdClosed() {
				adBeingDisplayed = false;
				// onResume skipped the GL view while the ad showed, so it is resumed here.
				mGLView.onResume();
				// The next interstitial is requested as soon as this one closes. LastAdTime is
				// stamped at close, so getAdDelay counts from the end of the ad.
				interstitial.loadAd(adRequest);
				STUserDataManager.LastAdTime.set(NSDate.timeIntervalSinceReferenceDate(), true);
				super.onAdClosed();
				STMainActivity.this.onAdClosedEvent();
				Analytics.sendEvent("Ad", "Admob Closed");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				STMainActivity.this.onAdLoadedEvent();
				STLog.e("Admob Loaded!!!!");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// No reload starts here; the only other loadAd call is in onAdClosed, so
				// isInterstitialLoaded stays false after a failed load.
				STLog.e("Admob Failed to Load " + errorCode);
			}
		});
		
		G.admobBannerSize.set(AdSize.SMART_BANNER.getWidthInPixels(this), AdSize.SMART_BANNER.getHeightInPixels(this));
		
		
		// The renderer gets the usable size from getMetrics, not realSize.
		STApplication.context = this.getApplicationContext();
		STApplication.mGlEs20 = new AndroidGL20();
		
		STApplicationRenderer.setNewScreenSize(metrics.widthPixels, metrics.heightPixels);
	}
	
	/**
	 * Initializes the Facebook SDK and creates the callback manager that onActivityResult forwards
	 * to. The share callbacks only send analytics events.
	 */
	public void initShareDialog(){
	    FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog  = new ShareDialog(this);
		// this part is optional
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
		    @Override
		    public void onSuccess(Sharer.Result result) {
				Analytics.sendEvent("Share", "FacebookSuccess");
		    }

		    @Override
		    public void onCancel() {
				Analytics.sendEvent("Share", "FacebookCancel");
		    }

			@Override
			public void onError(FacebookException error) {
				Analytics.sendEvent("Share", "FacebookError");
			}
		});
	
	}
	/**
	 * Returns the dialog without showing it. The OK button has no listener, so pressing it just
	 * dismisses the dialog.
	 */
	static Dialog simpleDialog(Activity activity, String msg) {
		return new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNeutralButton(android.R.string.ok, null)
                .create();
	}
	
    /**
     * One listener receives both buttons and tells them apart by its which argument:
     * BUTTON_POSITIVE for Yes, BUTTON_NEGATIVE for No.
     */
    public static void yesNoDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener cl) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("Yes", cl)
                .setNegativeButton("No", cl)
                .show();
    }
	/**
	 * Only uri goes into the shared content. Stamping LastAdTime before the dialog opens means the
	 * interstitial attempt in the next onResume is held back by getAdDelay.
	 */
	public void ShareLinkFB(String name, String caption, String uri)
	{
		if(this.shareDialog == null){
			instance.simpleDialog(this, "Please install Facebook app from the playstore then restart the application").show();
			return;
		}
		try {
		    STUserDataManager.LastAdTime.set(NSDate.timeIntervalSinceReferenceDate(), true);
	        if (ShareDialog.canShow(ShareLinkContent.class)) {
	        	ShareLinkContent content = new ShareLinkContent.Builder()
	                .setContentUrl(Uri.parse(uri))
	                .build();
	        	this.shareDialog.show(content);
	        }
	    } catch (Exception e) {
	    	// Any exception while building or showing the content falls back to opening the game's
	    	// web page in a browser.
	    	Intent starcleFBIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegame"));
			
	    	MainActivity.instance.startActivity(starcleFBIntent);
	    }
		
	}
	abstract public String getAppURL();
	abstract public float getVideoAdOccurrence();

	@SuppressLint("RtlHardcoded")
	public int getGravityForPopupConfig() {
		return Gravity.TOP | Gravity.RIGHT;
	}
	
	/**
	 * Runs the action on the GL render thread. It needs instance and its mGLView, so it is valid
	 * only after onCreate.
	 */
	public static void runOnDrawThread(final Runnable pAction) {
		instance.mGLView.queueEvent(pAction);
	}
	
	
	abstract public STApplicationSurface createApplicationSurface();
	
	abstract public String getADUnitID();

	abstract public float getAdDelay();
	
	abstract public boolean isInDebugMode();
	/**
	 * super passes results to GameHelper for sign-in resolution; the callback manager exists only
	 * once initShareDialog has run.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(callbackManager != null){
	    	callbackManager.onActivityResult(requestCode, resultCode, data);
	    }
	    
	}
	
	/**
	 * Maximum heap in KiB, for example 268435456 bytes gives 262144.
	 */
	public static long getMaxMemory() {
		return Runtime.getRuntime().maxMemory() / 1024;
	}

	/**
	 * Per-app memory class in MiB, so its unit differs from getMaxMemory's KiB.
	 */
	public static long getMaxHeapSize() {

		ActivityManager activityManager = (ActivityManager) STMainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);

	    return activityManager.getMemoryClass();
	}
	
	/**
	 * Free system memory in MiB; 1048576 is 1024 times 1024, so 524288000 bytes gives 500.
	 */
	public static long getAvailableMem() {
		MemoryInfo mi = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) STMainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);

		long availableMegs = mi.availMem / 1048576L;
	    
	    return availableMegs;
	}
		
	/**
	 * Heap in use (total minus free) in MiB. If reading fails, usedSize stays -1, and -1 / 1024 /
	 * 1024 is 0 in integer division, so a failure reads as 0.
	 */
	public static long getUsedMemorySize() {

	    long freeSize 		= 0L;
	    long totalSize 		= 0L;
	    long usedSize 		= -1L;
		try { 
	    	Runtime info = Runtime.getRuntime(); 
	    	freeSize = info.freeMemory(); 
	    	totalSize = info.totalMemory(); 
	    	usedSize = totalSize - freeSize; 
	    } catch (Exception e) { 
	    	e.printStackTrace(); 
	    } 
	    return usedSize / 1024L / 1024L; 
	} 
	
	private InterstitialAd interstitial;
    AdRequest adRequest;

	public AdView adView = null;
	
	
    /**
     * Null until the availability listener creates one, and again after each ad finishes.
     * isRewardedVideoLoaded checks for null, but displayRewardedVideo dereferences it directly, so
     * call it only after that check.
     */
    public AdColonyVideoAd adColonyVideoAd = null;
    public boolean colonyAdIsReadyToLoad = false;
    public AdColonyAdListener adColonyAdListener = null;
    public boolean releaseResource = false;
	/**
	 * After one failed sign-in, calls return without asking the player again.
	 */
	public void signIn() {
		
		if(loginFailed){
			return;
		}
		getGameHelper().beginUserInitiatedSignIn();
	}

	public boolean isInterstitialLoaded(){
		return this.interstitial.isLoaded();
	}
	public boolean isRewardedVideoLoaded(){
		return adColonyVideoAd != null && adColonyVideoAd.isReady();
	}
	
	/**
	 * Without force, nothing shows until UserExperienceLevel exceeds 2 and getAdDelay has passed
	 * since LastAdTime. For example, delay 120, last ad 1000 and now 1100 give 100 < 120, so it
	 * returns. A ready video is chosen when M.rnd.nextInt() % getVideoAdOccurrence() is zero, for
	 * example 9 % 3. Otherwise a loaded interstitial is shown. Debug mode shows nothing.
	 */
	public void displayInterstitial(boolean force){
		if(isInDebugMode()){
			return;	
		}
		// Cleared first so that, when no ad is shown, the next onResume resumes the GL view.
		adBeingDisplayed = false;
		
		if( force == false){
			if(STUserDataManager.UserExperienceLevel.value <= 2){
				return;
			}
			if(NSDate.timeIntervalSinceReferenceDate() - STUserDataManager.LastAdTime.value < getAdDelay()){
				return;
			}
		}

		if(this.isRewardedVideoLoaded() == true && 
				M.rnd.nextInt() % this.getVideoAdOccurrence() == 0){
			
			STLog.e("Try - adColonyVideoAd !!!!");
			
			STMainActivity.this.runOnDrawThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			
			this.adBeingDisplayed = true;
			adColonyVideoAd.show();
		} else if (this.interstitial.isLoaded()){
			
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
				}
			});
			this.adBeingDisplayed = true;
			STLog.e("Try - displayInterstitial !!!!");
			interstitial.show();
		}
	}

	/**
	 * Skips the debug, experience and delay checks. It is the fallback the AdColony listener uses
	 * when its video was not shown.
	 */
	public void displayInterstitial(){

		adBeingDisplayed = false;
		
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
			}
		});
		
		if(this.interstitial.isLoaded()){
			this.adBeingDisplayed = true;
			STLog.e("Try - displayInterstitial !!!!");
			interstitial.show();
		}

	}
	/**
	 * The given listener is attached to the current ad in place of adColonyAdListener. The
	 * fallback, reload and close handling in that shared listener then do not run for this ad
	 * unless the caller's listener does them.
	 */
	public void displayRewardedVideo(boolean force, AdColonyAdListener listener){
		
		adBeingDisplayed = false;
		
		if( force == false){
			if((NSDate.timeIntervalSinceReferenceDate() - STUserDataManager.LastAdTime.value) < getAdDelay()){
				return;
			}
		}
		
		if(adColonyVideoAd.isReady() == true){
			this.adBeingDisplayed = true;
			adColonyVideoAd.withListener(listener);
			adColonyVideoAd.show();
		}
	}
	
	/**
	 * Freeing resources and the app pause hook run on the GL thread, where the GL context lives.
	 * Both are skipped when STApplication.instance is null.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		
		AppEventsLogger.deactivateApp(this);
		
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if(STApplication.instance != null){
					STApplication.instance.__freeResources();
					STApplication.instance.__onPause();
				}
			}
	    });
		mGLView.onPause();
		if (adView != null){
			adView.pause();
		}
		AdColony.pause();
	};
	
	@Override
	protected void onDestroy(){

		// The banner is destroyed before the activity's own teardown.
		if (adView != null){
			adView.destroy();
		}
		super.onDestroy();
	};
	abstract public void onAdLoadedEvent();
	abstract public void onRewardedVideoAdLoadedEvent();
	abstract public void onAdClosedEvent();	
	abstract public void onRewardedVideoAdClosedEvent();
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	};
	
	/**
	 * LastAdTime is reloaded from storage first. A stored 0 means no ad time has been recorded,
	 * and then no interstitial is tried on resume; otherwise displayInterstitial(false) applies
	 * its level and delay checks.
	 */
	@Override
	protected void onResume() {

		
		super.onResume();
		STUserDataManager.LastAdTime.load();
		
			if(STUserDataManager.LastAdTime.value != 0){
				MainActivity.instance.displayInterstitial(false);
			}
		
	    //Facebook:
		
	      try {
	    	  AppEventsLogger.activateApp(this);
	    	   
	    	  // Checked again here so a Facebook app installed while the game was in the
	    	  // background is picked up without a restart.
	    	  getPackageManager().getApplicationInfo("com.facebook.katana", 0);
	    	  if(this.shareDialog == null){
	    		    this.initShareDialog();
	    	  }
	    	  
	      }catch (Exception e) {
	    	  STLog.e(e);
	      }
	      
    	
	    if (Build.VERSION.SDK_INT >= 17){
	    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
		    		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
		            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
		    		View.SYSTEM_UI_FLAG_FULLSCREEN
		    		);
	    };
		
	    
	    // Leaves the GL view paused while an ad is up; the ad close paths resume it.
	    if(adBeingDisplayed == false){
	    	mGLView.onResume();
	    }
	    
	    AdColony.resume( this );
	    
        if (adView != null){
        	adView.resume();
        }
        // Rebuilt on each resume so metrics matches the current display, which can differ after
        // the app returns, for example after a rotation.
        metrics = new STDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (Build.VERSION.SDK_INT >= 17){
			getWindowManager().getDefaultDisplay().getRealSize(metrics.realSize);    	 
	     }else{
	    	metrics.realSize.set(metrics.widthPixels, metrics.heightPixels); 
	     }
	};
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		
		super.onWindowFocusChanged(hasFocus);
		
		if (Build.VERSION.SDK_INT >= 17){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
		    		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
		            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
		    		View.SYSTEM_UI_FLAG_FULLSCREEN
		    		);
		}
	}
	public void resumeAdview(){
		if (adView != null){
	    	adView.resume();
	    }
	}
	@Override
	protected void onPostResume(){
		
		super.onPostResume();
	}

	/**
	 * appReady is set on the GL thread here, but directly on the calling thread in
	 * onSignInSucceeded. In both cases the subclass UI hook runs on the GL thread.
	 */
	@Override
	public void onSignInFailed() {
		STLog.i("--- Sign in falied ---");
		loginFailed = true;
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				STApplicationRenderer.appReady = true;
				STMainActivity.this.onSignInFailedUI();
			}
		});
	}

	@Override
	public void onSignInSucceeded() {
		STApplicationRenderer.appReady = true;
		STLog.i("!!! Sign in success !!!");
		Games.setGravityForPopups(getApiClient(), getGravityForPopupConfig());
		// Scores and achievements are pushed only when user data is already loaded; otherwise this
		// sign-in skips them.
		if(STUserDataManager.loaded){
			__pushScoreLeaderboard();
			checkAllAchievement(true);
		}
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				STMainActivity.this.onSignInSucceededUI();
			}
		});
	}

	@Override
	public boolean isSignedIn() {
		return super.isSignedIn();
	}

	@Override
	public void signOut() {
		super.signOut();
	}

	/**
	 * Results come back under RC_UNUSED and are only forwarded.
	 */
	public void showAchievementsRequested() {
		if (isSignedIn()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
		}
	}

	public void showLeaderboardsRequested() {
		if (isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
		}
	}

	public void __pushScoreLeaderboard() {
		if (isSignedIn()) {
			pushScoreLeaderboard();
		}
	}
	
	//ACHIEVEMENT CHECK
	public void setAchievement(String key, int step){
		if (!isSignedIn()) {
		    return;
		} 
		if(step > 0){
			Games.Achievements.setSteps(getApiClient(), key, step);
		}
	}
	/**
	 * Adds incValue to the current count rather than setting it, so calling it twice with 1 adds
	 * 2.
	 */
	public void incAchievement(String key, int incValue){
		
		if (!this.isSignedIn()) {
		    return;
		} 
		Games.Achievements.increment(getApiClient(), key, incValue);
	}
	public void unlAchievement(String key){
		
		if (!this.isSignedIn()) {
		    return;
		} 

		Games.Achievements.unlock(getApiClient(), key);
	}
	
	/**
	 * Needs a signed-in player; shares fixed text and the getAppURL link, and uses request code 0.
	 */
	public void shareGoogle(){
		
		if (!isSignedIn()) {
		    return;
		} 
		
		// Launch the Google+ share dialog with attribution to your app.
		Intent shareIntent = new PlusShare.Builder(this)
				.setType("text/plain")
				.setText("A cool game! Check it out!")
				.setContentUrl(Uri.parse(getAppURL()))
				.getIntent();

		startActivityForResult(shareIntent, 0);
		
	}

	// Looks for an admob entry in the hosts file and checks whether it resolves to localhost.
	public boolean detectAdBlock() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.contains("admob")) {
					return InetAddress.getByName(line).getHostAddress().equals("127.0.0.1");
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	abstract public void onSignInFailedUI();
	abstract public void onSignInSucceededUI();
	abstract public void pushScoreLeaderboard();

	/**
	 * Both overloads have empty bodies, so calls have no effect unless a subclass overrides them.
	 */
	public void sendTrackerEvent(String category, String action) {
	}

	public void sendTrackerEvent(String category, String action, long value) {
	}

}
