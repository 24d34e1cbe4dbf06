package com.evvitro.games.engine.core;

/**
 * A pooled value with an x and a y that StructXYPool can overwrite.
 */
public interface XYStruct {

	/**
	 * Sets x and y and returns this.
	 */
	public abstract XYStruct set(float x, float y);
}
