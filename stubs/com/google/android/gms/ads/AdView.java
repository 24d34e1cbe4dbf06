// Stand-in for AdMob's AdView, the banner view. Nothing here makes one (STMainActivity's adView
// stays null); with no ad served, a banner has nothing to pause, resume or free.
package com.google.android.gms.ads;

public class AdView {

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
