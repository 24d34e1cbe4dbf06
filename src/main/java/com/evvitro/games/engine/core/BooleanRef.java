package com.evvitro.games.engine.core;

/**
 * Mutable boolean holder, letting a callee write a value back to its caller.
 */
public class BooleanRef {
	public boolean value;

	public BooleanRef() {

	}

	public BooleanRef(boolean v) {
		value = v;
	}
}
