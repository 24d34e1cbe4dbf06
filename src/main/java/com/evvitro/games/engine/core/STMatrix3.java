/*
 * Extends libGDX Matrix3; setSafe resets to identity, then copies the array over the leading
 * entries, keeping identity's remainder.
 */
package com.evvitro.games.engine.core;

import com.badlogic.gdx.math.Matrix3;

public class STMatrix3 extends Matrix3 {
	private static final long serialVersionUID = 280928793522816464L;
	
	public STMatrix3() {
		
	}
	
	public STMatrix3(float v[]) {
		super(v);
	}
	
	public STMatrix3(STMatrix3 m) {
		super(m);
	}
	
	public STMatrix3 setSafe(float m[]) {
		this.set(new Matrix3());
		System.arraycopy(m, 0, val, 0, m.length);
		return this;
	}
}
