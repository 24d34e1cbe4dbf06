/*
 * Sends built MotionEvents to the game's STApplicationSurface and inspects the touches it records.
 * A second finger's touch must begin at its own coordinates. With the first subview taken out of
 * the game view, a drag and a cancelled touch must leave no touch behind, and once the subview is
 * back a tap at 1024, 728 still reaches the levels menu.
 */
package com.evvitro.games.engine.app;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.elranor.games.starcle.game.GameHost;
import com.elranor.games.starcle.interop.GameViewController;
import com.evvitro.games.lib.interop.NSMutableArray;
import com.evvitro.games.lib.interop.UIScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touches as the GL view hands them to the game. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceTouchTest {

	/**
	 * Builds an event with one pointer per coordinate pair, ids 0, 1 and on in order, the given
	 * down time and the current uptime. The trailing arguments are meta state, button state, x and
	 * y precision, device id, edge flags, source and flags.
	 */
	static MotionEvent event(long down, int action, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void secondFingerBeginsWhereItIsAndNoSubviewTakesNothing() {
		GameHost host = new GameHost();
		STApplicationSurface surface = host.surface;
		float[] first = { 200, 300 }, second = { 1800, 400 };
		long down = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, first));
		// The pointer index goes in the action's index bits, so shifting 1 by
		// ACTION_POINTER_INDEX_SHIFT marks the second point, at 1800, 400, as the one going down.
		surface.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
		assertEquals(1800.0f, surface.uiTouches.get(1)._initScreenCoord.x, 0.0f);
		assertEquals(400.0f, surface.uiTouches.get(1)._initScreenCoord.y, 0.0f);
		surface.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
		surface.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, first));
		host.frame();

		// Without a subview the end, the moves and a cancel reach only the view.
		NSMutableArray<UIScrollView> subviews = GameViewController.getGameViewController().view.subviews;
		UIScrollView scroll = subviews.get(0);
		subviews.removeObject(scroll);
		host.drag(200, 300, 1800, 300);
		down = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, first));
		surface.dispatchTouchEvent(event(down, MotionEvent.ACTION_CANCEL, first));
		host.frame();
		subviews.insertObject(scroll, 0);
		assertEquals(0, surface.uiTouches.size());
		host.tap(1024, 728);
		assertEquals("gsLevelsMenu", host.game().currentState.toString());
	}
}
