package com.elranor.games.starcle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elranor.games.starcle.game.Game;
import com.elranor.games.starcle.game.GameHost;
import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.NSMutableData;
import com.evvitro.games.lib.interop.UITouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules the game rests on: ring turns and solving, unlocking, drag steps, saved levels. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void ringTurnsUndoAndSolutionIsSeen() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cPlay, 0);
		host.tap(Game.Control.cPageMarker, 0);
		host.run(1.5);
		host.tap(Game.Control.cLevel, 0);
		LevelInst l = Game.game().levelInst;
		l.rotationCenter = l.level.centers[0].copy();
		String start = Arrays.deepToString(l.tiles);
		l.rotateLeft();
		assertNotEquals(start, Arrays.deepToString(l.tiles));
		l.rotateRight();
		assertEquals(start, Arrays.deepToString(l.tiles));
		l.checkSolution();
		assertFalse(l.isSolved);
		// The first level is one turn from its solution, whichever way.
		for (int i = 0; i < 6 && !l.isSolved; i++) {
			l.rotateLeft();
			l.checkSolution();
		}
		assertTrue(l.isSolved);
		assertEquals(Arrays.deepToString(l.level.tiles[1]), Arrays.deepToString(l.tiles));
	}

	@Test
	public void unlockingKeepsThreeUnplayedLevelsOpen() {
		new GameHost();
		LevelPack pack = GameData.sharedGameData().levelGroups.get(0).levels.get(0).pack;
		LevelGroup first = pack.levelGroups.get(0), second = pack.levelGroups.get(1);
		// As a fresh pack: nothing played, nothing open.
		for (LevelGroup group : pack.levelGroups) {
			for (Level level : group.levels) {
				level.timesPlayed = 0;
				level.unlocked = false;
			}
		}
		pack.recalculateUnlockedLevels();
		assertTrue(first.levels.get(2).unlocked);
		assertFalse(first.levels.get(3).unlocked);
		assertFalse(second.unlocked);

		first.levels.get(1).timesPlayed = 1;
		pack.recalculateUnlockedLevels();
		assertTrue(first.levels.get(3).unlocked);
		assertFalse(first.levels.get(4).unlocked);

		// A finished group opens the next one, and three of its levels.
		for (Level level : first.levels) {
			level.timesPlayed = 1;
		}
		pack.recalculateUnlockedLevels();
		assertTrue(first.completed);
		assertTrue(second.unlocked);
		assertTrue(second.levels.get(2).unlocked);
		assertFalse(second.levels.get(3).unlocked);
	}

	LevelTouch levelTouch;
	UITouch touch;

	/** Moves the finger to the given angle (from straight down, as LevelTouch measures) at radius 300. */
	boolean moveTo(double degrees) {
		touch.Update((float) (1000 + 300 * Math.sin(Math.toRadians(degrees))), (float) (500 + 300 * Math.cos(Math.toRadians(degrees))));
		return levelTouch.touchMoved();
	}

	@Test
	public void dragStepThresholds() throws InterruptedException {
		LevelTouch.setTouchScale(100.0f);
		touch = new UITouch(1, 1300, 500);
		levelTouch = new LevelTouch(touch, new FixedPoint(0, 0), CGPoint.CGPointMake(1000, 500));
		// Five units from the start begins the turn.
		assertTrue(moveTo(89));
		assertTrue(levelTouch.rotating);
		// Under 5 degrees never steps; a slow 10 degrees does not either.
		assertFalse(moveTo(86));
		Thread.sleep(1000);
		assertFalse(moveTo(79));
		// Past 30 degrees it steps, limited to 30.
		assertTrue(moveTo(50));
		assertFalse(levelTouch.rotating);
		assertEquals(-0.5235988f, levelTouch.deltaAngle, 1e-6f);
	}

	@Test
	public void levelSavesFullAndCompactForms() {
		new GameHost();
		Level level = GameData.sharedGameData().levelGroups.get(0).levels.get(0);
		level.timesPlayed = 7;
		level.firstMoves = 3;
		level.firstTime = 40;
		level.firstRestartCount = 2;
		level.bestMoves = 1;
		level.bestTime = 20;
		level.totalTime = 90;
		for (boolean compact : new boolean[] { false, true }) {
			NSMutableData data = new NSMutableData();
			level.saveToData(data, compact);
			level.reset();
			level.loadFromData(data, new IntRef(), compact);
			assertEquals(compact ? 1 : 7, level.timesPlayed);
			assertEquals(3, level.firstMoves);
			assertEquals(40, level.firstTime);
			assertEquals(2, level.firstRestartCount);
			assertEquals(90, level.totalTime);
			level.timesPlayed = 7;
		}
		// The compact form of an unplayed level leaves out its first-play values.
		level.reset();
		NSMutableData full = new NSMutableData(), compact = new NSMutableData();
		level.saveToData(full, false);
		level.saveToData(compact, true);
		assertEquals(28, full.length());
		assertEquals(16, compact.length());
	}
}
