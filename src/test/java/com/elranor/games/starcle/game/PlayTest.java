/*
 * Runs Play with a temporary command file passed through the input system property and standard
 * output captured. It then splits the output at each echoed "> " to check what each command
 * printed.
 */
package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The start: each command prints at once what it caused, dialogs and opened apps once each. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Test
	public void eachCommandPrintsWhatItCaused() throws Exception {
		File input = File.createTempFile("commands", ".txt");
		input.deleteOnExit();
		// Sound, Facebook, Web, a restart, then Play, and back twice to leave the game.
		Files.write(input.toPath(), Arrays.asList("tap 449 1366", "tap 909 1366", "tap 1139 1366", "restart", "tap 1024 728", "back", "back"));
		System.setProperty("input", input.getPath());
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			new Play().play();
		} finally {
			System.setOut(stdout);
			System.clearProperty("input");
		}
		// The text before the first "> " is the start screen, so seven commands give eight pieces,
		// with steps[1] for the first tap and steps[7] for the last back.
		String[] steps = out.toString().split("> ");
		assertEquals(8, steps.length);
		// The sound control spans 349 to 549 across and 1266 to 1466 down, so the command "tap 449
		// 1366" lands on its centre.
		String soundOff = "control cSound 0 at 349 1266 size 200 200 off\n";
		assertFalse(steps[0].contains(soundOff));
		assertTrue(steps[1].contains(soundOff));
		assertTrue(steps[2].contains("dialog title \"\" message \"Please install Facebook app"));
		assertTrue(steps[2].contains("buttons \"OK\"\n"));
		assertFalse(steps[3].contains("dialog"));
		assertTrue(steps[3].endsWith("opened android.intent.action.VIEW http://www.games.example/app\n"));
		// steps[4] is the restart: the sound stays off in the new activity, and the Web intent
		// already printed is not printed again.
		assertTrue(steps[4].contains(soundOff));
		assertFalse(steps[4].contains("opened"));
		assertTrue(steps[5].contains("state gsLevelsMenu\n"));
		assertTrue(steps[6].contains("state gsMainMenu\n"));
		// The second back from the main menu finishes the activity, so Play prints "finished"
		// instead of a screen.
		assertEquals("back\nfinished\n", steps[7]);
	}
}
