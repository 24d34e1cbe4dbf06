/*
 * Derives from the colour effect and adds brightness and contrast uniforms alongside a texture
 * coordinate attribute.
 */
package com.evvitro.games.engine.effects;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.graphics.STMesh;

public class STTextureBCEffect extends STColorEffect {
    /**
     * Found by a field initializer once the superclass constructors have linked program. The
     * constructor checks this lookup first, then looks up brightness and contrast, checking after
     * each.
     */
    private int a_texCoord0 = GLES20.glGetAttribLocation(program, "a_texCoord0");
    private int u_brightness;
    private int u_contrast;

    public STTextureBCEffect(String vshName, String fshName) {
        super(vshName, fshName);
        checkGlError("glGetAttribLocation a_texCoord0");
        u_brightness = GLES20.glGetUniformLocation(program, "u_brightness");
        checkGlError("glGetUniformLocation u_brightness");
        u_contrast = GLES20.glGetUniformLocation(program, "u_contrast");
        checkGlError("glGetUniformLocation u_contrast");
    }

    public void setTexCoord0(int componentCount, int vertexStride, int uvOffset) {
        GLES20.glEnableVertexAttribArray(a_texCoord0);
        GLES20.glVertexAttribPointer(a_texCoord0, componentCount,
                GLES20.GL_FLOAT, false,
                vertexStride, uvOffset);
    }
    /**
     * Both values are uploaded as single floats to the current program, so call these after
     * prepareDraw.
     */
    public void setBrightness(float brightness) {
        GLES20.glUniform1f(u_brightness, brightness);
    }
    public void setContrast(float contrast) {
        GLES20.glUniform1f(u_contrast, contrast);
    }
    @Override
    protected void initProgram(STMesh mesh, STMatrix4 modelMatrix) {
        super.initProgram(mesh, modelMatrix);
        // UVs use uvPerVertex as their component count.
        this.setTexCoord0(mesh.uvPerVertex, mesh.vertexStride, mesh.uvOffset);
    }
}
