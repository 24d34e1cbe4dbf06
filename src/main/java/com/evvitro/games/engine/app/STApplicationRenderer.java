/*
 * GLSurfaceView renderer that drives the STApplication. On surface creation it sets GL state,
 * creates the application if there is none, and then either starts a performance analyzer or loads
 * resources and may start sign-in. Each frame either runs the analyzer test or measures fps and
 * calls the application's __update and __draw. Surface size changes update the shared screen
 * metrics in G and notify the application only when the size really changes.
 */
package com.evvitro.games.engine.app;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.elranor.games.starcle.PerformanceAnalyzer;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STSystem;
import com.evvitro.games.engine.utils.STLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class STApplicationRenderer implements GLSurfaceView.Renderer {
	
    public static final int FPSCheckInterval = 30;
    public static boolean appReady = false;

    public static float targetFPS = 60.0f;
    public STApplication application = null;
    PerformanceAnalyzer performanceAnalyzer = null;
    /**
     * The first fps sample is taken after 60 frames, and later samples every FPSCheckInterval
     * frames.
     */
    int fpsCheck = 60;
    long startTime = System.currentTimeMillis();
    public long lastUpdateTime = System.currentTimeMillis()-1;
    public STApplicationSurface surface = null;
    public abstract STApplication CreateApplication();
    
    public static void setNewScreenSize(int w, int h) {
        G.screenWidth = w;
        G.screenHeight = h;
        // dwr is the smaller of the width and height ratios against the designed size, so a layout
        // scaled by it fits in both dimensions.
        G.dwr = Math.min(G.screenWidth/G.designedWidth, G.screenHeight/G.designedHeight);
    }

    public abstract void onSurfaceCreatedPost();
    
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        G.init();

    	GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    	GLES20.glDisable(GLES20.GL_CULL_FACE);
    	GLES20.glCullFace(GLES20.GL_BACK);

    	GLES20.glClearColor(0, 0, 0, 0);
        
        // The application is created only once per process. A later surface, for example after the
        // GL context is lost, reuses the existing instance and just relinks this renderer to it.
        if (STApplication.instance == null) {
        	STApplication.instance = CreateApplication();
        	this.application = STApplication.instance;
            this.application.renderer = this;
        }
        this.application = STApplication.instance;

        this.onSurfaceCreatedPost();

        // The analyzer path runs only when a check is required, no result is stored yet (-1) and
        // no analyzer exists. Otherwise resources load now, and any exception is logged so that
        // surface creation completes.
        if (STApplication.instance.performanceCheckRequired && STSystem.performanceTestResultClamp == -1
                && this.performanceAnalyzer == null) {
            performanceAnalyzer = getPerformanceAnalyzer();
        } else {
            try {
                STApplication.instance.__loadResources();
            } catch (Exception ex) {
                STLog.e(ex);
            }
            // Sign-in runs on the UI thread, and only when Google Play is required and login has
            // not already failed.
            if(!STMainActivity.loginFailed && STMainActivity.instance.googlePlayRequired) {
                STMainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        STMainActivity.instance.signIn();
                    }
                });
            }
        }
        // Resetting both timestamps keeps resource loading time out of the first fps sample and
        // the first update delta.
        startTime = System.currentTimeMillis();
        lastUpdateTime = startTime;
	}
	
	public abstract PerformanceAnalyzer getPerformanceAnalyzer();
    public abstract void onSurfaceCreatedFinal();
	@Override
	public void onDrawFrame(GL10 gl) {
		
        // While the analyzer's deltaTime is still -1, each frame runs its test and the game is
        // neither updated nor drawn.
        if (this.performanceAnalyzer != null && this.performanceAnalyzer.deltaTime == -1) {
            this.performanceAnalyzer.doTest();
        } else if (this.application != null && this.application.initialized) {
            fpsCheck--;
            if (fpsCheck == 0) {
                // fps is the frame count divided by elapsed seconds. For example, 30 frames over
                // 0.5 s gives 60, which is then passed to computePerformance with 60 and 24.
                G.fps = (float)(FPSCheckInterval / (((double)(System.currentTimeMillis() - startTime)) / 1000));
                STSystem.computePerformance(G.fps, 60, 24);
                startTime = System.currentTimeMillis();
                fpsCheck = FPSCheckInterval;
            }
            try {
                // Delta is milliseconds since the last update, in seconds: 33 ms becomes 0.033.
                // Exceptions are logged rather than thrown, so one bad frame does not stop the
                // render loop.
                this.application.__update((float)(System.currentTimeMillis() - lastUpdateTime)/1000);
                lastUpdateTime = System.currentTimeMillis();
                this.application.__draw();
            } catch(Exception ex) {
                STLog.e(ex);
            }
        }
	}

	public int prevWidth = 0;
	public int prevHeight = 0;
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
        Log.i("SNT", "Surface Changed");
		GLES20.glViewport(0, 0, w, h);

        // The viewport and screen size are always updated. The application is notified only when
        // the size differs from the last notified one, which starts at 0×0.
        setNewScreenSize(w,h);

        if(this.application != null && (prevWidth != w || prevHeight != h)) {
        	prevWidth = w;
        	prevHeight = h;
        	this.application.__surfaceChanged(w,h);
        }
	}

}
