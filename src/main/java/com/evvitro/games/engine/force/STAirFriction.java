/*
 * Space warp that returns a drag force pointing against the given direction, scaled by a fixed
 * friction factor.
 */
package com.evvitro.games.engine.force;

import com.evvitro.games.engine.core.STVector3;

public class STAirFriction implements ISTSpaceWarp {

	private float strength;

	public STAirFriction(float friction) {
		// Negated once here so GetForce opposes the direction; friction 0.5 turns (2,0,0) into
		// (-1,0,0).
		strength = -1.0f * friction;
	}


	public STVector3 GetForce(STVector3 position, STVector3 direction) {
		STVector3 force = new STVector3(direction);
		force.scl(strength);
		return force;
	}

}
