/*
 * Picks the EGL config for the GL surface: chooseConfig asks choose for a 4-sample config and,
 * when the display offers none, asks again with multisampling off.
 */
package com.evvitro.games.engine.app;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an OpenGL ES 2.0 config with RGBA 8888 and a 16-bit depth buffer, 4x multisampled
 * when the display offers that and plain otherwise.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * EGL10 declares no constant for this renderable-type bit.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = choose(egl, display, 4);
		return config != null ? config : choose(egl, display, 0);
	}

	private EGLConfig choose(EGL10 egl, EGLDisplay display, int samples) {
		// With samples 0 both sample attributes are 0, so the fallback asks for no sample buffers.
		int[] spec = {
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0, EGL10.EGL_SAMPLES, samples,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = {0};
		// Asking for one config takes the match EGL sorts first; null when the call fails or
		// nothing matches, which sends chooseConfig to its fallback.
		if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
			return null;
		}
		return configs[0];
	}
}
