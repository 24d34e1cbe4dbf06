/*
 * A fixed-size pool of particles that respawn at the emitter position and move under gravity and
 * an optional space warp. They are scaled and faded over their life and drawn with one texture and
 * a chosen blend mode. One of the init methods must fill the pool before generate, update or draw
 * run, since those read every slot. generate revives dead slots, update advances and counts live
 * ones, and draw relies on that count and on the first slot's texture.
 */
package com.evvitro.games.engine.particle;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STEntity;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.force.ISTSpaceWarp;
import com.evvitro.games.engine.graphics.ISTDrawable;

public class STParticleEmitter extends STEntity implements ISTDrawable {

    public static final int RT_BLEND = 0;
    public static final int RT_ADD = 1;
    public static final int RT_SUB = 2;

    /**
     * Shared scratch tint, set for each particle just before it is drawn.
     */
    static STVector4 particleTint = STVector4.newOne();

    public int renderType = RT_BLEND;

    /**
     * Live particles as counted by the latest generate or update; draw skips everything when this
     * is 0.
     */
    public int numberOfParticle = 0;
    public int maxNumberOfParticle = 0;

    /**
     * growFor and fadeFor are ages during which scale and alpha ramp up from 0; goneFrom and
     * fadeFrom are remaining lives below which they ramp down to 0.
     */
    public float growFor = 0;
    public float goneFrom = 0;

    public float fadeFor = 0;
    public float fadeFrom = 0;

    public float grow = 0;

    protected STParticle[] particles = null;

    ISTSpaceWarp spaceWarp = null;
    public String name;
    public ASTParticleHive particleHive;

    public float particleLife = 1;

    // FLOAT VARIANTS
    public float particleLifeVariation = 0;
    public float particleLifeOffsetVariation = 0;
    public float particleScale = 1;
    public float particleScaleVariation = 0;
    public float particleSpeed = 0;
    public float particleSpeedVariation = 0;
    public float particleRotation = 0;
    public float particleRotationVariation = 0;
    public float particleSpinning = 0;
    public float particleSpinningVariation = 0;

    /**
     * Width of the square, centred on the spawn point, within which x and y are jittered.
     */
    public float particleSpawnSpread = 0;

    /**
     * The warp force on a particle is scaled by 1 plus this value times the particle's random
     * value.
     */
    public float particleForceMultiplierVariant = 0;

    public STVector3 gravity = new STVector3(0, 0, 0);

    public STVector4 globalTint;

    public STParticleEmitter(String name, int maxParticle) {
        this.name = name;
        globalTint = STVector4.newOne();
        maxNumberOfParticle = maxParticle;
        particles = new STParticle[maxParticle];
    }

    /**
     * After ResetParticle, life is set back to 0 so every slot ends up dead and ready for
     * generate.
     */
    public void clear() {
        for (int i = 0; i < particles.length; i++) {
            ResetParticle(particles[i]);
            particles[i].life = 0;
            particles[i].age = 0;
        }
    }

    /**
     * Every slot is cloned from one prototype; the reset gives each a spawn state, and life 0 then
     * marks it free.
     */
    public void init(STParticle particle) {
        for (int i = 0; i < particles.length; i++) {
            particles[i] = particle.create();
            ResetParticle(particles[i]);
            particles[i].life = 0;
            particles[i].age = 0;
        }
    }

    public void init(STParticleSource particleSource) {
        for (int i = 0; i < particles.length; i++) {
            particles[i] = particleSource.create();
            ResetParticle(particles[i]);
            particles[i].life = 0;
            particles[i].age = 0;
        }
    }

    public void init(STParticle[] prototypes) {
        for (int i = 0; i < particles.length; i++) {
            // Each slot gets a random prototype; with 3 prototypes and a next random int of 7, the
            // slot clones prototypes[1].
            particles[i] = prototypes[G.getNextRandomInt() % prototypes.length].create();
            ResetParticle(particles[i]);
            particles[i].life = 0;
            particles[i].age = 0;
        }
    }

    /**
     * Revives up to numParticles dead slots in array order and recounts live ones. Example: asked
     * for 2 with slots [dead, live, dead, dead], it revives slots 0 and 2, giving numberOfParticle
     * 3.
     */
    public void generate(int numParticles) {
        numberOfParticle = 0;
        for (STParticle particle : particles) {
            if (numParticles >= 1) {
                if (particle.life <= 0) {
                    ResetParticle(particle);
                    numParticles--;
                }
            }
            if (particle.life > 0)
                numberOfParticle++;
        }
    }

