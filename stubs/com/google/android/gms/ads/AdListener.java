// Stand-in for AdMob's AdListener: the ad's callbacks, each empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	/** Called when a load ends without an ad; errorCode says why (3: no fill). */
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
