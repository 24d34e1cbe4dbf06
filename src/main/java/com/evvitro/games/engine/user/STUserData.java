package com.evvitro.games.engine.user;

import android.content.SharedPreferences;

/**
 * One typed value of the user's data, kept in the SharedPreferences under its key. An entry
 * registers itself in STUserDataManager when constructed, so loadAll and saveAll cover it.
 */
public abstract class STUserData {
	public final int id;
	public final String key;

	protected STUserData(int id, String key) {
		this.id = id;
		this.key = key;
		STUserDataManager.register(this);
	}

	/**
	 * Reads the stored value, or the default when nothing is stored under the key.
	 */
	public void load() {
		read(STUserDataManager.preferences());
	}

	/**
	 * Stores the value; with commit it is on disk before this returns.
	 */
	public void save(boolean commit) {
		SharedPreferences.Editor editor = STUserDataManager.preferences().edit();
		write(editor);
		STUserDataManager.finish(editor, commit);
	}

	abstract void read(SharedPreferences preferences);

	abstract void write(SharedPreferences.Editor editor);
}
