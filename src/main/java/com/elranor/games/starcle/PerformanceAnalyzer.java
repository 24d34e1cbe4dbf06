/*
 * Startup performance test run through the engine's analyser: it draws the splash frame many times
 * per frame to measure speed, then stores the outcome and starts loading game resources. initTest
 * must run first, because it creates the matrices and fetches and loads the splash frame that
 * preDraw and drawTest use. preDraw shows the splash scaled to the screen width, and on its second
 * call it loads static textures and returns true. onFinish saves the raw and clamped results to
 * user data and loads the application's resources. If sign-in has not failed and is required, it
 * then starts sign-in on the UI thread.
 */
package com.elranor.games.starcle;

import android.opengl.GLES20;

import com.elranor.games.starcle.game.Game;
import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.STSystem;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.engine.utils.STPerformanceAnalyser;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.texture.Frame;
import com.evvitro.games.lib.util.STUtil;
import com.evvitro.games.lib.util.Util;

public class PerformanceAnalyzer extends STPerformanceAnalyser {
	public GLUtil glUtil;	
	GLKMatrix4 uiProjectionMatrix;	
	GLKMatrix4 tmpMatrix;	
	
	public PerformanceAnalyzer(int frameCount, float targetFPS, float minimalFPS) {
		super(frameCount, targetFPS, minimalFPS);
	}
	
	/**
	 * Counts preDraw calls; only the value 2 triggers texture loading, so loading happens once,
	 * after at least one splash frame has been drawn.
	 */
	int frameCount = 0;
	/**
	 * Grows by 0.0006 on each drawTest call and also scales the splash in preDraw; after 1000 test
	 * frames it reaches 1.6.
	 */
	float scale = 1.0f;
	@Override
	public boolean preDraw() {
		frameCount++;
		glUtil.bindProgram(1);
	    Game.game().gameData.texture.vertexArray.bindArray();
	    tmpMatrix.set(uiProjectionMatrix);		    
		glUtil.bindFloatColor(Util.opaqueWhiteRef, 1.0f);
		// Translates to the screen centre and scales so the frame's width matches the screen, then
		// applies the growing scale. For example, a 1024-wide frame on a 2048-wide screen is
		// scaled by 2.
		glUtil.bind2DMatrix(tmpMatrix.translate(G.screenWidth / 2, G.screenHeight / 2, 0.0f).scale( G.screenWidth / bgFrame.rect.size.width).scale(scale));
		bgFrame.draw();
		if (frameCount == 2) {
			Game.game().gameData.texture.loadTextureImagesStaticOnly(true);
			return true;
		}
		return false;
	}
	

	@Override
	public void drawTest() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		scale += 0.0006f;
		glUtil.bindProgram(1);
		Game.game().gameData.texture.vertexArray.bindArray();
		// Draws 25 splash copies per test frame. Each is centred, offset randomly by up to half
		// the screen in each direction, rotated by a random angle up to M.PI2 and given a random
		// per-axis scale.
		for (int ii = 0; ii < 25; ii++) {
			tmpMatrix.set(uiProjectionMatrix);
			tmpMatrix.translate(G.screenWidth / 2, G.screenHeight / 2, 0.0f);
			tmpMatrix.translate(STUtil.getCachedRandomFloat(-G.screenWidth / 2, G.screenWidth / 2), STUtil.getCachedRandomFloat(-G.screenHeight / 2, G.screenHeight / 2), 0.0f);
			tmpMatrix.rotateZ(STUtil.getCachedRandomFloat(M.PI2));
			tmpMatrix.scale(0.5f * G.dwr);
			tmpMatrix.scale(STUtil.getCachedRandomFloat(0.5f, 1.5f), STUtil.getCachedRandomFloat(0.2f, 1.15f), STUtil.getCachedRandomFloat(0.2f, 1.15f));
			glUtil.bind2DMatrix(tmpMatrix);
			bgFrame.draw();
		}
		// Finally the full-screen splash is drawn over the copies, in the same way as in preDraw.
		tmpMatrix.set(uiProjectionMatrix);		    
		glUtil.bindFloatColor(Util.opaqueWhiteRef, 1.0f);
		glUtil.bind2DMatrix(tmpMatrix.translate(G.screenWidth / 2, G.screenHeight / 2, 0.0f).scale( G.screenWidth / bgFrame.rect.size.width).scale(scale));
		bgFrame.draw();
	}
	
	Frame bgFrame = null;
	
	@Override
	public void initTest() {
		glUtil = GLUtil.sharedUtil();
		// The clamp is forced to 1 during the test, and onFinish replaces it with the measured
		// value.
		STSystem.performanceTestResultClamp = 1.0f;
		// Orthographic projection with its origin at the top left and y growing downward, so units
		// match screen pixels.
		uiProjectionMatrix = GLKMatrix4.GLKMatrix4MakeOrtho(0.0f, G.screenWidth, G.screenHeight, 0.0f, -1.0f, 1.0f);
		bgFrame = Game.game().gameData.itemsByName.get("Splash").frameAtIndex(0);
		bgFrame.textureImage.load();
		tmpMatrix = new GLKMatrix4();
	}
	
	@Override
	public void onFinish() {
		STLog.i("Performance Result: " + fps + ", " + resultRaw);
		STSystem.performanceTestResultClamp = resultClamp;
		STSystem.performanceTestResultRaw = resultRaw;
		// Both values are written first and then stored together by the single commit call.
		STUserDataManager.IsPerformanceTested.set(true, false);
		STUserDataManager.PerformanceValue.set(resultRaw, false);
		STUserDataManager.commit();
		// A failure while loading resources is only logged, so the sign-in step below still runs.
		try {
			STApplication.instance.__loadResources();
		} catch (Exception ex) {
			STLog.e(ex);
		}
		if ((!MainActivity.loginFailed) && (STMainActivity.instance.googlePlayRequired)) {
			MainActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MainActivity.instance.signIn();
				}});
		}
	}
}
