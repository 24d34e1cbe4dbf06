/*
 * Picks a prototype at random, weighted by how many times it was added, and returns a clone of it;
 * create needs at least one particle added, since nextInt rejects a size of 0.
 */
package com.evvitro.games.engine.particle;

import com.evvitro.games.engine.core.M;

import java.util.ArrayList;
import java.util.List;

public class STParticleSource implements ISTParticleSource {
    List<STParticle> particles = new ArrayList<STParticle>();

    public void addParticle(STParticle particle, int count) {
        for (int c = 0; c < count; c++)
            particles.add(particle);
    }

    @Override
    public STParticle create() {
        return particles.get(M.rnd.nextInt(particles.size())).create();
    }
}
