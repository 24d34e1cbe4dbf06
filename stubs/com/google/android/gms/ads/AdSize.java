// Stand-in for AdMob's AdSize, with only the smart banner: the screen's full width, and 32, 50 or
// 90 dp high for screens up to 400 dp, up to 720 dp or taller, taken from the display metrics.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

	public int getWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float heightDp = dm.heightPixels / dm.density;
		int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
		return Math.round(dp * dm.density);
	}
}
