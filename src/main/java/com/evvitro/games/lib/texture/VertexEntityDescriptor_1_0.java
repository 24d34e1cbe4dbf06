package com.evvitro.games.lib.texture;

//// VERTEX ENTITY DESCRIPTOR
///////////////////////////

/**
 * One entity of a format 1.0 vertex entities file: the GL primitive mode and the range of
 * vertices it draws.
 */
public class VertexEntityDescriptor_1_0 {
	int type;
	int start;
	int length;

	public VertexEntityDescriptor_1_0(int type, int start, int length) {
		this.type = type;
		this.start = start;
		this.length = length;
	}
}
