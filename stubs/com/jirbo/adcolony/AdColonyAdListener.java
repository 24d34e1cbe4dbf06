// Stand-in for the AdColony SDK's AdColonyAdListener: told when a video starts and when an attempt
// to show one has finished (shown or not).
package com.jirbo.adcolony;

public interface AdColonyAdListener {

	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
