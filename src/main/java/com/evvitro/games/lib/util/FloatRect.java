/*
 * Rectangle stored as an origin point and a size. It can be read from four serialized floats,
 * copied, or turned into a reused array.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSData;

//// FLOATRECT
///////////////////////////

public class FloatRect {
	public FloatPoint origin;
	public FloatSize size;
	
	/**
	 * asArray fills this array as x, y, width, height and returns it; because it is public, it can
	 * also be read directly.
	 */
	public float[] val = new float[4];
	
	public FloatRect() {
		origin = new FloatPoint(0,0);
		size = new FloatSize(0,0);
	}
	
	public FloatRect(float x, float y, float width, float height) {
		origin = new FloatPoint(x,y);
		size = new FloatSize(width,height);
	}

	public float[] asArray(){
		val[0] = origin.x;
		val[1] = origin.y;
		val[2] = size.width;
		val[3] = size.height;
		return val;
	}
	
	/**
	 * Reads x, y, width and height in that order, advancing offset by four floats.
	 */
	public static FloatRect fromData( NSData data, IntRef offset) {
		return new FloatRect(
										 data.getFloat(offset),
										 data.getFloat(offset),
										 data.getFloat(offset),
										 data.getFloat(offset)
										 );
		
	}
	
	public FloatRect copy() {
		// Builds a new origin and size instead of sharing them with this rectangle.
		return new FloatRect(origin.x,origin.y,size.width,size.height);
	}
}
