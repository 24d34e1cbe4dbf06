// Stand-in for AdMob's AdRequest: the request an InterstitialAd loads with. It carries nothing,
// since no ad server exists here.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
