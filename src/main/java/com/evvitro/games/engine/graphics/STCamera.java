/*
 * Base camera holding a named view matrix and projection matrix, both starting as identity, for
 * subclasses to fill in.
 */
package com.evvitro.games.engine.graphics;

import com.evvitro.games.engine.core.STMatrix4;

public class STCamera {
	public String name;

	protected STMatrix4 mViewMatrix = STMatrix4.createIdentity();
	protected STMatrix4 mProjectionMatrix = STMatrix4.createIdentity();

	public STCamera(String name) {
		this.name = name;
	}

	/**
	 * Returns the live matrix, so changes made by the caller change the camera.
	 */
	public STMatrix4 getViewMatrix() {
		return mViewMatrix;
	}

	public STMatrix4 getProjectionMatrix() {
		return mProjectionMatrix;
	}

}
