// Stand-in for the Facebook SDK's AppEventsLogger. No Facebook service exists here, so app
// activation events go nowhere.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

	private AppEventsLogger() {
	}

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
