package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Pause, resume, restart and exit, by the pause control and by the back key. */
@RunWith(RobolectricTestRunner.class)
public class PauseRestartExitTest {
	@Test
	public void pauseResumeRestartExit() {
		GameHost host = new GameHost();
		Game game = host.game();
		LevelInst level = host.playFirstLevel();
		String start = Arrays.deepToString(level.tiles);

		host.tap(Game.Control.cPause, 0);
		assertEquals(GameState.gsPaused, game.currentState);
		float time = level.elapsedTime();
		host.run(1);
		assertEquals(time, level.elapsedTime(), 0.0f);
		host.tap(Game.Control.cResume, 0);
		assertEquals(GameState.gsInGame, game.currentState);
		assertFalse(level.paused);

		host.turn(0);
		assertFalse(start.equals(Arrays.deepToString(level.tiles)));
		host.tap(Game.Control.cPause, 0);
		host.tap(Game.Control.cRestart, 0);
		assertEquals(GameState.gsInGame, game.currentState);
		assertEquals(start, Arrays.deepToString(level.tiles));

		// The back key pauses; Exit leaves for the levels menu with the board kept.
		host.turn(0);
		String board = Arrays.deepToString(level.tiles);
		host.back();
		assertEquals(GameState.gsPaused, game.currentState);
		host.tap(Game.Control.cExit, 0);
		assertEquals(GameState.gsLevelsMenu, game.currentState);
		host.tap(Game.Control.cLevel, 0);
		assertEquals(GameState.gsInGame, game.currentState);
		assertEquals(board, Arrays.deepToString(game.levelInst.tiles));

		// Back from the paused screen exits as well.
		host.back();
		host.back();
		assertEquals(GameState.gsLevelsMenu, game.currentState);
		assertTrue(game.levelInst.paused);
	}
}
