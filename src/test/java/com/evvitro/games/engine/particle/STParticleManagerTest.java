/*
 * Tests particle updates through the static STParticleManager lists and a single emitter. An
 * auto-releasing controller that finishes is removed from registeredEffects and the released list
 * is emptied. The same controller can then be played and registered again. A space warp attached
 * to an emitter is called with the particle's position rather than the emitter's.
 */
package com.evvitro.games.engine.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.engine.graphics.STMesh;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Particle updates: controllers the manager releases, and forces a space warp gives.
 */
public class STParticleManagerTest {

    @Test
    public void releasedControllerCanBeRegisteredAgain() {
        STParticleEmitterController controller = new STParticleEmitterController("burst", new STParticleEmitter("e", 0), 1, 0);
        controller.autoRelease = true;
        STParticleManager.registerParticleEffect(controller, false);
        STParticleManager.update(0.1f); // the burst
        STParticleManager.update(0.1f); // done: released and unregistered
        assertFalse(STParticleManager.registeredEffects.contains(controller));
        assertTrue(STParticleManager.releasedEffects.isEmpty());

        controller.play();
        STParticleManager.registerParticleEffect(controller, false);
        STParticleManager.update(0.1f);
        assertTrue(STParticleManager.registeredEffects.contains(controller));
        // The manager's lists are static, so this clears them for any test that runs later.
        STParticleManager.unregisterAllParticleEffect();
    }

    @Test
    public void spaceWarpActsAtTheParticlesPosition() {
        G.init();
        STParticleEmitter emitter = new STParticleEmitter("e", 1);
        emitter.init(new STParticle((STMesh) null));
        emitter.generate(1); // spawns at the emitter, the origin
        // Moving the emitter to x 50 while the particle stays at x 0 makes the check on seenAt's x
        // show which of the two positions the warp received.
        emitter.position.set(50, 0, 0); // the emitter moves on, as its controller moves it
        final List<STVector3> seenAt = new ArrayList<STVector3>();
        emitter.AttachSpaceWarp((at, velocity) -> {
            seenAt.add(new STVector3(at));
            return new STVector3(0, 0, 0);
        });
        emitter.update(0.1f);
        assertEquals(1, seenAt.size());
        assertEquals(0f, seenAt.get(0).x, 0f);
    }
}
