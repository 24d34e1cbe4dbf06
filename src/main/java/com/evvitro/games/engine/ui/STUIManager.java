package com.evvitro.games.engine.ui;

import android.opengl.GLES20;
import android.util.SparseArray;

import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.graphics.STOrthoCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * @category STUIManager is a container for all active screens and handles
 *           touches. It also creates a separated orthogonal camera to draw
 *           2d elements sized by the screen.
 * 
 */
public class STUIManager {

	/**
	 * Created lazily on the first getInstance call, without locking.
	 */
	private static STUIManager instance;

	private STOrthoCamera camera;

	/**
	 * All possible menu screens mapped by there string id.
	 */
	public SparseArray<STMenuScreen> menuScreens;

	/**
	 * All current active menu screens.
	 */
	public List<STMenuScreen> activeScreens;

	public STUIManager() {
		// The camera is sized from the screen at creation, matching the full-screen rectangles of
		// STMenuScreen.
		camera = new STOrthoCamera("UICamera", G.screenWidth,
				G.screenHeight);

		menuScreens = new SparseArray<STMenuScreen>();
		activeScreens = new ArrayList<STMenuScreen>();
	}

	/**
	 * Creates a singeleton instance of the class.
	 * 
	 * @return Returns the instance.
	 */
	public static STUIManager getInstance() {
		if (instance == null) {
			instance = new STUIManager();
		}

		return instance;
	}

	public void addMenuScreen(STMenuScreen screen) {
		// Registering does not activate a screen; show() adds it to activeScreens. A screen with
		// the same id replaces the earlier one.
		menuScreens.put(screen.id, screen);
	}

	public STMenuScreen getMenuScreen(String name) {
		int resolvedId = STApplication.ResolveStringId(name);
		return menuScreens.get(resolvedId);
	}

	public STMenuScreen getMenuScreen(int resolved) {
		return menuScreens.get(resolved);
	}

	public void update(float dt) {
		// update active screens
		for (int i = 0; i < activeScreens.size(); ++i) {
			STMenuScreen screen = activeScreens.get(i);
			screen.update(dt);
		}
	}

	public void draw() {
		// disable depth test and face culling for the UI
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);

		// set the correct projections
		G.textureEffect.prepareDraw();
		G.textureEffect.setProjectionSpace(camera
				.getProjectionMatrix());
		G.textureEffect.setViewSpace(camera.getViewMatrix());

		// Split out so callers that already prepared textureEffect can draw without repeating
		// setup.
		drawPrepared();

		G.textureEffect.finishDraw();
	}

	public void drawPrepared() {
		// draw active menu screens
		for (int i = 0; i < activeScreens.size(); ++i) {
			STMenuScreen screen = activeScreens.get(i);
			// Null transform and color make each screen start from its own transformation.
			screen.draw(null, null);
		}
	}

	public void touchBegun(STUITouch touch) {
		// test touch for begun on all active screens.
		for (int i = instance.activeScreens.size() - 1; i >= 0; i--) {
			STMenuScreen screen = instance.activeScreens.get(i);
			boolean hit = screen.TryTouchBegan(touch);

			// stop at the first hit screen that isn't click through enabled.
			if (hit && !screen.isClickThroughEnabled()) {
				break;
			}
		}
	}

	public void touchMove(STUITouch touch) {
		// test touch for move already booked touches on all active screens.
		for (int i = activeScreens.size() - 1; i >= 0; i--) {
			STMenuScreen s = activeScreens.get(i);
			s.TryTouchMove(touch);
		}
	}

	public void touchRelease(STUITouch touch) {
		// test touch for release already booked touches on all active screens.
		for (int i = activeScreens.size() - 1; i >= 0; i--) {
			STMenuScreen s = activeScreens.get(i);
			s.TryTouchRelease(touch);

		}
	}
}
