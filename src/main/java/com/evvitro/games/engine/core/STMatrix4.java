/*
 * Extends libGDX Matrix4 so setters and transforms return STMatrix4 for chaining; the transforms
 * post-multiply this matrix, and the rotations take degrees.
 */
package com.evvitro.games.engine.core;

import com.badlogic.gdx.math.Matrix4;

public class STMatrix4 extends Matrix4 {
	private static final long serialVersionUID = 2992387516089351288L;
	/**
	 * Shared mutable instance; changing it would change what selfIdentity copies everywhere.
	 */
	public static STMatrix4 identity = createIdentity();
	
	public STMatrix4() {
		
	}
	
	public STMatrix4(float v[]) {
		super(v);
	}
	
	public STMatrix4(Matrix4 m) {
		super(m);
	}
	
	public static STMatrix4 createIdentity() {
		STMatrix4 m = new STMatrix4();
		m.idt();
		return m.set(m.idt());
		
	}
	
	public STMatrix4 selfIdentity() {
		this.set(identity);
		return this;
	}
	
	public STMatrix4 set(STMatrix4 m) {
		this.set(m.val);
		return this;
	}
	
	@Override
	public STMatrix4 set(Matrix4 m) {
		this.set(m.val);
		return this;
	}

	public STMatrix4 translate (STVector3 v){
		super.translate(v.x, v.y, v.z);
		return this;
	}
	
	public STMatrix4 scale(STVector3 scaleVector) {
		super.scale(scaleVector.x, scaleVector.y, scaleVector.z);
		return this;
	}
	
	public STMatrix4 scale(float scale) {
		super.scale(scale, scale, scale);
		return this;
	}
	

	/**
	 * Each rotation post-multiplies by a rotation of angle degrees about one unit axis.
	 */
	public STMatrix4 rotateX(float angle) {
		super.rotate(1f, 0f, 0f, angle);
		return this;
	};
	
	public STMatrix4 rotateY(float angle) {
		super.rotate(0f, 1f, 0f, angle);
		return this;
	};
	
	public STMatrix4 rotateZ(float angle) {
		super.rotate(0f, 0f, 1f, angle);
		return this;
	};
	
	/**
	 * Returns a new matrix equal to this × m and leaves both operands unchanged.
	 */
	public STMatrix4 getMultiplyRight(STMatrix4 m) {
		STMatrix4 r = new STMatrix4(this);
		r.mul(m);
		return r;
	}

	/**
	 * Gives m × this by calling getMultiplyRight on m.
	 */
	public STMatrix4 getMultiplyLeft(STMatrix4 m) {
		return m.getMultiplyRight(this);
	}

	@Override
	public STMatrix4 translate(float x, float y, float z) {
		super.translate(x, y, z);
		return this;
	}

	@Override
	public STMatrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
		super.setToOrtho(left, right, bottom, top, near, far);
		return this;
	}
}
