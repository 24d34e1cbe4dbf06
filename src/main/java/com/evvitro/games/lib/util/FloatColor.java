/*
 * Mutable RGBA color of four floats. It can be built from values, read from serialized data or
 * copied, and a static counter tracks constructed instances.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.lib.interop.NSData;

//// FLOATCOLOR
///////////////////////////

public class FloatColor {
	public float red;
	public float green;
	public float blue;
	public float alpha;

	// Number of instances created
	public static long count = 0;;
	
	
	public FloatColor()
	{
		this(0f,0f,0f,0f);
	}

	public FloatColor cpy()
    {
        // Passes alpha first to match the constructor's (a, r, g, b) order.
        return new FloatColor(alpha,red,green,blue);
    }

    public FloatColor cpyPool()
    {
        // Fills the object returned by P.FC.next() through set instead of calling the constructor
        // here.
        return P.FC.next().set(alpha,red,green,blue);
    }
	
	public FloatColor(float a, float r, float g, float b) {
		count++;
		alpha = a;
		red = r;
		green = g;
		blue = b;
	}

	
	/**
	 * Reads four floats in alpha, red, green, blue order, and each read advances offset.
	 */
	public static FloatColor fromData(NSData data, IntRef offset) {
		return new FloatColor(
									 data.getFloat(offset),
									 data.getFloat(offset),
									 data.getFloat(offset),
									 data.getFloat(offset)
									 );
		
	}
	
	public FloatColor set(float a, float r, float g, float b){
		alpha = a;
		red = r;
		green = g;
		blue = b;
		return this;
	}
	public FloatColor set(FloatColor fc)
	{
		return set(fc.alpha, fc.red, fc.green, fc.blue);
	}
}
