/*
 * Adds a vec4 tint uniform to the base effect, which can be set from an array, from four floats or
 * from a vector.
 */
package com.evvitro.games.engine.effects;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.STVector4;

public class STColorEffect extends STBaseEffect {

    /**
     * Field initializers run after the superclass constructor, so program is already linked here.
     * The constructor then checks this lookup for GL errors.
     */
    private int u_tintColor0 = GLES20.glGetUniformLocation( program, "u_tintColor0");

    public STColorEffect(String vshName, String fshName) {
        super(vshName, fshName);
        checkGlError("glGetUniformLocation");
    }


    public void setTintColor0(float[] tintColor) {
        GLES20.glUniform4fv( u_tintColor0, 1, tintColor, 0 );
    }
    public void setTintColor0(float r, float g, float b, float a) {
        GLES20.glUniform4f(u_tintColor0, r, g, b, a);
    }

    public void setTintColor0( STVector4 tintColor) {
        GLES20.glUniform4f( u_tintColor0, tintColor.x, tintColor.y, tintColor.z, tintColor.w );
    }

}
