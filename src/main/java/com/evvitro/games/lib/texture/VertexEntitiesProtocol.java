/*
 * Base for versioned vertex readers: construction parses data at offset, and drawEntity renders
 * one entity by index.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSData;

//// VERTEX ENTITIES
///////////////////////////

abstract public class VertexEntitiesProtocol {
	
	/**
	 * initFromData runs before subclass field initializers, so any subclass field it sets must
	 * have no initializer, or that value would be reset.
	 */
	public VertexEntitiesProtocol(NSData data, IntRef offset) {
		initFromData(data, offset);
	}
	
	abstract public void initFromData( NSData data, IntRef offset);
	
	// Render entity with index
	abstract public void drawEntity(int index);

}
