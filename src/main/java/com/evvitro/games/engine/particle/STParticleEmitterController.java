/*
 * Drives an emitter over time. Each update adds fractional particles from rate and frame time and
 * emits the whole part at this controller's position. Once the duration has passed and the emitter
 * has no live particles, it stops. Drawing is passed to the emitter, and with autoRelease on the
 * controller marks itself released so the manager drops it.
 */
package com.evvitro.games.engine.particle;

import com.evvitro.games.engine.core.ISTUpdatable;
import com.evvitro.games.engine.core.STEntity;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.graphics.ISTDrawable;

public class STParticleEmitterController extends STEntity implements ISTUpdatable, ISTDrawable {
    public STParticleEmitter emitter;
    public float startIteration = 0;
    public float stopIteration = 0;
    public float currentIteration = 0;
    public float rate = 0;
    public boolean paused = false;
    /**
     * Carries the fractional remainder between frames; for example, rate 30 at 0.05 s per frame
     * adds 1.5, emits 1 and keeps 0.5.
     */
    public float numberOfParticleNeed = 0;
    public boolean autoRelease = false;
    public boolean released = false;
    public String name;

    public STParticleEmitterController(String name, STParticleEmitter emitter, float rate, float duration) {
        this.name = name;
        this.emitter = emitter;
        this.rate = rate;
        this.stopIteration = duration;
    }

    @Override
    public void draw(STMatrix4 baseMatrix, STVector4 colorTint) {
        emitter.draw(baseMatrix, colorTint);
    }

    @Override
    public void update(float frame) {
        if (paused)
            return;
        // A negative stopIteration means the effect runs forever and never stops here.
        if ((stopIteration >= 0) && (currentIteration > stopIteration) && (emitter.numberOfParticle == 0)) {
            stop();
            if (autoRelease) {
                released = true;
            }
            return;
        }
        if ((stopIteration < 0) || (currentIteration <= stopIteration)) {
            // A duration of zero asks for rate particles on every update, instead of a rate per
            // unit of time.
            if (stopIteration == 0) {
                numberOfParticleNeed = rate;
            } else
                numberOfParticleNeed += rate * frame;
        }

        if (numberOfParticleNeed >= 1) {
            generate(numberOfParticleNeed);
            int whole = (int) (numberOfParticleNeed);
            numberOfParticleNeed -= whole;
        }

        currentIteration += frame;
    }

    // GENERATE NEW PARTICLE TO SYSTEM
    public void generate(float numberToGenerate) {
        // The emitter spawns at the controller's position, which is copied in before each burst.
        emitter.position.set(position);
        emitter.generate((int) numberToGenerate);
    }

    public void play() {
        paused = false;
    }

    public void stop() {
        // Stopping also rewinds, so a later play starts the duration over.
        currentIteration = 0;
        paused = true;
    }

    // SIMPLE RESET
    public void reset() {
        currentIteration = 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
