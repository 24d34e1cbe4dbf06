/*
 * Engine renderer that creates the game application and forwards surface size changes to it once
 * it exists. After the surface is created it sets premultiplied-alpha blending and then asks the
 * view controller to set up GL, logging any failure instead of throwing.
 */
package com.elranor.games.starcle;

import android.opengl.GLES20;

import com.elranor.games.starcle.interop.GameViewController;
import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.app.STApplicationRenderer;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.utils.STLog;

import javax.microedition.khronos.opengles.GL10;

public class ApplicationRenderer extends STApplicationRenderer {
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	    // Size changes can arrive before the application has been created, and they are dropped in
	    // that case.
	    if (Application.instance != null) {
	    	Application.getInstance().surfaceChanged(width, height);
	    }
	}

	@Override
	public STApplication CreateApplication() {
		Application.create("StoneColor", STMainActivity.instance);
		return Application.getInstance();
	}

	@Override
	public void onSurfaceCreatedPost() {
		GLES20.glEnable(GLES20.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects colours that are already multiplied by their
		// alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		try {
			GameViewController.getGameViewController().setupGL();
		} catch (Exception ex) {
			STLog.e(ex.getMessage());
		}
	}
	
	@Override
	public PerformanceAnalyzer getPerformanceAnalyzer() {
		// Following the constructor's parameter names, this is 50 frames, a target of 60 FPS and a
		// minimum of 28 FPS.
		return new PerformanceAnalyzer(50, 60, 28);
	}
	
	@Override
	public void onSurfaceCreatedFinal() {
		
	}
}
