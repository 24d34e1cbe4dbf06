package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elranor.games.starcle.core.Profile.GameState;
import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.core.STSystem;
import com.evvitro.games.engine.media.STSoundManager;
import com.evvitro.games.engine.user.STUserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start. Each test class runs in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
	@Test
	public void firstStartTestsPerformanceLoadsAndShowsMainMenu() {
		GameHost host = new GameHost();
		// The performance test ran and its result is stored.
		assertNotEquals(-1.0f, STSystem.performanceTestResultClamp, 0.0f);
		STUserDataManager.IsPerformanceTested.value = false;
		STUserDataManager.PerformanceValue.value = -1.0f;
		STUserDataManager.loadAll();
		assertTrue(STUserDataManager.IsPerformanceTested.value);
		assertEquals(STSystem.performanceTestResultRaw, STUserDataManager.PerformanceValue.value, 0.0f);
		// Resources and sounds are loaded.
		assertTrue(STApplication.instance.initialized);
		assertEquals(7, STSoundManager.instance.mSoundPoolMap.size());
		// Sign-in was asked for and refused.
		assertTrue(STMainActivity.loginFailed);
		assertEquals(GameState.gsMainMenu, host.game().currentState);
		assertTrue(host.screen().contains("control cPlay"));
	}
}
