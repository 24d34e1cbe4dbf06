/*
 * Produces a force against the given direction in proportion to a fixed friction factor, with the
 * same GetForce signature as ISTSpaceWarp but without implementing it.
 */
package com.evvitro.games.engine.force;

import com.evvitro.games.engine.core.STVector3;

public class STFriction {
	private float strength;
	
	public STFriction(float friction) {
		// Stored negated so friction 2 maps direction (1,0,0) to (-2,0,0).
		strength = -1.0f*friction;
	}
	
	public STVector3 GetForce(STVector3 position,STVector3 direction)
	{
			STVector3 force = new STVector3(direction);
			force.scl(strength);
			return force;
	}

}
