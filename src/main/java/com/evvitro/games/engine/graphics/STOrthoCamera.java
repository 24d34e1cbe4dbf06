/*
 * Orthographic camera whose projection is rebuilt from the stored width and height when it is
 * created and on every setSize.
 */
package com.evvitro.games.engine.graphics;

import com.evvitro.games.engine.core.STMatrix4;

public class STOrthoCamera extends STCamera {
	float width, height;

	public STOrthoCamera(String name, float width, float height) {
		super(name);
		this.width = width;
		this.height = height;
		setProjection();
	}

	private void setProjection() {
		STMatrix4 m = new STMatrix4();
		m.setToOrtho(0, width, height, 0, -1, 1);
		// The half-size translation moves the origin to the middle of the area, so at 800 by 600
		// the point (0,0) maps to (400,300).
		mProjectionMatrix.set(m.translate(width / 2, height / 2, 0));
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		setProjection();
	}
}
