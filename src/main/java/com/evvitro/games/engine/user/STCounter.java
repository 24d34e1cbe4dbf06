package com.evvitro.games.engine.user;

import android.content.SharedPreferences;

/**
 * An int of the user's data: value is the count before anything is loaded, defaultValue what
 * load() gives when nothing is stored. With loadNow the stored value is read at once.
 */
public class STCounter extends STUserData {
	public int value;
	public final int defaultValue;

	public STCounter(int id, String key, int value, int defaultValue, boolean loadNow) {
		super(id, key);
		this.value = value;
		this.defaultValue = defaultValue;
		if (loadNow) {
			load();
		}
	}

	public void set(int value, boolean commit) {
		this.value = value;
		save(commit);
	}

	/**
	 * Adds one and stores the count.
	 */
	public void increase(boolean commit) {
		set(value + 1, commit);
	}

	@Override
	void read(SharedPreferences preferences) {
		value = preferences.getInt(key, defaultValue);
	}

	@Override
	void write(SharedPreferences.Editor editor) {
		editor.putInt(key, value);
	}
}
