package com.evvitro.games.engine.core;

import com.badlogic.gdx.math.Vector2;

/**
 * Round-robin pool of libGDX Vector2s (P.V2).
 */
public class Vec2Pool extends ObjectPool<Vector2> {
	public Vec2Pool(Vector2[] pool, String name) {
		super(pool, name);
	}
}
