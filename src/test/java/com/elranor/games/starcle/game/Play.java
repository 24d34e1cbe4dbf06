package com.elranor.games.starcle.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Starts the game as a phone would, hosted by Robolectric (not run with the tests). With
 * -Dinput=FILE it plays that file's commands, one a line: tap X Y, drag X1 Y1 X2 Y2, back, pause,
 * resume, wait SECONDS; after each it prints what the screen would show. Without one it starts,
 * runs a few seconds and prints the screen once.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		host.run(3);
		String input = System.getProperty("input");
		if (input == null || input.isEmpty()) {
			System.out.print(host.screen());
			return;
		}
		System.out.print(host.screen());
		try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#")) {
					continue;
				}
				System.out.println("> " + line.trim());
				switch (w[0]) {
					case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
					case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
					case "back": host.back(); break;
					case "pause": host.pause(); break;
					case "resume": host.resume(); break;
					case "wait": host.run(Double.parseDouble(w[1])); break;
					default: System.out.println("unknown command: " + w[0]); continue;
				}
				System.out.print(host.activity.isFinishing() ? "finished\n" : host.screen());
			}
		}
	}
}
