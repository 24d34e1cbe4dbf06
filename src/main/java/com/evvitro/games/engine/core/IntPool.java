/*
 * Fills a ring of ints once through init(i); next() counts each call in used and returns the slot
 * after index.
 */
package com.evvitro.games.engine.core;

public abstract class IntPool extends STPool {
	public int[] pool;
	
	public IntPool(int size, String name) {
		super(name);
		pool = new int[size];
		index = 0;
		this.name = name;
		
		for(int x = 0; x < pool.length; x++) {
			pool[x] = init(x);
		}
	}
	
	protected abstract int init(int i);

	public int next() {
		used++;
		++index;
		return pool[index % pool.length];
	}
	
	public String getName() {
		return name;
	}
}
