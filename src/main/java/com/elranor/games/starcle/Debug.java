/*
 * Two mutable static values for screen offset and scale, starting at no shift and unit scale.
 */
package com.elranor.games.starcle;

public class Debug {
	public static float screenShift = 0.0f;
	public static float screenScale = 1.0f;
}
