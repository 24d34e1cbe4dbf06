/*
 * Supplies random spawn offsets that the emitter adds to each particle's start position.
 */
package com.evvitro.games.engine.particle;

import com.evvitro.games.engine.core.STVector2;

public abstract class ASTParticleHive {
    public abstract STVector2 getRandomPoint();
}
