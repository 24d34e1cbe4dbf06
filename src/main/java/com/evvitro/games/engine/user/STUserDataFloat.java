package com.evvitro.games.engine.user;

import android.content.SharedPreferences;

/**
 * A float of the user's data. It starts at defaultValue, which load() also gives when nothing
 * is stored; with loadNow the stored value is read at once.
 */
public class STUserDataFloat extends STUserData {
	public float value;
	public final float defaultValue;

	public STUserDataFloat(int id, String key, float defaultValue, boolean loadNow) {
		super(id, key);
		this.value = defaultValue;
		this.defaultValue = defaultValue;
		if (loadNow) {
			load();
		}
	}

	public void set(float value, boolean commit) {
		this.value = value;
		save(commit);
	}

	@Override
	void read(SharedPreferences preferences) {
		value = preferences.getFloat(key, defaultValue);
	}

	@Override
	void write(SharedPreferences.Editor editor) {
		editor.putFloat(key, value);
	}
}
