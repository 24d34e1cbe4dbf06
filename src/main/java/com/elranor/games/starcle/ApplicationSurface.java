/*
 * GL surface that supplies the game renderer and unbinds any array buffer before passing the pause
 * on to the engine surface.
 */
package com.elranor.games.starcle;

import android.content.Context;
import android.opengl.GLES20;

import com.evvitro.games.engine.app.STApplicationRenderer;
import com.evvitro.games.engine.app.STApplicationSurface;

public class ApplicationSurface extends STApplicationSurface {
	public ApplicationSurface(Context context) {
		super(context);
	}

	@Override
	public STApplicationRenderer createRenderer() {
		return new ApplicationRenderer();
	}

	@Override
	public void onPause() {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		super.onPause();
	}
}
