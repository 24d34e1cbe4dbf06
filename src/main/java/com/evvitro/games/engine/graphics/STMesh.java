/*
 * Wraps a GL vertex buffer that is loaded from an asset file, filled from a float array, or
 * pointed at a range of an existing buffer described by a VertexArray and a Frame. Each vertex it
 * builds itself has 8 floats: 3 for position, 3 for the normal and 2 for texture coordinates. That
 * gives byte offsets 0, 12 and 24 and a vertexStride of 32. Drawing is handed to the current
 * effect in G, which reads these public fields, and the GL calls need a current GL context on the
 * calling thread.
 */
package com.evvitro.games.engine.graphics;

import android.opengl.GLES20;

import com.elranor.games.starcle.Application;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.effects.STColorEffect;
import com.evvitro.games.lib.texture.Frame;
import com.evvitro.games.lib.texture.VertexArray;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class STMesh implements ISTDrawable {

	/**
	 * Float counts per vertex for each attribute; Load adds them up for vertexStride, so set them
	 * before calling Load.
	 */
	public int psPerVertex, nmPerVertex, uvPerVertex;
	/**
	 * Byte offsets of each attribute within one vertex.
	 */
	public int psOffset, nmOffset, uvOffset;
	public FloatBuffer floatBuffer = null;

	/**
	 * GL buffer name from glGenBuffers, or the shared buffer taken from a VertexArray.
	 */
	public int vertexBuffer;
	public int vertexStride;
	public int numberOfVertexes;
	public int _drawMode;
	/**
	 * First vertex to draw; only the Frame constructor sets it, so it is 0 otherwise.
	 */
	public int _startIndex;

	public STMesh() {
	}

	public STMesh(VertexArray _vertexArray, Frame _frame) {
		// Reuses the VertexArray's buffer and stride instead of uploading data, and draws the
		// Frame's vertex range as a triangle strip; the attribute counts and offsets stay at 0.
		_startIndex = _frame.vertexOffset;
		vertexBuffer = _vertexArray.vertexBuffer;
		vertexStride = _vertexArray.stride;
		numberOfVertexes = _frame.vertexLength;
		this._drawMode = GLES20.GL_TRIANGLE_STRIP;
	}

	public STMesh(String _fileName) {
		try (InputStream fis = Application.context.getAssets().open(_fileName)) {

			this._drawMode = GLES20.GL_TRIANGLES;

			// available() is taken as the whole asset size; 4 bytes make a float and 8 floats a
			// vertex, so a 320-byte file gives 10 vertices.
			byte[] byte_data = new byte[fis.available()];
			float[] float_data = new float[byte_data.length / 4];
			numberOfVertexes = float_data.length / 8;
			DataInputStream in = new DataInputStream(fis);
			in.readFully(byte_data);

			// Set before Load, which reads them to compute the stride.
			psPerVertex = 3;
			nmPerVertex = 3;
			uvPerVertex = 2;

			psOffset = 0;
			nmOffset = psPerVertex * 4;
			uvOffset = nmOffset + nmPerVertex * 4;

			Load(byte_data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void Load(float[] data) {
		// A direct buffer in native order is filled, then its position is reset to 0 so the upload
		// starts at the first float.
		floatBuffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		floatBuffer.put(data).position(0);

		vertexStride = (psPerVertex + nmPerVertex + uvPerVertex) * 4; // 4 bytes per float

		int[] bufferIds = new int[1];
		GLES20.glGenBuffers(1, bufferIds, 0);
		vertexBuffer = bufferIds[0];

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		// The size is in bytes, so the float capacity is multiplied by 4; unbinding afterwards
		// leaves GL_ARRAY_BUFFER cleared for later code.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, floatBuffer.capacity() * 4, floatBuffer, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	public void Load(byte[] data) {
		// The bytes are uploaded exactly as read, since order() only tags the buffer and does not
		// reorder bytes already put, so the file must hold floats in the device's byte order.
		Buffer buffer = ByteBuffer.allocate(data.length).put(data).order(ByteOrder.nativeOrder()).position(0);

		vertexStride = (psPerVertex + nmPerVertex + uvPerVertex) * 4; // 4 bytes per float

		int[] bufferIds = new int[1];
		GLES20.glGenBuffers(1, bufferIds, 0);
		vertexBuffer = bufferIds[0];

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		// Capacity equals data.length here, which is the byte count.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity(), buffer, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void draw(STMatrix4 modelMatrix, STVector4 color) {
		// A non-null color becomes the tint only when the current effect is an STColorEffect;
		// otherwise the color is ignored.
		if (G.currentEffect instanceof STColorEffect && color != null) {
			((STColorEffect) G.currentEffect).setTintColor0(color);
		}
		G.currentEffect.draw(this, modelMatrix);
	}

	public void draw() {
		// Draws with the identity model matrix and leaves the effect's tint as it is.
		G.currentEffect.draw(this, STMatrix4.identity);
	}
}
