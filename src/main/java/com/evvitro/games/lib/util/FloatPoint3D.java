/*
 * Mutable 3D point that can be read from serialized data as three floats, copied, or exposed as a
 * reused float array.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSData;

//// FLOATPOINT3D
///////////////////////////

public class FloatPoint3D {
	public float x;
	public float y;
	public float z;
	
	/**
	 * Refilled and returned by every asArray call, so a held reference follows later calls.
	 */
	float[] val = new float[3];

	
	public FloatPoint3D(float _x, float _y, float _z) {
		x = _x;
		y = _y;
		z = _z;
	}
	
	public float[] asArray(){
		val[0] = x;
		val[1] = y;
		val[2] = z;
		return val;
	}
	
	/**
	 * Reads x, y and z in that order, advancing offset by three floats.
	 */
	public static FloatPoint3D fromData( NSData data, IntRef offset) {
		return new FloatPoint3D(
										  data.getFloat(offset),
										  data.getFloat(offset),
										  data.getFloat(offset)
										);
	}
	
	public FloatPoint3D copy() {
		return new FloatPoint3D(x,y,z);
	}
}
