/*
 * Parses version 1.0 vertex data in three parts: an attribute layout, a table of drawable ranges,
 * then raw floats up to the end of the data. The floats go into a static VertexArray. Drawing
 * binds that array and issues one glDrawArrays call for the chosen range.
 */
package com.evvitro.games.lib.texture;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.glutil.VertexAttribute;
import com.evvitro.games.lib.interop.NSData;

public class VertexEntities_1_0 extends VertexEntitiesProtocol {

	VertexArray vertexArray;
	int entityCount;
	VertexEntityDescriptor_1_0[] entityDescriptors;
	
	public VertexEntities_1_0(NSData data, IntRef offset) {
		super(data, offset);
	}
	
	@Override
	public void initFromData( NSData data, IntRef offset) {
		int i = 0;
		// Vertex array descriptor:
		VertexAttribute vertexAttributes[];
		// For each attribute four values are read in this order: an int, an attribute type, the
		// size and the component type.
		int vertexAttributeCount = data.getInt(offset);			// Attribute count
		vertexAttributes = new VertexAttribute[vertexAttributeCount];
		for (i=0;i<vertexAttributeCount;i++) {
			vertexAttributes[i] = new VertexAttribute(
														data.getInt(offset),
														VertexAttribute.GLKVertexAttribType.getFromData(data, offset),	// Attribute index
														data.getInt(offset),		// Size
														data.getInt(offset)			// Component type
													);
		}
		
		// Entity descriptor:
		entityCount = data.getInt(offset);						// Entity count
		// Each descriptor holds a GL primitive type, a first vertex and a vertex count, read in
		// that order and passed to glDrawArrays in that order.
		entityDescriptors = new VertexEntityDescriptor_1_0[entityCount];
		for (i=0;i<entityCount;i++) {
			entityDescriptors[i] =	new VertexEntityDescriptor_1_0(
									    data.getInt(offset),		// Type
									    data.getInt(offset),		// Start
									    data.getInt(offset)			// Length
									);
		}
		
		// Vertex data
		int vertexDataSize = (data.length() - offset.value) / 4;
		// Everything after the descriptors is vertex data. For example, 800 bytes with the offset
		// at 96 leaves 704 / 4 = 176 floats.
		float[] vertexData = new float[vertexDataSize];
		data.getBytes(vertexData, offset);
		vertexArray = new VertexArray( vertexData, vertexDataSize,
				vertexAttributeCount, vertexAttributes, true);
	}
	
	@Override
	public void drawEntity(int index) {
		vertexArray.bindArray();
		// index is not range-checked here, so it must be below entityCount.
		GLES20.glDrawArrays(entityDescriptors[index].type, entityDescriptors[index].start, entityDescriptors[index].length);
	}
	
	public void dealloc() {
	}
}
