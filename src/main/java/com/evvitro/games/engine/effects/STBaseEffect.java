/*
 * Wraps one OpenGL ES 2.0 program built from a vertex and a fragment shader, and draws meshes with
 * it. The constructor compiles both shaders, links them, then looks up the position attribute and
 * the model-view-projection uniform. The set*Space methods keep the derived matrices current and
 * prepareDraw makes the program current. draw binds the mesh's vertex buffer, then initProgram
 * uploads the matrix and position pointer before glDrawArrays runs. The shared G.currentEffect and
 * G.currentBuffer let repeated calls skip redundant glUseProgram and glBindBuffer calls.
 */
package com.evvitro.games.engine.effects;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.elranor.games.starcle.Application;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.graphics.STMesh;
import com.evvitro.games.engine.utils.STLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;

public class STBaseEffect {

    protected String vshName;
    protected String fshName;
    protected int vertexShader = -1;
    protected int fragmentShader = -1;
    protected int program = -1;

    /**
     * These locations are found once, in the constructor. GL reports -1 when the linked program
     * has no active variable of that name.
     */
    private int u_modelViewProjectionMatrix = -1;
    private int a_position = -1;

    protected STMatrix4 projectionMatrix;
    protected STMatrix4 viewMatrix;
    protected STMatrix4 viewMatrixInverse;
    protected STMatrix4 modelMatrix;
    protected STMatrix4 viewProjectionMatrix;
    protected STMatrix4 modelViewMatrix;
    protected STMatrix4 modelViewProjectionMatrix;

    /**
     * Order matters here: shaders must compile before linking, and locations can only be queried
     * from a linked program, so the lookups come last.
     */
    public STBaseEffect(String vshName, String fshName) {
        this.vshName = vshName;
        this.fshName = fshName;

        projectionMatrix = STMatrix4.createIdentity();
        viewMatrix = STMatrix4.createIdentity();
        viewMatrixInverse = STMatrix4.createIdentity();
        modelMatrix = STMatrix4.createIdentity();
        viewProjectionMatrix = STMatrix4.createIdentity();
        modelViewMatrix = STMatrix4.createIdentity();
        modelViewProjectionMatrix = STMatrix4.createIdentity();

        loadShaders();
        linkPrograms();

        u_modelViewProjectionMatrix = GLES20.glGetUniformLocation( this.program, "u_modelViewProjectionMatrix" );
        checkGlError( "glGetUniformLocation" );

        a_position = GLES20.glGetAttribLocation( this.program, "a_position" );
        checkGlError( "glGetAttribLocation" );
    }

    /**
     * Stores a copy, then rebuilds viewProjection from projection and view. modelViewProjection is
     * not refreshed here, so setModelSpace must run again before the new projection reaches the
     * shader.
     */
    public void setProjectionSpace(STMatrix4 projectionMatrix) {
        this.projectionMatrix.set( projectionMatrix );
        this.viewProjectionMatrix.set( this.projectionMatrix ).mul( viewMatrix );
    }

    public void setViewSpace(STMatrix4 viewMatrix) {
        this.viewMatrix.set( viewMatrix );
        this.viewProjectionMatrix.set( this.projectionMatrix ).mul( this.viewMatrix );
    }

    public void setModelSpace(STMatrix4 modelMatrix) {
        this.modelMatrix.set( modelMatrix );
        // Both products reuse cached factors, each then multiplied by the model matrix: modelView
        // starts from the view matrix and modelViewProjection from viewProjection. An identity
        // model matrix leaves them equal to view and viewProjection.
        this.modelViewMatrix.set( this.viewMatrix ).mul( this.modelMatrix );
        this.modelViewProjectionMatrix.set( this.viewProjectionMatrix ).mul( this.modelMatrix );
    }



    public void linkPrograms() {
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader( this.program, this.vertexShader );
        GLES20.glAttachShader( this.program, this.fragmentShader );
        GLES20.glLinkProgram( this.program );
    }

