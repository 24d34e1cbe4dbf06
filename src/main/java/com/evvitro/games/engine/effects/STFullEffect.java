/*
 * Extends the texture effect with lighting: a normal attribute, view and model-view matrices, a
 * normal matrix, ambient light, shininess, and light positions, diffuse colours and specular
 * colours, each set packed in a 3x3 matrix. initProgram adds the model-view matrix, the normal
 * matrix and the normal attribute to each draw. The view, ambient, shininess and light uniforms
 * are sent only when their setters are called.
 */
package com.evvitro.games.engine.effects;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.STMatrix3;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.engine.graphics.STMesh;

public class STFullEffect extends STTextureEffect {

    /**
     * These are looked up after all superclass constructors finish, and only the constructor's
     * single checkGlError covers them.
     */
    private int a_normal = GLES20.glGetAttribLocation( program, "a_normal");
    private int u_viewMatrix = GLES20.glGetUniformLocation( program, "u_viewMatrix");
    private int u_modelViewMatrix = GLES20.glGetUniformLocation( program, "u_modelViewMatrix");
    private int u_normalMatrix = GLES20.glGetUniformLocation( program, "u_normalMatrix");
    private int u_ambientLight = GLES20.glGetUniformLocation( program, "u_ambientLight");
    private int u_materialShininess = GLES20.glGetUniformLocation( program, "u_materialShininess");

    private int u_lightPositions = GLES20.glGetUniformLocation(program, "u_lightPositions");
    private int u_lightDiffuses = GLES20.glGetUniformLocation(program, "u_lightDiffuses");
    private int u_lightSpeculars = GLES20.glGetUniformLocation(program, "u_lightSpeculars");



    public STFullEffect(String vshName, String fshName) {
        super(vshName, fshName);
        checkGlError("glGetAttribLocation");
    }
    public void setViewMatrix(STMatrix4 viewMatrix) {
        GLES20.glUniformMatrix4fv( u_viewMatrix, 1, false, viewMatrix.val, 0 );
    }
    public void setModelViewMatrix(STMatrix4 modelViewMatrix) {
        GLES20.glUniformMatrix4fv( u_modelViewMatrix, 1, false, modelViewMatrix.val, 0 );
    }
    /**
     * Expects nine floats, as produced by the normal matrix path in initProgram.
     */
    public void setNormalMatrix(float[] normalMatrix) {
        GLES20.glUniformMatrix3fv( u_normalMatrix, 1, false, normalMatrix, 0 );
    }

    public void setAmbientLight(STVector3 ambientLight) {
        GLES20.glUniform3fv( u_ambientLight, 1, ambientLight.asArray(), 0 );
    }
    public void setMaterialShininess(float materialShininess) {
        GLES20.glUniform1f( u_materialShininess, materialShininess );
    }
    /**
     * The whole 3x3 matrix goes to one uniform, so the shader receives nine floats per call.
     */
    public void setLightPositions(STMatrix3 lightPositions) {
        GLES20.glUniformMatrix3fv( u_lightPositions, 1, false, lightPositions.val, 0 );
    }
    public void setLightDiffuses(STMatrix3 lightDiffuses) {
        GLES20.glUniformMatrix3fv( u_lightDiffuses, 1, false, lightDiffuses.val, 0 );
    }
    public void setLightSpeculars(STMatrix3 lightSpeculars) {
        GLES20.glUniformMatrix3fv( u_lightSpeculars, 1, false, lightSpeculars.val, 0 );
    }


    public void setNormal(int componentCount, int vertexStride, int nmOffset) {
        GLES20.glEnableVertexAttribArray(a_normal);
        GLES20.glVertexAttribPointer(a_normal, componentCount,
                GLES20.GL_FLOAT, false,
                vertexStride, nmOffset);
    }


    @Override
    protected void initProgram(STMesh mesh, STMatrix4 modelMatrix) {
        super.initProgram(mesh, modelMatrix);
        this.setModelViewMatrix( this.modelViewMatrix );
        // A new STMatrix3 is allocated on every draw and filled from the model-view matrix that
        // setModelSpace just computed.
        STMatrix3 m = new STMatrix3();
        m.set( this.modelViewMatrix );
        // Normal matrix is the inverse transpose of the model-view matrix.
        this.setNormalMatrix( m.inv().transpose().val );
        // Normals share the vertex stride with positions and texture coordinates, and are read
        // with nmPerVertex components starting at nmOffset.
        this.setNormal(mesh.nmPerVertex, mesh.vertexStride, mesh.nmOffset );
    }
}
