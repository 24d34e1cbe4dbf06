// Stand-in for AdMob's InterstitialAd: a full-screen ad. No ad is ever served here: every load ends
// in the listener's onAdFailedToLoad with the no-fill code, and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static final int ERROR_CODE_NO_FILL = 3;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * The failure is posted to the main thread, as a load finishes later, so a listener set just
	 * after loadAd still hears of it.
	 */
	public void loadAd(AdRequest request) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing was loaded, so nothing is shown. */
	public void show() {
	}
}
