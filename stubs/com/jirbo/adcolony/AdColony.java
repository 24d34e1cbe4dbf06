// Stand-in for the AdColony SDK's entry point: a video ad service. No video is ever available
// here, so availability never changes and its listeners are never called.
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {

	private AdColony() {
	}

	/** There is no ad server to set up. */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	/** The listener hears of availability changes; with no video ever available there are none. */
	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
