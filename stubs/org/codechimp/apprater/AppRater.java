// Stand-in for the AppRater library (org.codechimp.apprater): asks the player to rate the game;
// the rate button opens the game's store page, the other just closes the dialog.
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppRater {

	private AppRater() {
	}

	/** context must be an Activity, as the dialog needs a window. */
	public static void showRateDialog(final Context context) {
		CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
		new AlertDialog.Builder(context)
				.setTitle("Rate " + name)
				.setMessage("If you enjoy " + name + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())));
						} catch (ActivityNotFoundException e) {
							// No store app on this device: there is no page to open.
						}
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}
