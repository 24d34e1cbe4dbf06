package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first level opens with its tutorial, which then hands over to play. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	@Test
	public void firstLevelShowsTutorialThenPlays() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cPlay, 0);
		host.tap(Game.Control.cLevel, 0);
		LevelInst level = host.game().levelInst;
		assertEquals(GameState.gsInGame, host.game().currentState);
		assertEquals(3, level.tutorial);
		// The clock does not run and turns are not taken while it shows.
		host.drag(1324, 768, 1024, 1068);
		assertEquals(0, level.moves);
		assertEquals(0.0f, level.elapsedTime(), 0.0f);

		host.run(6.5);
		assertEquals(0, level.tutorial);
		assertTrue(level.elapsedTime() > 0.0f);
		host.drag(1324, 768, 1024, 1068);
		assertTrue(level.moves > 0);
	}
}
