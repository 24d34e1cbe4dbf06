/*
 * Round-trips saved state through the game's own save and load calls after GameHost has brought
 * the app up: a user data entry, an NSUserDefaults data value, a level pack's progress, a profile
 * and a level's board. Each check first changes or clears the in-memory value, so a pass shows the
 * value came back from storage.
 */
package com.elranor.games.starcle.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elranor.games.starcle.game.Game;
import com.elranor.games.starcle.game.GameHost;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.lib.interop.NSMutableData;
import com.evvitro.games.lib.interop.NSUserDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Values survive a save and a fresh load through the code's own paths. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
	@Test
	public void savedValuesLoadBack() {
		new GameHost();
		// A user data entry.
		STUserDataManager.SfxVolume.set(0.25f, true);
		// Overwritten so that only load can bring back 0.25.
		STUserDataManager.SfxVolume.value = 1.0f;
		STUserDataManager.SfxVolume.load();
		assertEquals(0.25f, STUserDataManager.SfxVolume.value, 0.0f);

		// NSUserDefaults data set, read and removed.
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		NSMutableData data = new NSMutableData();
		data.appendBytes(12345);
		defaults.setObject(data, "Key");
		// A fresh offset reads back the single int that appendBytes wrote.
		assertEquals(12345, defaults.dataForKey("Key").getInt(new com.evvitro.games.engine.core.IntRef()));
		defaults.removeObjectForKey("Key");
		assertNull(defaults.dataForKey("Key"));

		// A level pack's progress.
		Level level = GameData.sharedGameData().levelGroups.get(0).levels.get(2);
		level.timesPlayed = 2;
		level.totalTime = 77;
		level.pack.saveToKVStoreAsWell(false);
		// reset comes between save and load, so the asserts below see only what loadFromDefaults
		// read.
		level.pack.reset();
		level.pack.loadFromDefaults();
		assertEquals(2, level.timesPlayed);
		assertEquals(77, level.totalTime);
	}

	@Test
	public void profileAndBoardLoadBack() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cPlay, 0);
		// Level 1 of group 0, which the loaded profile must report as group 0, index 1.
		host.tap(Game.Control.cLevel, 1);
		Profile profile = Game.game().profile;
		// Pausing gives pauseTime and paused values to compare.
		profile.pause();
		profile.firstTimeActions[Profile.FirstTimeAction.faWeb.getValue()] = false;
		profile.saveToKVStoreAsWell(false);

		Profile loaded = new Profile(profile.view, profile.viewSize, profile.backgroundDrawScale);
		loaded.loadFromDefaults();
		assertEquals(profile.startTime, loaded.startTime, 0.0);
		assertEquals(profile.pauseTime, loaded.pauseTime, 0.0);
		assertEquals(profile.paused, loaded.paused);
		assertArrayEquals(profile.firstTimeActions, loaded.firstTimeActions);
		assertEquals(0, loaded.levelGroupIndex);
		assertEquals(1, loaded.levelIndex);

		// A level's board.
		LevelInst l = profile.levelInst;
		l.rotationCenter = l.level.centers[0].copy();
		l.rotateLeft();
		l.saveToDefaults();
		// Nothing is loaded explicitly: the new LevelInst must pick up the saved board, one turn
		// from the start, when it is constructed.
		LevelInst again = new LevelInst(l.level, l.view, l.viewSize, l.backgroundDrawScale);
		assertEquals(Arrays.deepToString(l.tiles), Arrays.deepToString(again.tiles));
		assertEquals(l.moves, again.moves);
	}
}
