package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;

import com.elranor.games.starcle.core.LevelInst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: holding the hint corner fades the solution in; letting go fades it out. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {
	@Test
	public void holdingHintCornerShowsSolution() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cPlay, 0);
		host.tap(Game.Control.cLevel, 0);
		host.run(6.5);
		LevelInst level = host.game().levelInst;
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
