/*
 * Adds a texture coordinate attribute to the colour effect and points it into the vertex buffer on
 * every draw.
 */
package com.evvitro.games.engine.effects;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.graphics.STMesh;

public class STTextureEffect extends STColorEffect {

    /**
     * Resolved after the superclass constructors, so program is linked. A value of -1 means the
     * shader has no active a_texCoord0.
     */
    private int a_texCoord0 = GLES20.glGetAttribLocation(program, "a_texCoord0");

    public STTextureEffect(String vshName, String fshName) {
        super(vshName, fshName);
        checkGlError("glGetAttribLocation");
    }

    /**
     * uvOffset is a byte offset into the array buffer that is currently bound.
     */
    public void setTexCoord0(int componentCount, int vertexStride, int uvOffset) {
        GLES20.glEnableVertexAttribArray(a_texCoord0);
        GLES20.glVertexAttribPointer(a_texCoord0, componentCount,
                GLES20.GL_FLOAT, false,
                vertexStride, uvOffset);
    }
    @Override
    protected void initProgram(STMesh mesh, STMatrix4 modelMatrix) {
        super.initProgram(mesh, modelMatrix);
        // Texture coordinates are read with uvPerVertex components at uvOffset, within the stride
        // shared with positions.
        this.setTexCoord0(mesh.uvPerVertex, mesh.vertexStride, mesh.uvOffset);
    }

}
