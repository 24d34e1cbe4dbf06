// Stand-in for the AdColony SDK's AdColonyAdAvailabilityListener: told when a zone gains or loses
// a ready video.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
