package com.evvitro.games.engine.geometry;

import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.lib.glutil.GLUtil;

/**
 * Base for the area tests and random point picking used by forces and effects.
 */
public abstract class STShape {

	public abstract boolean IsInside(STVector2 vv);

	/**
	 * The second argument scales the shape per axis before testing.
	 */
	public abstract boolean IsInside(STVector2 vv, STVector3 vs);

	/**
	 * True when a circle of radius rr around the point fits fully inside.
	 */
	public abstract boolean IsInside(STVector2 v0, float rr);

	public abstract STVector2 getPoint(GLUtil.Align align);

	public abstract STVector2 getRandomPointArea();

	public abstract STVector2 getRandomPointEdge();

}
