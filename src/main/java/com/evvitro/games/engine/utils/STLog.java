package com.evvitro.games.engine.utils;

import android.util.Log;

/**
 * The engine's logging, written to android.util.Log under the engine's tag. A message with
 * arguments is a String.format pattern; without arguments it is logged as it is.
 */
public class STLog {
	public static final String TAG = "SNT";

	static String message(String format, Object... args) {
		return (args == null || args.length == 0) ? String.valueOf(format) : String.format(format, args);
	}

	public static void e(String format, Object... args) {
		Log.e(TAG, message(format, args));
	}

	/**
	 * Logs the throwable's message with its stack trace.
	 */
	public static void e(Throwable ex) {
		Log.e(TAG, String.valueOf(ex.getMessage()), ex);
	}

	public static void w(String format, Object... args) {
		Log.w(TAG, message(format, args));
	}

	public static void i(String format, Object... args) {
		Log.i(TAG, message(format, args));
	}
}