    // UPDATE
    @Override
    public void update(float frame) {
        // The live count is rebuilt from zero each frame, so it drops as particles die.
        super.update(frame);
        numberOfParticle = 0;
        for (STParticle particle : particles) {
            if (particle.life > 0) {
                computeScaleAndRotation(particle);
                if (spaceWarp != null) {
                    // The warp force is scaled by the frame time and by the particle's own
                    // multiplier before it is added to direction.
                    particle.AddForce(spaceWarp.GetForce(particle.position, particle.direction)
                            .scl(frame * (1 + G.randomFloatValues[particle.id] * particleForceMultiplierVariant)));
                }

                // A new vector is scaled, so gravity itself is left unchanged.
                particle.AddForce(new STVector3(gravity).scl(frame));
                beforeParticleUpdate();
                particle.update(frame);

                numberOfParticle++;
            }
        }
    }

    private void computeScaleAndRotation(STParticle particle) {
        // Shrinking takes precedence over growing, so a particle with less than goneFrom life left
        // shrinks even while younger than growFor. Example: life 0.25, goneFrom 0.5 and base size
        // 2 give scale 1.
        if (particle.life < goneFrom) {
            float partScale = particle.life / goneFrom
                    * (particleScale + G.randomFloatValues[particle.id] * particleScaleVariation
                    + grow * particle.age);
            particle.scale.set(partScale);
        } else if (particle.age < growFor) {
            float partScale = particle.age / growFor
                    * (particleScale + G.randomFloatValues[particle.id] * particleScaleVariation
                    + grow * particle.age);
            particle.scale.set(partScale);
        } else {
            // Base size plus random variation plus growth that rises linearly with age.
            float partScale = particleScale + G.randomFloatValues[particle.id] * particleScaleVariation
                    + grow * particle.age;
            particle.scale.set(partScale);
        }

        // Spin is added once per call rather than scaled by frame time, and ResetParticle also
        // calls this method, so a fresh particle starts one step past its set rotation.
        particle.rotation = particle.rotation + particleSpinning
                + G.randomFloatValues[particle.id] * particleSpinningVariation;
    }

    // RESET
    public void ResetParticle(STParticle particle) {
        particle.Reset();

        // Speed is particleSpeed plus a random share of particleSpeedVariation.
        float speed = (particleSpeed + particleSpeedVariation * G.getNextRandomFloat());

        particle.direction.set(new STVector3(G.getNextRandomDirection()));
        particle.direction.scl(speed);

        // The spawn point is the emitter's position, plus an optional hive point, plus jitter.
        particle.position.set(position);
        if (particleHive != null) {
            particle.position.add(particleHive.getRandomPoint());
        }
        particle.position.add((-0.5f + G.getNextRandomFloat()) * particleSpawnSpread,
                (-0.5f + G.getNextRandomFloat()) * particleSpawnSpread, 0);
        // life counts down, so this is also the particle's total lifetime; Reset has already set
        // age to 0.
        particle.life = particleLife + particleLifeVariation * G.getNextRandomFloat();
        particle.rotation = particleRotation + particleRotationVariation * G.getNextRandomFloat();
        computeScaleAndRotation(particle);
    }

    @Override
    public void draw(STMatrix4 baseMatrix, STVector4 colorTint) {
        if (numberOfParticle > 0) {
            // RT_BLEND blends with premultiplied alpha and RT_ADD adds colours; any other value
            // keeps the current blend function.
            if (renderType == RT_BLEND) {
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            } else if (renderType == RT_ADD) {
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            }
            // The whole pool is drawn with the first slot's texture, which is bound only when it
            // differs from the texture G records as current.
            if (G.currentTexture != particles[0].textureRef.value) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, particles[0].textureRef.value);
                G.currentTexture = particles[0].textureRef.value;
            }
            if (baseMatrix != null)
                tmpMatrix.set(baseMatrix);
            else
                tmpMatrix.set(STMatrix4.identity);

            for (STParticle particle : particles) {
                // Dead particles and particles scaled to zero or below are skipped.
                if ((particle.scale.x <= 0) || !(particle.life > 0))
                    continue;
                float currentFading = 1;
                // Example: fadeFrom 0.5 with life 0.1 multiplies alpha by 0.2; a young particle at
                // age 0.1 with fadeFor 0.4 gets 0.25.
                if (particle.life < fadeFrom) {
                    currentFading = particle.life / fadeFrom;
                } else if (particle.age < fadeFor) {
                    currentFading = particle.age / fadeFor;
                }
                particleTint.set(globalTint);
                particleTint.w *= currentFading;
                particle.draw(tmpMatrix, particleTint);
            }
        }
        // The default blend function is restored afterwards, even when nothing was drawn, so later
        // drawing is unaffected.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void AttachSpaceWarp(ISTSpaceWarp warp) {
        // Passing null detaches the warp; update applies the warp only while one is set.
        spaceWarp = warp;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * additional function that can be performed before particle in it update
     * loop
     */
    protected void beforeParticleUpdate() {
    }
}
