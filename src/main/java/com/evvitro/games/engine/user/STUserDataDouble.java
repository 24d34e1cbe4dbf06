package com.evvitro.games.engine.user;

import android.content.SharedPreferences;

/**
 * A double of the user's data, stored as the long of its bits (SharedPreferences keep no
 * doubles). It starts at defaultValue, which load() also gives when nothing
 * is stored; with loadNow the stored value is read at once.
 */
public class STUserDataDouble extends STUserData {
	public double value;
	public final double defaultValue;

	public STUserDataDouble(int id, String key, double defaultValue, boolean loadNow) {
		super(id, key);
		this.value = defaultValue;
		this.defaultValue = defaultValue;
		if (loadNow) {
			load();
		}
	}

	public void set(double value, boolean commit) {
		this.value = value;
		save(commit);
	}

	@Override
	void read(SharedPreferences preferences) {
		value = Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultValue)));
	}

	@Override
	void write(SharedPreferences.Editor editor) {
		editor.putLong(key, Double.doubleToLongBits(value));
	}
}
