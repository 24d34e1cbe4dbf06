/*
 * A single particle that moves in the plane along its direction vector, ages and loses life on
 * each update. It draws a shared mesh after applying translation, rotation about Z and scale to a
 * copy of the base matrix. It also serves as a prototype: create makes a fresh particle that
 * shares its mesh reference and texture reference. createFromFramegroup builds one prototype for
 * each frame of a frame group.
 */
package com.evvitro.games.engine.particle;

import com.badlogic.gdx.math.Vector3;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.ISTUpdatable;
import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.graphics.ISTDrawable;
import com.evvitro.games.engine.graphics.STMesh;
import com.evvitro.games.lib.interop.ObjectRef;
import com.evvitro.games.lib.texture.FrameGroup;

public class STParticle implements ISTDrawable, ISTUpdatable, ISTParticleSource {
    public STVector3 position;
    public STVector3 direction;
    public STVector3 scale;
    public STVector4 tint;
    public float rotation = 0;
    public float age = 0;
    public float life = 0;
    public int id = 0;
    public ObjectRef<STMesh> meshRef;
    public IntRef textureRef;
    public STVector3 subPosition;

    /**
     * Scratch matrix reused on every draw, so drawing allocates nothing.
     */
    STMatrix4 tmpMatrix = new STMatrix4();

    public STParticle(STMesh mesh) {
        init();
        this.meshRef = new ObjectRef<STMesh>(mesh);
    }

    public STParticle(ObjectRef<STMesh> meshRef) {
        init();
        this.meshRef = meshRef;
    }

    public void init() {
        textureRef = new IntRef();
        // id indexes G.randomFloatValues in the emitter, which gives each particle a fixed
        // variation in scale, spin and force.
        id = M.rnd.nextInt(G.NUMBER_OF_RANDOM_NUMBER);
        position = new STVector3(0, 0, 0);
        direction = new STVector3(1, 0, 0);
        scale = new STVector3(1, 1, 1);
        tint = new STVector4(1, 1, 1, 1);
        subPosition = new STVector3(0, 0, 0);
    }

    public void AddForce(Vector3 force) {
        // Forces add straight into direction, which also serves as the velocity that update
        // applies.
        direction.add(force);
    }

    public void Reset() {
        age = 0;
    }

    @Override
    public STParticle create() {
        // The clone shares the prototype's meshRef and textureRef objects, so a later change to
        // the prototype's texture id also shows in its clones; its vectors are new.
        STParticle particle = new STParticle(meshRef);
        particle.textureRef = textureRef;
        return particle;
    }

    @Override
    public void update(float time) {
        // Only x and y advance, so z stays where ResetParticle put it. Example: direction (2, 0)
        // and time 0.5 move x by 1 and drop life by 0.5.
        life -= time;
        age += time;
        position.x += time * direction.x;
        position.y += time * direction.y;
    }

    @Override
    public String toString() {
        return "" + id;
    }

    @Override
    public void draw(STMatrix4 baseMatrix, STVector4 colorTint) {
        // subPosition is an extra offset that is added to position only when drawing.
        tmpMatrix.set(baseMatrix);
        tmpMatrix.translate(position.x + subPosition.x, position.y + subPosition.y, position.z + subPosition.z);
        tmpMatrix.rotateZ(rotation);
        tmpMatrix.scale(scale);
        meshRef.value.draw(tmpMatrix, colorTint);
    }

    public STMesh GetMesh() {
        return meshRef.value;
    }

    public static STParticle[] createFromFramegroup(FrameGroup fg) {
        STParticle[] result = new STParticle[fg.frameCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new STParticle(new STMesh(G.texture.vertexArray, fg.frameAtIndex(i)));
            // Each frame's texture image is loaded here, and its id is stored for the emitter to
            // bind.
            result[i].textureRef.value = fg.frameAtIndex(i).textureImage.load();
        }
        return result;
    }

}
