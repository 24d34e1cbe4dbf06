/*
 * Game-specific application singleton for the engine: it installs itself as the engine's shared
 * instance and routes engine lifecycle hooks to the game. Pause and resume go to the app delegate,
 * and frame update and draw go to the view controller. Surface size changes reset the GL viewport
 * and the renderer's screen size. A resource reload runs a forced achievement check and pushes the
 * leaderboard score. create must run before getInstance, because getInstance casts whatever the
 * engine's shared instance holds.
 */
package com.elranor.games.starcle;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.elranor.games.starcle.interop.GameAppDelegate;
import com.elranor.games.starcle.interop.GameViewController;
import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.app.STApplicationRenderer;
import com.evvitro.games.engine.media.STSoundManager;

public class Application extends STApplication {
	public static Application getInstance() {
		return (Application) STApplication.instance;
	}
	
	public static void create(String name, final Context context) {
		STApplication.instance = new Application(name, context);
	}
	
	public Application(String name, final Context context) {
		super(name, context);
		performanceCheckRequired = true;
	}
	
	@Override
	public void onPause() {
		GameAppDelegate.getInstance().applicationWillResignActive(null);
	}
	
	@Override
	public void onResume() {
		// Resume reaches the delegate only while the inherited paused flag is set, so a resume
		// with no pause before it is ignored.
		if (paused) {
			GameAppDelegate.getInstance().applicationDidBecomeActive(null);
			Log.i("GameApp", "Game Resume");
		}
	}
	
	@Override
	public void reloadResources() {
		Achievements.checkAll(true);		
		MainActivity.instance.pushScoreLeaderboard();			
	}
	
	 
	@Override
	public void init() {
		Data.init();
	}
	
	public void freeResources() {
		SoundManager.instance.release();
	}
	
	@Override
	public void surfaceChanged(int width, int height) {
	    GLES20.glViewport(0, 0, width, height);
	    STApplicationRenderer.setNewScreenSize(width, height);
	}
	
	@Override
	public void update(float deltaTime) {
		GameViewController.getGameViewController().__update(deltaTime);
	}
	
	@Override
	public void draw() {
		GameViewController.getGameViewController().__draw();
	}
	
	@Override
	public STSoundManager createSoundManagerInstance() {
		return SoundManager.createInstance();
	}
}
