/*
 * From the level menu reached by Play, one back press leaves the activity running, and a second
 * one, from the main menu, finishes it.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back from the main menu finishes the activity. */
@RunWith(RobolectricTestRunner.class)
public class BackFromMainMenuTest {
	@Test
	public void backFromMainMenuFinishes() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cPlay, 0);
		// Returns to the main menu only.
		host.back();
		assertFalse(host.activity.isFinishing());
		host.back();
		assertTrue(host.activity.isFinishing());
	}
}
