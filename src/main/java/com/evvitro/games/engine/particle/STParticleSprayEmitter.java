package com.evvitro.games.engine.particle;

/**
 * Spray emission
 */
public class STParticleSprayEmitter extends STParticleEmitter {

    public STParticleSprayEmitter(String name, STParticle particle, int maxParticle, float spreadRadio) {
        // The pool size comes from maxParticle. The slots still need one of the init overloads.
        super(name, maxParticle);
    }

    @Override
    public void ResetParticle(STParticle particle) {
        super.ResetParticle(particle);
    }
}
