/*
 * Plays the first level, then pauses and resumes the activity itself. The pause must put the game
 * in gsPaused, release the sound manager's media player and stop the level clock. Resume must
 * start the music again while the level stays paused until the Resume control is tapped, after
 * which the clock runs.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elranor.games.starcle.core.LevelInst;
import com.elranor.games.starcle.core.Profile.GameState;
import com.evvitro.games.engine.media.STSoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The activity's pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class OsPauseTest {
	@Test
	public void activityPauseStopsClockAndSounds() {
		GameHost host = new GameHost();
		LevelInst level = host.playFirstLevel();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(STSoundManager.instance.mediaPlayer).getState());

		host.pause();
		assertEquals(GameState.gsPaused, host.game().currentState);
		assertNull(STSoundManager.instance.mediaPlayer);
		// Read after the pause, this value must survive both the one second run while paused and
		// the half second after resume, because the game is still in gsPaused then.
		float time = level.elapsedTime();
		host.run(1);
		host.resume();
		host.run(0.5);
		assertEquals(time, level.elapsedTime(), 0.0f);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(STSoundManager.instance.mediaPlayer).getState());

		// The paused level waits for the player.
		assertEquals(GameState.gsPaused, host.game().currentState);
		host.tap(Game.Control.cResume, 0);
		host.run(1);
		assertTrue(level.elapsedTime() > time + 0.9f);
	}
}
