package com.evvitro.games.engine.core;

/**
 * Four floats, used as an RGBA tint (x y z w = red green blue alpha).
 */
public class STVector4 {
	/**
	 * Shared opaque white; do not change it. newOne() gives a private one.
	 */
	public static final STVector4 one = newOne();

	public float x;
	public float y;
	public float z;
	public float w;

	public STVector4(float _x, float _y, float _z, float _w) {
		x = _x;
		y = _y;
		z = _z;
		w = _w;
	}

	public STVector4 set(STVector4 v) {
		x = v.x;
		y = v.y;
		z = v.z;
		w = v.w;
		return this;
	}

	public static STVector4 newOne() {
		return new STVector4(1, 1, 1, 1);
	}
}
