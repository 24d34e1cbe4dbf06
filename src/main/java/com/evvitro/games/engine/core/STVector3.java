/*
 * Extends the libGDX Vector3 with conversions from 2D vectors, exact component comparison and two
 * scaling styles: getScale returns a scaled copy and leaves this vector alone, while selfScale
 * scales in place and returns this for chaining.
 */
package com.evvitro.games.engine.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class STVector3 extends Vector3 {


	private static final long serialVersionUID = 7685873301129206583L;
	
	public float[] asArray() {
		float[] ar = {x, y, z};
		return ar;
	}

	/**
	 * Exact float equality, so values that differ only by rounding do not match.
	 */
	public boolean equals(float _x, float _y, float _z) {
		return (this.x == _x) && (this.y == _y) && (this.z == _z);
		 
	}
	
	public boolean equals(float[] f) {
		return equals(f[0], f[1], f[2]);
	}
	
	/**
	 * Each byte is widened to float, so a byte -1 compares against -1.0f.
	 */
	public boolean equals(byte[] f) {
		return equals((float)f[0], (float)f[1], (float)f[2]);
	}
	
	public STVector3(float _x, float _y, float _z) {
		super(_x, _y, _z);
	}
	
	public STVector3(STVector3 v) {
		super(v);
	}
	
	public STVector3(STVector2 v) {
		super(v.x, v.y, 0);
	}

	public STVector3(Vector3 v) {
		super(v);
	}

	public STVector3 set(Vector3 v) {
		set(v.x, v.y, v.z);
		return this;
	}
	
	public STVector3 set(float v) {
		set(v, v, v);
		return this;
	}
	
	/**
	 * Keeps the current z and replaces only x and y.
	 */
	public STVector3 set(Vector2 v) {
		set(v.x, v.y, z);
		return this;
	}
	
	public STVector3 getScale(STVector3 other) {
		STVector3 out = new STVector3(this);
		out.scl(other);
		return out;
	}
	
	public STVector3 getScale(float other) {
		STVector3 out = new STVector3(this);
		out.scl(other);
		return out;
	}
     
    public STVector3 selfScale(STVector3 other) {
        scl(other);
        return this;
    }
        
    public STVector3 selfScale(float other) {
        scl(other);
        return this;
    }
       
	/**
	 * Adds in place with z unchanged.
	 */
	public STVector3 add(STVector2 other) {
		add(other.x, other.y, 0f);
		return this;
	}

    public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
