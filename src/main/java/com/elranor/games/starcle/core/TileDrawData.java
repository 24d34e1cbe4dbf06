/*
 * Holds an angle with a first index and a count; copy builds a new instance with equal values.
 */
package com.elranor.games.starcle.core;

public class TileDrawData {
	float angle;
	int first;
	int count;
	
	public TileDrawData(float angle,int first,int count) {
		this.angle = angle;
		this.first = first;
		this.count = count;
	}
	
	public TileDrawData copy() {
		return new TileDrawData(this.angle,this.first,this.count);
	}
	
}
