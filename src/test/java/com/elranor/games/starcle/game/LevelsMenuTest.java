/*
 * Drives Play and then the levels menu: a leftward drag pages to the second level group, tapping
 * the page marker returns to the first, a tap on a locked level leaves the menu open, and Back
 * reaches the main menu.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;

import com.elranor.games.starcle.core.Profile.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The levels menu. */
@RunWith(RobolectricTestRunner.class)
public class LevelsMenuTest {
	@Test
	public void playOpensLevelsWhichPageLockAndGoBack() {
		GameHost host = new GameHost();
		Game game = host.game();
		host.tap(Game.Control.cPlay, 0);
		assertEquals(GameState.gsLevelsMenu, game.currentState);
		assertEquals(0, game.menuLevelGroup);

		// A right-to-left drag of 1600 pixels moves one page forward, so once it settles the
		// offset equals one screen width, GameHost.WIDTH.
		host.drag(1800, 700, 200, 700);
		host.run(1.5);
		assertEquals(1, game.menuLevelGroup);
		assertEquals(GameHost.WIDTH, game.scrollView.contentOffset.x, 0.5f);

		host.tap(Game.Control.cPageMarker, 0);
		host.run(1.5);
		assertEquals(0, game.menuLevelGroup);
		assertEquals(0, game.scrollView.contentOffset.x, 0.5f);

		// The fourth level is locked until a level is played.
		host.tap(Game.Control.cLevel, 3);
		assertEquals(GameState.gsLevelsMenu, game.currentState);

		host.tap(Game.Control.cBack, 0);
		assertEquals(GameState.gsMainMenu, game.currentState);
	}
}
