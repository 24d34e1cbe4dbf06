/*
 * Quad mesh made of four interleaved vertices drawn as a triangle strip, either centered on the
 * origin at a given size or spanning two given corners. Each vertex holds a position, a +z normal
 * and a texture coordinate, matching the 8-float layout STMesh.Load uploads.
 */
package com.evvitro.games.engine.graphics;

import android.opengl.GLES20;

public class STPlane extends STMesh {
	public STPlane(float w, float h) {
		super();
		numberOfVertexes = 4;
		this._drawMode = GLES20.GL_TRIANGLE_STRIP;
		// Strip order is top-left, bottom-left, top-right, bottom-right, which forms two
		// triangles; v is 1 on the top edge and 0 on the bottom.
		float[] data = new float[]{
				w * -0.5f, h * 0.5f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
				w * -0.5f, h * -0.5f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
				w * 0.5f, h * 0.5f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,
				w * 0.5f, h * -0.5f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f};
		// Set before Load, which works out the stride from them.
		psPerVertex = 3;
		nmPerVertex = 3;
		uvPerVertex = 2;

		psOffset = 0;
		nmOffset = psPerVertex * 4;
		uvOffset = nmOffset + nmPerVertex * 4;

		Load(data);
	}

	public STPlane(float x, float y, float xx, float yy) {
		super();
		numberOfVertexes = 4;
		this._drawMode = GLES20.GL_TRIANGLE_STRIP;
		// (x, y) gets texture coordinate (0,1) and (xx, yy) gets (1,0), so swapping the corners
		// flips the texture.
		float[] data = new float[]{
				x, y, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
				x, yy, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
				xx, y, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,
				xx, yy, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f};


		psPerVertex = 3;
		nmPerVertex = 3;
		uvPerVertex = 2;

		psOffset = 0;
		nmOffset = psPerVertex * 4;
		uvOffset = nmOffset + nmPerVertex * 4;

		Load(data);
	}


}
