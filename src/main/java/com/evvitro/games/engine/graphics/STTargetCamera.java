/*
 * Perspective camera looking from an eye position at a target point, with up fixed to +y. The
 * setters and translate only mark the view dirty. getViewMatrix rebuilds the view with setLookAtM
 * on the next read and then clears the flag, so reading mViewMatrix directly can give an
 * out-of-date view.
 */
package com.evvitro.games.engine.graphics;

import android.opengl.Matrix;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector3;

public class STTargetCamera extends STPerspectiveCamera {


	/**
	 * Starts false, so getViewMatrix returns STCamera's identity view until a setter or translate
	 * runs.
	 */
	private boolean dirty = false;

	private STVector3 targetPosition;
	private STVector3 eyePosition;

	public STTargetCamera(String name, float fieldOfView, float width, float height) {
		super(name, fieldOfView, width, height);
		targetPosition = new STVector3(0, 0, 0);
		eyePosition = new STVector3(0, 0, -1);

	}


	public void translate(float x, float y, float z) {
		// Moves the eye and the target by the same amount, which pans without changing the viewing
		// direction.
		eyePosition.add(x, y, z);
		targetPosition.add(x, y, z);
		dirty = true;
	}

	public STVector3 setTargetPosition(float x, float y, float z) {
		targetPosition.set(x, y, z);
		dirty = true;
		// Returns the live vector; changing it directly does not set dirty, so the view is not
		// rebuilt.
		return targetPosition;
	}

	public STVector3 setEyePosition(float x, float y, float z) {
		eyePosition.set(x, y, z);
		dirty = true;
		return eyePosition;
	}

	public STVector3 getTargetPosition() {
		return targetPosition;
	}

	public STMatrix4 getViewMatrix() {
		if (dirty) {
			// Writes straight into the existing matrix's backing array, so holders of that matrix
			// see the new view.
			Matrix.setLookAtM(mViewMatrix.val, 0, eyePosition.x, eyePosition.y, eyePosition.z, targetPosition.x, targetPosition.y, targetPosition.z, 0, 1, 0);
			dirty = false;
		}
		return super.getViewMatrix();
	}
}
