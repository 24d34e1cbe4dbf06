package com.evvitro.games.engine.app;

import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * DisplayMetrics plus the display's whole size in pixels, system bars included (STMainActivity
 * fills realSize).
 */
public class STDisplayMetrics extends DisplayMetrics {
	public Point realSize = new Point();
}
