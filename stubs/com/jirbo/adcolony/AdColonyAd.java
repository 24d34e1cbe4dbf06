// Stand-in for the AdColony SDK's AdColonyAd: an ad as its listener sees it. No video is ever
// played here, so every ad reports that it was not shown.
package com.jirbo.adcolony;

public class AdColonyAd {

	public boolean notShown() {
		return true;
	}
}
