/*
 * Axis-aligned rectangle stored with x1 <= x2 and y1 >= y2, so (x1, y1) is the top-left and (x2,
 * y2) the bottom-right when y grows upward. It answers containment tests, returns anchor points
 * for an alignment and samples random points over its area or along its edges. The constructor
 * works out radius, half the diagonal, and insideRadius, half the shorter side, once from the
 * corners given at construction.
 */
package com.evvitro.games.engine.geometry;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.lib.glutil.GLUtil;

public class STRectangle extends STShape {

	private float radius = 0;
	private float insideRadius = 0;

	float x1;
	float x2;
	float y1;
	float y2;

	public STVector2 p1;
	public STVector2 p2;


	public STRectangle(float xx1, float yy1, float xx2, float yy2) {
		x1 = xx1;
		x2 = xx2;
		y1 = yy1;
		y2 = yy2;
		// Orders the corners whichever pair is passed: (4,1,0,3) becomes x1=0, y1=3, x2=4, y2=1.
		if (xx1 > xx2) {
			x1 = xx2;
			x2 = xx1;
			if (yy1 < yy2) {
				y1 = yy2;
				y2 = yy1;
			}
		} else {
			if (yy1 < yy2) {
				y1 = yy2;
				y2 = yy1;
			}
		}
		p1 = new STVector2(x1, y1);
		p2 = new STVector2(x2, y2);
		// Half the diagonal, so a 6 by 8 rectangle gives 5.
		radius = p1.dst(p2) / 2;
		// Half the shorter side, so the same 6 by 8 rectangle gives 3.
		insideRadius = Math.min(Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y)) / 2;
	}

	public STRectangle(float w, float h) {
		// Centers a w by h rectangle on the origin; (4,2) spans x from -2 to 2 and y from -1 to 1.
		this(-1 * w / 2, h / 2, w / 2, -1 * h / 2);
	}

	public float getRadius() {
		return radius;
	}

	public float getInsideRadius() {
		return insideRadius;
	}

	public boolean IsInside(STVector2 point) {
		// All four edges are inclusive.
		if (point.x >= x1 && point.x <= x2 && point.y <= y1 && point.y >= y2) {
			return true;
		}
		return false;
	}

	public boolean IsInside(STVector2 point, STVector3 scale) {
		// Each bound is scaled by the matching axis of scale, so (2,1,z) doubles the width range
		// only.
		if (point.x >= x1 * scale.x && point.x <= x2 * scale.x && point.y <= y1 * scale.y && point.y >= y2 * scale.y) {
			return true;
		}
		return false;
	}

	public boolean IsInside(STVector2 point, float pointRadius) {
		// Shrinks every side by pointRadius, so the whole circle of radius pointRadius around point must fit.
		if (point.x - pointRadius >= x1 && point.x + pointRadius <= x2 && point.y + pointRadius <= y1 && point.y - pointRadius >= y2) {
			return true;
		}
		return false;
	}

	/**
	 * Maps an alignment to a corner, an edge midpoint or the center; because y1 is the top,
	 * TopLeft gives (x1, y1) and Bottom gives ((x1+x2)/2, y2).
	 */
	public STVector2 getPoint(GLUtil.Align align) {
		float xx = 0;
		float yy;
		STVector2 p = new STVector2(0f, 0f);
		switch (align) {
			case TopLeft:
				xx = x1;
				yy = y1;
				break;
			case Top:
				xx = (x1 + x2) / 2;
				yy = y1;
				break;
			case TopRight:
				xx = x2;
				yy = y1;
				break;
			case Left:
				xx = x1;
				yy = (y1 + y2) / 2;
				break;
			case Center:
				xx = (x1 + x2) / 2;
				yy = (y1 + y2) / 2;
				break;
			case Right:
				xx = x2;
				yy = (y1 + y2) / 2;
				break;
			case BottomLeft:
				xx = x1;
				yy = y2;
				break;
			case Bottom:
				xx = (x1 + x2) / 2;
				yy = y2;
				break;
			case BottomRight:
				xx = x2;
				yy = y2;
				break;
			// Any other alignment leaves both coordinates at 0 and yields the origin.
			default:
				yy = 0f;
		}
		p.set(xx, yy);
		return p;
	}


	@Override
	public STVector2 getRandomPointArea() {

		// Each axis is interpolated between its two bounds by its own random factor; y runs from
		// the top bound y1 toward y2.
		float x = x1 + (x2 - x1) * G.getNextRandomFloat();
		float y = y1 + (y2 - y1) * G.getNextRandomFloat();

		return new STVector2(x, y);

	}

	@Override
	public STVector2 getRandomPointEdge() {
		float x;
		float y;
		// A coin flip picks which axis is pinned: rounding a factor in 0..1 gives 0 or 1, which
		// snaps that coordinate to one of its bounds while the other axis varies along the side.
		// With x1=0 and x2=4, a rounded 1 puts x at 4, on the right edge.
		if (G.getNextRandomFloat() > 0.5f) {
			x = x1 + (x2 - x1) * Math.round(G.getNextRandomFloat());
			y = y1 + (y2 - y1) * (G.getNextRandomFloat());
		} else {
			x = x1 + (x2 - x1) * (G.getNextRandomFloat());
			y = y1 + (y2 - y1) * Math.round(G.getNextRandomFloat());
		}
		return new STVector2(x, y);
	}
}
