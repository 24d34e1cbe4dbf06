/*
 * Mutable int holder, so a callee can hand an int back.
 */
package com.evvitro.games.engine.core;

public class IntRef {
	public int value;
	
	public IntRef() {
		
	}
	
	public IntRef(int v) {
		value = v;
	}
}