    protected void loadShaders() {
        this.vertexShader = loadShader( GLES20.GL_VERTEX_SHADER, this.vshName );
        this.fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, this.fshName);
    }

    public void setPosition(int componentCount, int vertexStride, FloatBuffer psBufferData) {
        GLES20.glEnableVertexAttribArray(a_position);
        GLES20.glVertexAttribPointer( a_position, componentCount,
                GLES20.GL_FLOAT, false,
                vertexStride, psBufferData);
    }

    /**
     * psOffset is a byte offset into the buffer bound to GL_ARRAY_BUFFER, and vertexStride is the
     * byte distance between vertices. For example, with three components, stride 20 and offset 0,
     * the first vertex is read from bytes 0–11 and the next from bytes 20–31.
     */
    public void setPosition(int componentCount, int vertexStride, final int psOffset) {
        GLES20.glEnableVertexAttribArray( a_position);
        GLES20.glVertexAttribPointer(a_position, componentCount,
                GLES20.GL_FLOAT, false,
                vertexStride, psOffset);
    }
    public void setModelViewProjectionMatrix() {
        this.setModelViewProjectionMatrix( this.modelViewProjectionMatrix );
    }


    /**
     * Sends the 16 floats of val as one mat4 without transposing. The uniform goes to whichever
     * program is current, so this belongs after prepareDraw.
     */
    public void setModelViewProjectionMatrix(STMatrix4 modelViewProjectionMatrix) {
        GLES20.glUniformMatrix4fv( this.u_modelViewProjectionMatrix, 1, false, modelViewProjectionMatrix.val, 0);
    }

    // Short strings are treated as asset file names, longer ones as shader source.
    public static int loadShader(int type, String shaderCode){
        int shader = 0;
        try {
            // For example, a 17-character string is opened as an asset, while a 400-character
            // string is compiled as given.
            if (shaderCode.length()<100) {
                AssetManager assetManager = Application.context.getAssets();
                ByteArrayOutputStream readbuffer = new ByteArrayOutputStream();
                try (InputStream inputStream = assetManager.open(shaderCode)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer))!=-1) {
                        readbuffer.write(buffer, 0, read);
                    }
                }
                // Read the text from the file readbuffer.toString()
                shaderCode = readbuffer.toString().trim();
            }

            // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
            // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)

            shader = GLES20.glCreateShader(type);

            // add the source code to the shader and compile it
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);

            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A zero status means compilation failed. The driver's info log becomes the exception
            // message, which the catch below wraps in a RuntimeException.
            if (compiled[0] == 0)
            {
                String info = GLES20.glGetShaderInfoLog(shader);
                throw new Exception(info);
            }
        } catch (Exception ex) {
            // A shader that cannot be read or compiled must not be linked and used.
            throw new RuntimeException(ex);
        }
        return shader;
    }


    /**
     * Logs and throws on the first pending GL error, so the loop body runs at most once. With no
     * error pending, it returns at once.
     */
    public static void checkGlError(String glOperation) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            STLog.e( glOperation + ": glError " + error );
            throw new RuntimeException( glOperation + ": glError " + error );
        }
    }

    /**
     * G.currentEffect records the program in use across all effects. Switching effects calls
     * glUseProgram and enables position, while a repeated call for the same effect does nothing.
     */
    public void prepareDraw() {
        if (G.currentEffect != this) {
            G.currentEffect = this;
            GLES20.glUseProgram( this.program );
            GLES20.glEnableVertexAttribArray( a_position );
        }
    }

    public void finishDraw() {
        GLES20.glDisableVertexAttribArray(a_position);
    }



    /**
     * The binding must be in place before drawRaw, because setPosition reads from the bound buffer
     * by offset. Consecutive meshes sharing a buffer skip the rebind.
     */
    public void draw(STMesh mesh, STMatrix4 modelMatrix ) {
        if (G.currentBuffer != mesh.vertexBuffer) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.vertexBuffer);
            G.currentBuffer = mesh.vertexBuffer;
        }
        drawRaw(mesh, modelMatrix );
    }

    protected void initProgram(STMesh mesh, STMatrix4 modelMatrix) {
        this.setModelSpace(modelMatrix);
        this.setModelViewProjectionMatrix();
        this.setPosition( mesh.psPerVertex, mesh.vertexStride, mesh.psOffset );
    }

    /**
     * Binds nothing itself, so the caller must already have the mesh's vertex buffer bound and
     * this program current. It draws numberOfVertexes vertices from _startIndex.
     */
    public void drawRaw(STMesh mesh, STMatrix4 modelMatrix ) {
        this.initProgram( mesh, modelMatrix );
        GLES20.glDrawArrays( mesh._drawMode, mesh._startIndex, mesh.numberOfVertexes );
    }

}
