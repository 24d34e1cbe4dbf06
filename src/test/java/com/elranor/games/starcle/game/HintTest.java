/*
 * Plays the first level, holds a press 40 pixels in from both far screen edges, and checks that
 * solutionFade rises from 0 to 1 within half a second, falls back to 0 half a second after
 * release, and that the press counts no move.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;

import com.elranor.games.starcle.core.LevelInst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Holding the hint corner fades the solution in; letting go fades it out. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {
	@Test
	public void holdingHintCornerShowsSolution() {
		GameHost host = new GameHost();
		LevelInst level = host.playFirstLevel();
		assertEquals(0.0f, level.solutionFade, 0.0f);

		float x = GameHost.WIDTH - 40, y = GameHost.HEIGHT - 40;
		long down = host.down(x, y);
		host.run(0.5);
		assertEquals(1.0f, level.solutionFade, 0.0f);
		host.up(down, x, y);
		host.run(0.5);
		assertEquals(0.0f, level.solutionFade, 0.0f);
		assertEquals(0, level.moves);
	}
}
