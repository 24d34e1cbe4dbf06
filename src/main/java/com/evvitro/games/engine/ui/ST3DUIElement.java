package com.evvitro.games.engine.ui;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.graphics.STModel;

import java.nio.ByteBuffer;

public class ST3DUIElement {

	public STModel model;
	
	/**
	 * Checks if the element is touched by reading the pixel color under the
	 * touch and comparing it with the model's selection color.
	 * 
	 * @param t
	 * @return
	 */
	public boolean isTouched(STUITouch t) {
		// One RGB pixel at one unsigned byte per channel needs exactly 3 bytes.
		ByteBuffer buf = ByteBuffer.allocate(3);
		// GL calls must run on the thread that owns the context. The pixel comes from whichever
		// framebuffer is bound at the time.
		GLES20.glReadPixels((int) t._currentScreenCoord.x,
				(int) t._currentScreenCoord.y, 1, 1,
				GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, buf);

		if (model.selectionColor.equals(buf.array())) {
			return true;
		} else {
			return false;
		}
	};

	public void draw() {

	}

	public void draw(STMatrix4 parentTransformation) {

	}

}
