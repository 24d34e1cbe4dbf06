/*
 * Hands out reused FloatPoints in ring order, overwriting each with x and y before returning it.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.lib.util.FloatPoint;

public class FloatPointPool extends ObjectPool<FloatPoint> {
	public FloatPointPool(FloatPoint[] pool, String name) {
		super(pool, name);
	}

	public FloatPoint next(float x, float y) {
		used++;
		++index;
		return pool[index % pool.length].set(x, y);
	}
}
