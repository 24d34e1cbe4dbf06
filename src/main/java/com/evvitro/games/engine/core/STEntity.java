/*
 * A transformable entity that stores pivot, position, rotation, scale and direction as vectors and
 * rebuilds its matrix only when asked. Each setter and mutator marks dirty, and GetTransformation
 * recomputes m only when dirty is set, otherwise returning the cached matrix.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.interop.GLKit;

public class STEntity implements ISTEntity 
{
	//Transformation
	public STVector3 pivot = null;
	public STVector3 position = null;
	public STVector3 rotation = null;
	public STVector3 scale = null;
	public STVector3 direction = null;

	protected GLKMatrix4 addTrans = null;
	public GLKMatrix4 tmpMatrix = null;

	/**
	 * Cached transform, returned by reference from GetTransformation, so callers share it.
	 */
	private GLKMatrix4 m ;
	public boolean dirty = false;

	protected boolean matrixDirty = false;

	/**
	 * dirty starts false because the identity matrix already matches the default position,
	 * rotation, scale and pivot.
	 */
	public STEntity() {
		pivot = new STVector3(0, 0, 0);
		position = new STVector3(0, 0, 0);
		rotation = new STVector3(0, 0, 0);
		scale = new STVector3(1, 1, 1);
		direction = new STVector3(1, 0, 0);

		m = GLKit.GLKMatrix4Identity();
		addTrans = GLKit.GLKMatrix4Identity();
		
		tmpMatrix = new GLKMatrix4();
	}


	public void update(float deltaTime) {

	}

	public void SetPivot(STVector3 v) {
		pivot.set(v);
		dirty = true;
	}

	public void SetPosition(STVector3 v) {
		position.set(v);
		dirty = true;
	}

	public void SetRotation(STVector3 v) {
		rotation.set(v);
		dirty = true;
	}

	public void SetScale(STVector3 v) {
		scale.set(v);
		dirty = true;
	}
	
	public void Translate(STVector3 p) {
		position.add(p);
		dirty = true;
	}
	
	public void Rotate(STVector3 p) {
		rotation.add(p);
		dirty = true;
	}

	public void Scale(STVector3 p) {
		scale.scl(p);
		dirty = true;
	}

	public void Scale(float x, float y, float z) {
		scale.scl(x, y, z);
		dirty = true;
	}
		
	public void SetDirection(STVector3 v) {
		direction.set(v);
		dirty = true;
	}

	/**
	 * direction is used as given, with no normalizing, so its length multiplies the distance moved
	 * by v.
	 */
	public void Move(float v) {
		position.set(position.add(direction.getScale(v)));
		dirty = true;
	}

	/**
	 * The returned matrix is the same instance each time and is rebuilt in place on the next dirty
	 * call.
	 */
	public GLKMatrix4 GetTransformation() {
		if(dirty) {
			// Compute Matrix
			ComputeTransformation();
		}
		return m;
	}


	private void ComputeTransformation() {
		m.idt();
		m.mul(addTrans);
		m.idt();
		m.translate(position);
		// Only rotation.z is used; the x and y components have no effect on the matrix.
		m.rotateZ(rotation.z);
		m.scale(scale);
		// Translating by the negated pivot last makes the pivot the point that rotation and scale
		// act around, and that point lands at position.
		m.translate(pivot.getScale(-1));
		dirty = false;
	}


	// Support methods
	public void SetPivot(float x, float y, float z) {
		pivot.set(x, y, z);
		dirty = true;
	}

	public void SetPosition(float x, float y, float z) {
		position.set(x, y, z);
		dirty = true;
	}

	public void SetRotation(float x, float y, float z) {
		rotation.set(x, y, z);
		dirty = true;
	}

	public void SetScale(float x, float y, float z) {
		scale.set(x, y, z);
		dirty = true;
	}

	public void SetScale(float v) {
		scale.set(v, v, v);
		dirty = true;
	}

	public void SetDirection(float x, float y, float z) {
		direction.set(x, y, z);
		dirty = true;
	}
	
	/**
	 * Returns the live vector; changing its fields directly does not set dirty, so the matrix
	 * stays stale until a setter runs.
	 */
	public STVector3 getPosition() {
		return position;
	}

	public void Translate(float x, float y, float z) {
		position.add(x, y, z);
		dirty = true;
	}
}
