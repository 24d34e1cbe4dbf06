/*
 * Points the engine's STApplication context at Robolectric's application. It then checks that
 * loading a vertex shader from an asset path that does not exist throws a RuntimeException to the
 * caller.
 */
package com.evvitro.games.engine.effects;

import static org.junit.Assert.assertThrows;

import android.opengl.GLES20;

import com.evvitro.games.engine.app.STApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shader loading from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class STBaseEffectTest {

    @Test
    public void missingShaderAssetReachesTheCaller() {
        STApplication.context = RuntimeEnvironment.getApplication();
        assertThrows(RuntimeException.class,
                () -> STBaseEffect.loadShader(GLES20.GL_VERTEX_SHADER, "GameResources/Missing.vsh"));
    }
}
