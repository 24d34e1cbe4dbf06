/*
 * Contract for anything that yields a force vector for a position and a direction of travel.
 */
package com.evvitro.games.engine.force;

import com.evvitro.games.engine.core.STVector3;

public interface ISTSpaceWarp {
	public abstract STVector3 GetForce(STVector3 position,STVector3 direction);
}
