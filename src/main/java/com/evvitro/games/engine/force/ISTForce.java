/*
 * Declares one method through which a force is handed an STShape.
 */
package com.evvitro.games.engine.force;

import com.evvitro.games.engine.geometry.STShape;

public interface ISTForce {
	public abstract void SetShape(STShape shape);
}
