package com.evvitro.games.engine.geometry;

import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.lib.glutil.GLUtil;

/**
 * Base for the area tests and random point picking used by forces and effects.
 */
public abstract class STShape {

	public abstract boolean IsInside(STVector2 point);

	/**
	 * The second argument scales the shape per axis before testing.
	 */
	public abstract boolean IsInside(STVector2 point, STVector3 scale);

	/**
	 * True when a circle of radius pointRadius around the point fits fully inside.
	 */
	public abstract boolean IsInside(STVector2 point, float pointRadius);

	public abstract STVector2 getPoint(GLUtil.Align align);

	public abstract STVector2 getRandomPointArea();

	public abstract STVector2 getRandomPointEdge();

}
