package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elranor.games.starcle.core.Level;
import com.elranor.games.starcle.core.LevelGroup;
import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Solving a level. */
@RunWith(RobolectricTestRunner.class)
public class SolveLevelTest {
	@Test
	public void solvedLevelKeepsStatsUnlocksAndGoesNext() {
		GameHost host = new GameHost();
		Game game = host.game();
		LevelGroup group = game.gameData.levelGroups.get(0);
		assertFalse(group.levels.get(3).unlocked);
		LevelInst level = host.playFirstLevel();
		// The first level is one turn from its solution; six turns one way come round again.
		for (int i = 0; i < 6 && !level.isSolved; i++) {
			host.turn(0);
		}
		assertTrue(level.isSolved);
		host.run(2);
		assertEquals(GameState.gsCompleted, game.currentState);

		Level first = group.levels.get(0);
		assertEquals(1, first.timesPlayed);
		assertEquals(level.moves, first.firstMoves);
		// Kept in the saved pack, and three unplayed levels are open again.
		first.timesPlayed = 0;
		first.pack.loadFromDefaults();
		assertEquals(1, first.timesPlayed);
		assertTrue(group.levels.get(3).unlocked);
		assertFalse(group.levels.get(4).unlocked);

		host.tap(Game.Control.cNext, 0);
		assertEquals(GameState.gsInGame, game.currentState);
		assertSame(group.levels.get(1), game.levelInst.level);
	}
}
