/*
 * Samples a fixed pool of points once, from either a shape's area or its edge, and then serves
 * particle positions by picking one of those stored points at random instead of sampling the shape
 * on every request.
 */
package com.evvitro.games.engine.particle;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.geometry.STShape;

public class STPrecomputedParticleHive extends ASTParticleHive {

	STVector2[] points;

	public STPrecomputedParticleHive(STVector2[] points) {
		this.points = points;
	}

	@Override
	public STVector2 getRandomPoint() {
		// The random float is scaled by the pool size and truncated to an index; for example, 0.7
		// with 10 points picks index 7, and an empty pool makes the array access throw.
		return points[(int) (G.getNextRandomFloat() * points.length)];
	}

	/**
	 * The shape is sampled count times, so a larger count gives a more varied pool at the cost of
	 * memory.
	 */
	public static STPrecomputedParticleHive createFromShapeArea(STShape shape,
			int count) {
		STVector2[] points = new STVector2[count];

		for (int i = 0; i < count; i++) {
			points[i] = shape.getRandomPointArea();
		}

		return new STPrecomputedParticleHive(points);
	}

	public static STPrecomputedParticleHive createFromShapeEdge(STShape shape,
			int count) {
		STVector2[] points = new STVector2[count];

		for (int i = 0; i < count; i++) {
			points[i] = shape.getRandomPointEdge();			
		}

		return new STPrecomputedParticleHive(points);
	}
}
