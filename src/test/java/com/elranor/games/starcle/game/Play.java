package com.elranor.games.starcle.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Starts the game as a phone would, hosted by Robolectric (not run with the tests). With
 * -Dinput=FILE it plays that file's commands, one a line: tap X Y, drag X1 Y1 X2 Y2, down X Y, up,
 * back, pause, resume, restart, wait SECONDS; after each it prints what the screen would show, and
 * each dialog and other app that the command opened. Without one it starts, runs a few seconds and
 * prints the screen once.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private int dialogsPrinted;

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		host.run(3);
		String input = System.getProperty("input");
		if (input == null || input.isEmpty()) {
			System.out.print(host.screen());
			return;
		}
		System.out.print(host.screen() + opened());
		long down = 0;
		float downX = 0, downY = 0;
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
					case "down":
						downX = Float.parseFloat(w[1]);
						downY = Float.parseFloat(w[2]);
						down = host.down(downX, downY);
						break;
					case "up": host.up(down, downX, downY); break;
					case "back": host.back(); break;
					case "pause": host.pause(); break;
					case "resume": host.resume(); break;
					case "restart": host = host.recreate(); break;
					case "wait": host.run(Double.parseDouble(w[1])); break;
					default: System.out.println("unknown command: " + w[0]); continue;
				}
				System.out.print((host.activity.isFinishing() ? "finished\n" : host.screen()) + opened());
			}
		}
	}

	/** Each dialog that showed and each other app that the game opened since the last call. */
	private String opened() {
		StringBuilder s = new StringBuilder();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsPrinted < dialogs.size(); dialogsPrinted++) {
			AlertDialog dialog = (AlertDialog) dialogs.get(dialogsPrinted);
			ShadowAlertDialog shadow = shadowOf(dialog);
			s.append(String.format("dialog title \"%s\" message \"%s\" buttons", shadow.getTitle(), shadow.getMessage()));
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = dialog.getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					s.append(" \"").append(button.getText()).append('"');
				}
			}
			s.append("\n");
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			s.append(String.format("opened %s %s\n", intent.getAction(), intent.getDataString()));
		}
		return s.toString();
	}
}
