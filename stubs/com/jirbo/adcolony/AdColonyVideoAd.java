// Stand-in for the AdColony SDK's AdColonyVideoAd: a video ad. None is ever ready here; showing
// one plays nothing and tells the listener the attempt finished unshown.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

	private AdColonyAdListener mListener;

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		mListener = listener;
		return this;
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
		if (mListener != null) {
			mListener.onAdColonyAdAttemptFinished(this);
		}
	}
}
