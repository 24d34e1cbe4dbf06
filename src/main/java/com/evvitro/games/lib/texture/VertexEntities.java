/*
 * Loads a vertex resource whose data starts with a float format version, hands the rest of the
 * parsing to a version-specific reader, and draws entities by index. A per-entity texture is bound
 * first when one exists. Textures come either from a single image or from each frame of a
 * FrameGroup.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSArray;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableArray;

//// VERTEX ENTITIES
///////////////////////////

public class VertexEntities {
	
	VertexEntitiesProtocol entities;
	NSMutableArray<TextureImage> textureImages;
	
	public VertexEntities(String name) {
		// The resource key is the given name appended directly to "GameResources", with no
		// separator.
		NSData data = new NSData(String.format("%s%s","GameResources",name));
		IntRef offset = new IntRef();
		
		// File format version:
		float formatVersion = data.getFloatAtIndex(offset);			// MAJOR.MINOR
		// Only version 1.0 is handled, and its reader continues from the offset just past the
		// version float.
		if (formatVersion == 1.0f) {
			this.entities = new VertexEntities_1_0(data, offset);
		}
	}
	
	public void assignTextureImages(NSArray<TextureImage> textureImages) {
	}

	/**
	 * Replaces any earlier list with one texture, so only entity 0 triggers a texture bind.
	 */
	public void assignTextureImage(TextureImage textureImage) {
		this.textureImages = new NSMutableArray<TextureImage>();
		this.textureImages.add(textureImage);
	}

	public void assignTextureImagesFromFrameGroup(FrameGroup frameGroup){
		this.textureImages = new NSMutableArray<TextureImage>(frameGroup.frameCount());
		for (int frameIndex = 0; frameIndex < frameGroup.frameCount(); frameIndex++) {
			this.textureImages.addObject(frameGroup.frameAtIndex(frameIndex).textureImage);
		}
	}
	
	public void drawEntity(int index) {
		// An entity whose index lies past the texture list is drawn with whatever texture is
		// already bound.
		if ( (textureImages != null) && (index < textureImages.count()) ) {
			textureImages.objectAtIndex(index).bind();
		}
		entities.drawEntity(index);
	}
}
