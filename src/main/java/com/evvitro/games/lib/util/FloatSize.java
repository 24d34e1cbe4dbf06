package com.evvitro.games.lib.util;

//// FLOATSIZE
///////////////////////////

/**
 * Mutable width and height, FloatRect's size.
 */
public class FloatSize {
	public float width;
	public float height;

	public FloatSize(float _width, float _height) {
		width = _width;
		height = _height;
	}

	public FloatSize copy() {
		return new FloatSize(width, height);
	}
}
