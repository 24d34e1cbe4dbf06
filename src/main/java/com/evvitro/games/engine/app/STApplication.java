/*
 * Abstract base for the game application, which the renderer drives on the GL thread. The
 * constructor records the single instance and runs __init, which loads user data, sets sound
 * volumes, creates the sound manager and calls the subclass's init. __loadResources then reloads
 * resources, marks the application initialized and resumes it. After that the renderer calls
 * __update and __draw each frame and __surfaceChanged on resize. The double-underscore methods
 * wrap the abstract hooks with shared bookkeeping.
 */
package com.evvitro.games.engine.app;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.elranor.games.starcle.MainActivity;
import com.elranor.games.starcle.User;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.engine.core.STIntervalManager;
import com.evvitro.games.engine.core.STResource;
import com.evvitro.games.engine.media.STSoundManager;
import com.evvitro.games.engine.ui.STUIManager;
import com.evvitro.games.engine.user.STUserDataManager;

import java.util.HashMap;
import java.util.Map;

public abstract class STApplication {

    public static boolean readyToSignIn = false;

    private static Map<String, Integer> stringIds = new HashMap<String, Integer>();
    private static int nextId;

    /**
     * Gives each distinct key a sequential id starting at 0 and returns the same id for the same
     * key again. For example "a" gives 0, "b" gives 1 and "a" again gives 0. The map and counter
     * are static, so ids are shared across the process.
     */
    public static int ResolveStringId(String key) {
        if(stringIds.containsKey(key)) {
            return stringIds.get(key);
        } else {
            int id = nextId++;
            stringIds.put(key, id);
            return id;
        }
    }

    public static GLES20 gl;
    public static Context context;
        
    public String name;
	
	public static STApplication instance = null;
    public STApplicationRenderer renderer;
    public static AndroidGL20 mGlEs20;
    public STSoundManager soundManager;
    public boolean performanceCheckRequired = false;
    public boolean paused;
    public boolean initialized = false;
    /**
     * Stays -1 until __init runs, then starts at 0 and grows only through __update.
     */
    public float elapsedTime = -1;
    
    public void __onPause() {
        // paused is set before the subclass hook runs. On resume the order is reversed, so paused
        // clears only after onResume has finished.
        paused = true;
        onPause();
    }
    
    public void __onResume() {
        onResume();
        paused = false;
    }
    
    public void __loadResources() {
        // The sound manager is initialized before reloadResources, which may load sounds.
        // initialized becomes true only after reloading succeeds, and the renderer waits for that
        // flag before it updates or draws.
        STSoundManager.instance.init(context);
        Log.i("SNT", "Application SoundManager Init");
        reloadResources();
        initialized = true;
        __onResume();
    }
    
    public STApplication(String name, Context context) {
        STApplication.instance = this;
        paused = false;
        this.__init();
    }
    
    public void __init() {
        // Runs only while initialized is false. User data is loaded first because the three sound
        // volumes are read from it before the sound manager instance is created.
        if (!initialized) {
            Log.i("SNT","Application is already initialized");

            User.touch();

            STUserDataManager.loadAll();
            STSoundManager.volumeMultiplier = STUserDataManager.Volume.value;
            STSoundManager.currentSfxVolume = STUserDataManager.SfxVolume.value;
            STSoundManager.currentMusicVolume = STUserDataManager.MusicVolume.value;
        	soundManager = createSoundManagerInstance();
            init();
            // Pools are set up after the subclass init, and elapsedTime starts counting from 0.
            P.initPools();
            elapsedTime = 0;
        }
    }
    
    public abstract STSoundManager createSoundManagerInstance();
    public abstract void init();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void reloadResources();
    
    public SparseArray<STResource> resources = new SparseArray<STResource>();
    public void __freeResources() {
        soundManager.release();
    }
    
    public void __surfaceChanged(int w, int h) {
    	// Sets the viewport and shared screen size before the subclass hook, so surfaceChanged
    	// sees the new dimensions.
    	GLES20.glViewport(0, 0, w, h);
        STApplicationRenderer.setNewScreenSize(w,h);
        surfaceChanged(w, h);
    }
    
    public abstract void surfaceChanged(int width, int height);
    
	public void __update(float dt) {
        // Nothing advances while paused or while adBeingDisplayed is set. elapsedTime excludes
        // those periods.
        if (!paused && !MainActivity.getInstance().adBeingDisplayed) {
            // The same dt feeds the interval manager, UI manager and sound manager before the
            // subclass update, so timers and UI advance ahead of game logic in each frame.
            elapsedTime += dt;
            STIntervalManager.update(dt);
            STUIManager.getInstance().update(dt);
            STSoundManager.update(dt);

            update(dt);
        }
	}
	public abstract void update(float deltaTime);
	
	public void __draw() {
        // Gated on paused only, so drawing continues while adBeingDisplayed blocks updates.
        if (!paused) {
            draw();
        }
	}
	public abstract void draw();
	
}
