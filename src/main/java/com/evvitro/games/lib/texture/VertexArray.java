/*
 * Uploads an array of floats into one OpenGL ES 2.0 array buffer and records how each vertex is
 * laid out, so the buffer can later be bound and described to the shader attributes. The
 * constructor creates and fills the buffer, then derives per-attribute component byte sizes and
 * the interleaved stride. bindArray binds the buffer and points each attribute at its offset
 * inside that stride. The float data stays in a direct buffer so that reBufferData can upload it
 * again under a fresh buffer name.
 */
package com.evvitro.games.lib.texture;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.lib.glutil.VertexAttribute;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexArray {

	/**
	 * Attribute order in these layouts must match the order of values inside each vertex, because
	 * bindArray sums offsets in array order.
	 */
	public static final VertexAttribute[] color2DVertexAttributes =
		{
			new VertexAttribute(0, VertexAttribute.GLKVertexAttribType.GLKVertexAttribPosition, 2, GLES20.GL_FLOAT) // Position
		};
	public static final VertexAttribute[] texture2DVertexAttributes =
		{
			new VertexAttribute(0, VertexAttribute.GLKVertexAttribType.GLKVertexAttribPosition, 2, GLES20.GL_FLOAT), // Position
			new VertexAttribute(2, VertexAttribute.GLKVertexAttribType.GLKVertexAttribTexCoord0, 2, GLES20.GL_FLOAT) // TexCoord0
		};
	/**
	 * With this layout a vertex is 2 + 2 + 4 = 8 floats, which gives a stride of 32 bytes and
	 * offsets of 0, 8 and 16.
	 */
	public static final VertexAttribute[] texture2DColorVertexAttributes =
		{
			new VertexAttribute(0, VertexAttribute.GLKVertexAttribType.GLKVertexAttribPosition, 2, GLES20.GL_FLOAT), // Position
			new VertexAttribute(2, VertexAttribute.GLKVertexAttribType.GLKVertexAttribTexCoord0, 2, GLES20.GL_FLOAT), // TexCoord0
			new VertexAttribute(3, VertexAttribute.GLKVertexAttribType.GLKVertexAttribColor, 4, GLES20.GL_FLOAT) // Color
		};
	public static final VertexAttribute[] texture3DVertexAttributes =
		{
			new VertexAttribute(0, VertexAttribute.GLKVertexAttribType.GLKVertexAttribPosition, 3, GLES20.GL_FLOAT), // Position
			new VertexAttribute(1, VertexAttribute.GLKVertexAttribType.GLKVertexAttribNormal, 3, GLES20.GL_FLOAT), // Normals
			new VertexAttribute(2, VertexAttribute.GLKVertexAttribType.GLKVertexAttribTexCoord0, 2, GLES20.GL_FLOAT) // TexCoord0
		};

	public boolean isStatic;
	/**
	 * Buffer name from glGenBuffers, which reBufferData replaces.
	 */
	public int vertexBuffer;
	public int vertexArray;
	public int vertexAttributeCount;
	public VertexAttribute vertexAttributes[];
	/**
	 * Bytes per component for each attribute, in the same order as vertexAttributes.
	 */
	public int[] componentSizes;
	/**
	 * Bytes from one vertex to the next: the sum of size times component bytes over all
	 * attributes.
	 */
	public int stride;
	/**
	 * Assigned only for dynamic arrays, so static ones keep 0.
	 */
	public int vertexDataSize;
	/**
	 * Native-order direct copy of the vertex floats, kept after the upload for reBufferData.
	 */
	public FloatBuffer floatBuffer;

	public VertexArray(float[] data, int size,
					   int attributeCount,
					   VertexAttribute[] attributeArray,
					   boolean staticDraw){
		stride = 0;

		isStatic = staticDraw;
		vertexAttributeCount = attributeCount;
		vertexAttributes = attributeArray;
		int[] vboId = {0};
		GLES20.glGenBuffers(1,vboId,0);
		vertexBuffer = vboId[0];

		// Four bytes per float, in native order so GL reads the floats as stored. put leaves the
		// position at the end, so it is reset to 0 and glBufferData reads from the start.
		floatBuffer = ByteBuffer.allocateDirect(data.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) floatBuffer.put(data)).position(0);

		// The buffer must be bound first, because glBufferData fills whatever is bound to
		// GL_ARRAY_BUFFER.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,vertexBuffer);
		G.currentBuffer = vertexBuffer;
		// The byte size is capacity times 4, which covers the whole data array, and staticDraw
		// picks the usage hint.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,floatBuffer.capacity()*4,floatBuffer, staticDraw?GLES20.GL_STATIC_DRAW:GLES20.GL_DYNAMIC_DRAW);

		componentSizes = new int[attributeCount];

		// Byte size of one component per attribute, and the total vertex stride
		for (int attrIndex = 0; attrIndex<attributeCount; attrIndex++) {
			// GL_BYTE and GL_UNSIGNED_BYTE take 1 byte, GL_SHORT and GL_UNSIGNED_SHORT take 2, and
			// any other type, such as GL_FLOAT, takes 4.
			componentSizes[attrIndex] =
			( 	(attributeArray[attrIndex].type == GLES20.GL_BYTE ||
			 	 attributeArray[attrIndex].type == GLES20.GL_UNSIGNED_BYTE )
			?
				1
			:
				( 	(attributeArray[attrIndex].type == GLES20.GL_SHORT ||
					 attributeArray[attrIndex].type == GLES20.GL_UNSIGNED_SHORT )
				?
					2
				:
				4
				)
			);
			
			stride += attributeArray[attrIndex].size * componentSizes[attrIndex];
		}

		if (!staticDraw) {
			vertexDataSize = size;
		}
	}

    /**
     * Deletes the current buffer name, so a later bindArray would bind a deleted name.
     */
    public void dealloc(){
        int[] buffs = {vertexBuffer};

        GLES20.glDeleteBuffers(1,buffs,0);
	}

	/**
	 * Binds the buffer, then enables each attribute and points it into the interleaved data.
	 * Offset grows by each attribute's byte size, so in the 2D texture layout the position reads
	 * at 0 and the texture coordinates at 8, with a stride of 16.
	 */
	public void bindArray(){
		int offset = 0;
		bindBuffer();

		for(int attrIndex = 0;attrIndex<vertexAttributeCount;attrIndex++)
		{
			GLES20.glEnableVertexAttribArray(vertexAttributes[attrIndex].index.getValue());
			GLES20.glVertexAttribPointer(
					vertexAttributes[attrIndex].index.getValue(),
					vertexAttributes[attrIndex].size,
					vertexAttributes[attrIndex].type,
					false,
					stride,
					offset);
			offset += vertexAttributes[attrIndex].size * componentSizes[attrIndex];
		}
	}
	
	public void bindBuffer(){
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,vertexBuffer);
	}

	/**
	 * Uploads the retained floatBuffer again under a newly generated name, which then becomes
	 * vertexBuffer for later bindArray calls.
	 */
	public void reBufferData(){
		int[] vboId = {0};
		GLES20.glGenBuffers(1,vboId,0);
		vertexBuffer = vboId[0];

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,vertexBuffer);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,floatBuffer.capacity()*4,floatBuffer, isStatic?GLES20.GL_DYNAMIC_DRAW:GLES20.GL_STATIC_DRAW);
	}
}
