/*
 * Perspective camera whose projection is rebuilt from the field of view and aspect ratio whenever
 * either changes, with the near plane fixed at 0.1 and the far plane at 100.
 */
package com.evvitro.games.engine.graphics;

import com.evvitro.games.engine.core.STMatrix4;

public class STPerspectiveCamera extends STCamera {

	float fieldOfView;
	float width, height;

	public STPerspectiveCamera(String name, float fieldOfView, float width, float height) {
		super(name);
		this.fieldOfView = fieldOfView;
		this.width = width;
		this.height = height;
		setProjection();
	}

	private void setProjection() {
		STMatrix4 m = new STMatrix4();
		// Aspect is width over height, so 1920 by 1080 gives about 1.78; a height of 0 gives an
		// infinite or NaN aspect from float division.
		m.setToProjection(.1f, 100.0f, fieldOfView, width / height);
		mProjectionMatrix.set(m);
	}

	public void setFov(float fov) {
		this.fieldOfView = fov;
		setProjection();
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		setProjection();
	}


}
