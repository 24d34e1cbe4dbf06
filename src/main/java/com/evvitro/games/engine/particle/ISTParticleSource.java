/*
 * Produces new particles, which the emitters use to fill their pools.
 */
package com.evvitro.games.engine.particle;

public interface ISTParticleSource {
    public STParticle create();
}
