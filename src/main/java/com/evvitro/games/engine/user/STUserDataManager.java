package com.evvitro.games.engine.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.app.STMainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the user's data in the app's SharedPreferences: the typed entries (the engine's own below,
 * and every other entry the program constructs) and plain values by key. A save without commit
 * is seen by later loads at once and reaches the disk in the background; commit() waits for it.
 */
public class STUserDataManager {
	public static final String PREFERENCES_NAME = "UserData";

	// Declared before the entries, which register themselves here as they are created.
	private static final Map<Integer, STUserData> entries = new LinkedHashMap<Integer, STUserData>();
	public static boolean loaded = false;

	public static final STUserDataDouble LastAdTime = new STUserDataDouble(1, "LastAdTime", 0, false);
	public static final STCounter UserExperienceLevel = new STCounter(2, "UserExperienceLevel", 0, 0, false);
	// The volumes start full, so a first start is not silent.
	public static final STUserDataFloat Volume = new STUserDataFloat(3, "Volume", 1.0f, false);
	public static final STUserDataFloat SfxVolume = new STUserDataFloat(4, "SxfVolume", 1.0f, false);
	public static final STUserDataFloat MusicVolume = new STUserDataFloat(5, "MusicVolume", 1.0f, false);
	public static final STUserDataBoolean IsPerformanceTested = new STUserDataBoolean(6, "IsPerformanceTested", false, false);
	// -1 until a performance test has stored its raw result.
	public static final STUserDataFloat PerformanceValue = new STUserDataFloat(7, "PerformanceValue", -1.0f, false);

	static synchronized void register(STUserData entry) {
		entries.put(entry.id, entry);
	}

	/**
	 * The application context once the activity has set it, else the activity.
	 */
	static SharedPreferences preferences() {
		Context context = STApplication.context != null ? STApplication.context : STMainActivity.instance;
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	static void finish(SharedPreferences.Editor editor, boolean commit) {
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public static synchronized void loadAll() {
		for (STUserData entry : entries.values()) {
			entry.load();
		}
		loaded = true;
	}

	public static synchronized void saveAll() {
		SharedPreferences.Editor editor = preferences().edit();
		for (STUserData entry : entries.values()) {
			entry.write(editor);
		}
		editor.commit();
	}

	/**
	 * Waits until every earlier save is on disk: an empty commit is queued behind them.
	 */
	public static void commit() {
		preferences().edit().commit();
	}

	public static String loadString(String key, String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public static boolean loadBoolean(String key, boolean defaultValue) {
		return preferences().getBoolean(key, defaultValue);
	}

	public static void save(String key, String value, boolean commit) {
		finish(preferences().edit().putString(key, value), commit);
	}

	public static void save(String key, boolean value, boolean commit) {
		finish(preferences().edit().putBoolean(key, value), commit);
	}

	public static void remove(String key, boolean commit) {
		finish(preferences().edit().remove(key), commit);
	}
}
