package com.evvitro.games.engine.particle;

/**
 * Spray emission
 */
public class STParticleSprayEmitter extends STParticleEmitter {

    public STParticleSprayEmitter(String name, STParticle particle, int maxParticle, float spreadRadio) {
        // The pool size comes from maxParticle; every slot is filled from particle.
        super(name, maxParticle);
        init(particle);
    }

    @Override
    public void ResetParticle(STParticle particle) {
        super.ResetParticle(particle);
    }
}
