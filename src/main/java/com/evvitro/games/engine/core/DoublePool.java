/*
 * Fills a fixed ring of doubles once through the subclass's init(i); next() advances index first,
 * so the first call returns slot 1.
 */
package com.evvitro.games.engine.core;

public abstract class DoublePool extends STPool {
	public double[] pool;
	public int index;
	
	public DoublePool(int size, String name) {
		super(name);
		pool = new double[size];
		index = 0;
		
		for(int x = 0; x < pool.length; x++) {
			pool[x] = init(x);
		}
	}
	
	protected abstract double init(int i);
	
	public double next() {
		++index;
		return pool[index % pool.length];
	}
}
