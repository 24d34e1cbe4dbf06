/*
 * Frame whose draw passes GL_TRIANGLE_FAN to the inherited drawWithVertexMode, so its vertices
 * form a fan around the first vertex.
 */
package com.evvitro.games.lib.texture;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSData;

public class TriangleFanFrame extends Frame {
    public TriangleFanFrame(NSData data, IntRef idx, Texture texture, float[] vertexData) {
        super(data, idx, texture, vertexData);
    }

    @Override
    public void draw() {
        super.drawWithVertexMode(GLES20.GL_TRIANGLE_FAN);
    }
}
