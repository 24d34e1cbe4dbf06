package com.evvitro.games.engine.core;

/**
 * Mutable int that a method can advance for its caller, e.g. a cursor into the generated numbers.
 */
public class STInteger {
	public int value;

	public STInteger() {

	}

	public STInteger(int v) {
		value = v;
	}
}
