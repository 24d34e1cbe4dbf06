/*
 * Fills a fixed ring of floats once through the subclass's init(i); next() advances index first,
 * so the first call returns slot 1.
 */
package com.evvitro.games.engine.core;

public abstract class FloatPool extends STPool {
	public float[] pool;
	public int index;
	
	public FloatPool(int size, String name) {
		super(name);
		pool = new float[size];
		index = 0;
		
		for(int x = 0; x < pool.length; x++) {
			pool[x] = init(x);
		}
	}
	
	protected abstract float init(int i);
	
	public float next() {
		++index;
		return pool[index % pool.length];
	}
}
