package com.elranor.games.starcle.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elranor.games.starcle.core.LevelInst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A drag around a centre turns its ring. */
@RunWith(RobolectricTestRunner.class)
public class TurnRingTest {
	@Test
	public void dragAroundCentreTurnsRing() {
		GameHost host = new GameHost();
		LevelInst level = host.playFirstLevel();
		String before = Arrays.deepToString(level.tiles);
		float time = level.elapsedTime();

		host.turn(0);
		// A quarter turn of the finger takes a 60 degree step or a few, each a move.
		assertTrue(level.moves >= 1 && level.moves <= 3);
		assertFalse(before.equals(Arrays.deepToString(level.tiles)));
		assertTrue(level.elapsedTime() > time + 1.0f);
		assertTrue(host.screen().contains("moves " + level.moves));
	}
}
