/*
 * Keeps global lists of particle controllers and emitters and drives them each frame. update runs
 * every registered controller, drops those that marked themselves released, then updates every
 * registered emitter. Emitters are drawn in preDraw or postDraw, depending on the phase given at
 * registration, always with the identity matrix and the STVector4.one tint. All temporary effects
 * can be removed in one call.
 */
package com.evvitro.games.engine.particle;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector4;

import java.util.ArrayList;
import java.util.List;

public class STParticleManager {
    public static List<STParticleEmitterController> temporaryParticleEffects = new ArrayList<STParticleEmitterController>();

    public static List<STParticleEmitterController> registeredEffects = new ArrayList<STParticleEmitterController>();

    public static List<STParticleEmitter> registeredEmitters = new ArrayList<STParticleEmitter>();

    /*
     * EMITTERS DRAWN EITHER BEFORE OR AFTER THE MAIN DRAW PASS
     */

    static List<STParticleEmitter> registeredEmittersPreDraw = new ArrayList<STParticleEmitter>();
    static List<STParticleEmitter> registeredEmittersPostDraw = new ArrayList<STParticleEmitter>();

    /**
     * With a null phase the emitter is registered for updates only and is never drawn here.
     */
    public static enum EmitterDrawPhase {
        PreDraw, PostDraw
    }

    /**
     * Staging list that lets released controllers be removed after the loop, since removing from
     * an ArrayList while iterating it with for-each throws ConcurrentModificationException.
     */
    public static List<STParticleEmitterController> releasedEffects = new ArrayList<STParticleEmitterController>();

    public static void registerParticleEffect(STParticleEmitterController particleController, boolean isTemporary) {
        // Temporary effects are in both lists. clearTemporaryEffects() removes them from both.
        // A controller released earlier is live again once registered.
        particleController.released = false;
        registeredEffects.add(particleController);
        if (isTemporary) {
            temporaryParticleEffects.add(particleController);
        }
    }

    public static void clearTemporaryEffects() {
        // Removal happens in registeredEffects rather than in the list being iterated, and that
        // list is cleared afterwards.
        for (STParticleEmitterController effect : temporaryParticleEffects) {
            unregisterParticleEffect(effect);
        }
        temporaryParticleEffects.clear();
    }

    public static void unregisterParticleEffect(STParticleEmitterController particleController) {
        registeredEffects.remove(particleController);
    }

    public static void unregisterAllParticleEffect() {
        registeredEffects.clear();
    }

    public static void registerParticleEmitter(STParticleEmitter emitter, EmitterDrawPhase drawPhase) {
        registeredEmitters.add(emitter);
        if (drawPhase == EmitterDrawPhase.PreDraw) {
            registeredEmittersPreDraw.add(emitter);
        }
        if (drawPhase == EmitterDrawPhase.PostDraw) {
            registeredEmittersPostDraw.add(emitter);
        }
    }

    public static void unregisterParticleEmitter(STParticleEmitter emitter) {
        registeredEmitters.remove(emitter);
    }

    public static void update(float frame) {

        for (STParticleEmitterController controller : registeredEffects) {
            controller.update(frame);
            if (controller.released) {
                releasedEffects.add(controller);
            }
        }

        for (STParticleEmitterController controller : releasedEffects) {
            unregisterParticleEffect(controller);
        }
        releasedEffects.clear();

        // Emitters run after controllers, so particles a controller generated this frame also move
        // this frame when its emitter is registered too.
        for (STParticleEmitter emitter : registeredEmitters) {
            emitter.update(frame);
        }
    }

    public static void preDraw() {
        for (STParticleEmitter emitter : registeredEmittersPreDraw) {
            emitter.draw(STMatrix4.identity, STVector4.one);
        }
    }

    public static void postDraw() {
        for (STParticleEmitter emitter : registeredEmittersPostDraw) {
            emitter.draw(STMatrix4.identity, STVector4.one);
        }
    }

}
