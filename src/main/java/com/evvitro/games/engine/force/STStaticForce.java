/*
 * Space warp that returns one fixed force vector, whatever the position or direction.
 */
package com.evvitro.games.engine.force;

import com.evvitro.games.engine.core.STVector3;

public class STStaticForce implements ISTSpaceWarp {

	private STVector3 force;

	public STStaticForce(STVector3 staticForce) {
		force = staticForce;
	}


	public STVector3 GetForce(STVector3 position, STVector3 direction) {
		// Returns the stored instance itself, so a caller that changes it changes the force for
		// every later call.
		return force;
	}

}
