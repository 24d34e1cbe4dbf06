package com.evvitro.games.engine.core;

/**
 * Mutable float holder, letting a callee write a value back to its caller.
 */
public class FloatRef {
	public float value;

	public FloatRef() {

	}

	public FloatRef(float v) {
		value = v;
	}
}
