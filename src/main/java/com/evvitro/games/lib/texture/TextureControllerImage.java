/*
 * Holds one GL texture name, its asset name and a reference count that TextureController raises
 * and lowers.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.G;

import java.nio.Buffer;
import java.nio.IntBuffer;

import static android.opengl.GLES20.*;

public class TextureControllerImage {
    public String fileName;
    public int textureID;
    public int refCount;

    public TextureControllerImage(String fileName, int textureID) {
        this.fileName = fileName;
        this.textureID = textureID;
        this.refCount = 1;
    }

    public void bind() {
        IntBuffer boundTexture = IntBuffer.allocate(1);
        ((Buffer) boundTexture).position(0);
        // Asks GL which 2D texture is bound and rebinds only when it differs, keeping
        // G.currentTexture in step.
        glGetIntegerv(GL_TEXTURE_BINDING_2D, boundTexture);
        if (textureID != boundTexture.get(0)) {
            glBindTexture(GL_TEXTURE_2D, textureID);
            G.currentTexture = textureID;
        }
    }

}
