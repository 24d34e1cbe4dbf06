/*
 * Pairs a texture offset point with a rotation; copy builds a new instance and takes the offset
 * through the point's own copy.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.lib.interop.CGPoint;

public class TextureTransformation {
	public CGPoint offset = new CGPoint();
	public float rotation;
	
	public TextureTransformation copy() {
	    TextureTransformation rv = new TextureTransformation();
	    rv.offset = this.offset.copy();
	    rv.rotation = this.rotation;
	    return rv;
	}
}
