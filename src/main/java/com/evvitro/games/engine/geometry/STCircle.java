/*
 * Circle centered at (x, y) that answers containment tests, measures signed distance to its rim
 * and samples random points in its area or on its edge. The center is kept both as the floats x
 * and y and as the vector p. EdgeDistance reads p, while the IsInside checks and random sampling
 * read x and y, so both must change together.
 */
package com.evvitro.games.engine.geometry;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.lib.glutil.GLUtil;

public class STCircle extends STShape {
	public boolean inverse = false;

	float x;
	float y;
	float radius;

	/**
	 * Center as a vector, built once in the constructor from x and y.
	 */
	public STVector2 p;

	public STCircle(float x1, float y1, float r) {
		x = x1;
		y = y1;
		p = new STVector2(x, y);
		radius = r;
	}

	public STCircle(float r) {
		this(0f, 0f, r);
	}

	public STVector2 GetMiddlePoint() {
		return new STVector2(x, y);
	}

	@Override
	public boolean IsInside(STVector2 point) {
		// Points exactly on the rim count as inside, since the test is <=.
		if (point.dst(new STVector2(x, y)) <= radius) {
			return true;
		}
		return false;
	}

	@Override
	public boolean IsInside(STVector2 point, STVector3 scale) {
		return false;
	}

	@Override
	public boolean IsInside(STVector2 point, float pointRadius) {
		// True only if a circle of radius pointRadius around point lies wholly within this one. For example,
		// with radius 5, a point 3 away passes with pointRadius 2 but fails with pointRadius 2.5.
		if (point.dst(new STVector2(x, y)) + pointRadius <= radius) {
			return true;
		}
		return false;
	}

	public float GetDiameter() {
		return radius * 2f;
	}

	public float GetOuterRadius() {
		return radius;
	}

	public float GetInnerRadius() {
		return radius;
	}

	public STVector2 GetRandomPoint(float radius) {
		return new STVector2();
	}

	public float EdgeDistance(STVector2 point) {
		// Positive inside, zero on the rim, negative outside: with radius 5, a point 3 from the
		// center gives 2 and a point 7 away gives -2.
		return radius - p.dst(point);
	}

	public String ToString() {
		return "Circle: " + x + "," + y + "," + radius;
	}

	public STVector2 getPoint(GLUtil.Align align) {
		return null;
	}

	@Override
	public STVector2 getRandomPointArea() {
		// Takes a random direction from G and scales it by radius times a random factor, so the
		// distance from the center is that fraction of the radius before the center offset is
		// added.
		return new STVector2(G.getNextRandomDirection()).scl(radius * G.getNextRandomFloat()).add(x, y);

	}

	@Override
	public STVector2 getRandomPointEdge() {
		// Scales the direction by the full radius, so for a unit direction the point lands on the
		// rim.
		return new STVector2(G.getNextRandomDirection()).scl(radius).add(x, y);

	}
}
