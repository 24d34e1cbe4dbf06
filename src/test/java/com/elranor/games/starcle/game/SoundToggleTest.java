/*
 * Mutes sound and music with their controls and checks that the live volumes drop to 0 and the
 * game's flags are set. It then makes the activity again and reloads the saved user data to see
 * the zeros and flags kept. Unmuting sound afterwards restores volume 1, both live and saved.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvitro.games.engine.media.STSoundManager;
import com.evvitro.games.engine.user.STUserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sound and music toggles, kept after the activity is made again. */
@RunWith(RobolectricTestRunner.class)
public class SoundToggleTest {
	@Test
	public void togglesMuteAndAreKept() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cSound, 0);
		host.tap(Game.Control.cMusic, 0);
		assertEquals(0.0f, STSoundManager.currentSfxVolume, 0.0f);
		assertEquals(0.0f, STSoundManager.currentMusicVolume, 0.0f);
		assertTrue(host.game().soundOff.value && host.game().musicOff.value);

		host = host.recreate();
		// loadAll rereads the stored values, so the checks below see what was saved rather than
		// the live volumes.
		STUserDataManager.loadAll();
		assertEquals(0.0f, STUserDataManager.SfxVolume.value, 0.0f);
		assertEquals(0.0f, STUserDataManager.MusicVolume.value, 0.0f);
		assertTrue(host.game().soundOff.value && host.game().musicOff.value);

		host.tap(Game.Control.cSound, 0);
		assertEquals(1.0f, STSoundManager.currentSfxVolume, 0.0f);
		STUserDataManager.loadAll();
		assertEquals(1.0f, STUserDataManager.SfxVolume.value, 0.0f);
	}
}
