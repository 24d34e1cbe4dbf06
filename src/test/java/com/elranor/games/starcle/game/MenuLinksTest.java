/*
 * Taps each main-menu link and checks the result through Robolectric's shadows: Facebook shows an
 * alert asking to install the app, Web and More games each start a VIEW intent for their address,
 * and Achievements starts nothing while signed out. It ends by checking that the first-time marks
 * of the three used buttons are cleared.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.elranor.games.starcle.core.Profile.FirstTimeAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Facebook, Web, More games and Achievements on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuLinksTest {
	@Test
	public void menuLinksActAsTheirButtonsSay() {
		GameHost host = new GameHost();
		host.tap(Game.Control.cFacebook, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("install Facebook"));
		dialog.dismiss();

		host.tap(Game.Control.cWeb, 0);
		// getNextStartedActivity takes each started intent off the shadow's queue, so each check
		// sees only the intent from the tap just before it, and the null at the Achievements check
		// means that tap started nothing.
		Intent web = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(host.activity.getAppURL(), web.getDataString());

		host.tap(Game.Control.cMoreGames, 0);
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.elranor.games.starcle", store.getDataString());

		// Signed out, Achievements shows nothing.
		host.tap(Game.Control.cAchievements, 0);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		// Each of the marked buttons is marked no more once used.
		boolean[] marks = host.game().profile.firstTimeActions;
		assertTrue(!marks[FirstTimeAction.faShareFacebook.getValue()] && !marks[FirstTimeAction.faWeb.getValue()] && !marks[FirstTimeAction.faMoreGames.getValue()]);
	}
}
