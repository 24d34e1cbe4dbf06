package com.evvitro.games.engine.user;

import android.content.SharedPreferences;

/**
 * A boolean of the user's data. It starts at defaultValue, which load() also gives when nothing
 * is stored; with loadNow the stored value is read at once.
 */
public class STUserDataBoolean extends STUserData {
	public boolean value;
	public final boolean defaultValue;

	public STUserDataBoolean(int id, String key, boolean defaultValue, boolean loadNow) {
		super(id, key);
		this.value = defaultValue;
		this.defaultValue = defaultValue;
		if (loadNow) {
			load();
		}
	}

	public void set(boolean value, boolean commit) {
		this.value = value;
		save(commit);
	}

	@Override
	void read(SharedPreferences preferences) {
		value = preferences.getBoolean(key, defaultValue);
	}

	@Override
	void write(SharedPreferences.Editor editor) {
		editor.putBoolean(key, value);
	}
}
