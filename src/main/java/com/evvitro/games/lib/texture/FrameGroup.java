/*
 * Holds the ordered frames of one group together with the group's playback type and frame rate,
 * all read from the stream. The constructor first reads the frame array, building each frame
 * reflectively from the given frame class over the texture's shared vertex data, and then reads
 * the type byte and the rate. The accessors select a frame by index, by fraction, by elapsed time,
 * at random or by an index stored in a stream. FrameGroupInst keeps per-instance playback state on
 * top of a group.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.ExtendedRunnable;
import com.evvitro.games.lib.interop.F;
import com.evvitro.games.lib.interop.NSArray;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableArray;

import java.lang.reflect.Constructor;

public class FrameGroup {
    /**
     * Frames shared by every FrameGroupInst that plays this group.
     */
    public NSMutableArray<Frame> frames;
    public Texture.FrameGroupType type;
    /**
     * Frames advanced per second, used by frameIndexAtIteration and by the FrameGroupInst timing
     * methods.
     */
    public double framePerSecond;

    public FrameGroup(final NSData data, final IntRef io, final Texture texture, final Class<Frame> frameClass, final float[] vertexData) {
        frames = new NSMutableArray<Frame>(data, io, new ExtendedRunnable<Frame>() {
            @Override
            public Frame callback(IntRef ref) {
                try {
                    // Frame subclasses are built through their (data, ref, texture, vertexData) constructor
                    for (Constructor<?> c : frameClass.getDeclaredConstructors()) {
                        // The first declared constructor with four parameters is used. If none
                        // exists, the frame is stored as null; if it throws, the error is passed on.
                        if (c.getParameterTypes().length == 4) {
                            return (Frame)c.newInstance(data, ref, texture, vertexData);
                        }
                    }
                    return null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Type and rate follow the whole frame list in the stream, so they can only be read after
        // every frame has consumed its bytes.
        type = Texture.FrameGroupType.getFromData(data, io);
        framePerSecond = data.getDouble(io);
    }

    /**
     * Sets the flag on each frame's image; frames that share one image share the flag. Returns
     * this for chaining.
     */
    public FrameGroup setIsStaticTextureImage(boolean isStatic) {
        for (Frame frame : frames) {
            frame.textureImage.isStatic = isStatic;
        }
        return this;
    }
    
    public Frame frameAtIndex(int index) {
        return frames.objectAtIndex(index);
    }
    public Frame frameAtFloatIndex(float index) {
        // index is a fraction of the group and must be below 1; e.g. 0.6 with 5 frames gives frame
        // 3, while 1.0 would ask for index 5.
        return frames.objectAtIndex((int)M.truncf(index*frames.count()));
    }
    public int frameIndexAtIteration(float iteration) {
        // iteration is in seconds and wraps over the frame count; e.g. 2.5 at 12 fps with 8 frames
        // gives 30 % 8 = 6.
        return (int)M.truncf(iteration*framePerSecond) % frames.count();
    }
    public int frameCount() {
        return frames.count();
    }
    public int indexOfFrame(Frame frame) {
        return frames.indexOfObject(frame);
    }
    public int randomFrameIndex() {
        // An empty group makes the integer modulo throw ArithmeticException; randomFrame below
        // does the same.
        return F.arc4random()%frames.count();
    }
    public Frame randomFrame() {
        return frames.objectAtIndex(F.arc4random()%frames.count());
    }
    public Frame frameFromData(NSData data, IntRef io) {
        // A stored -1 means no frame and yields null.
        int index = data.getInt(io);
        return (index != -1) ? frames.objectAtIndex(index) : null;
    }

    public NSArray<Frame> allFrames() {
        return new NSArray<Frame>(frames);
    }

    public void drawFrameAtIndex(int index) {
        frames.objectAtIndex(index).draw();
    }

    /**
     * A negative second index draws only the first frame.
     */
    public void drawFramesAtIndex(int index1, int index2) {
        frames.objectAtIndex(index1).draw();
        if (index2 >= 0) {
            frames.objectAtIndex(index2).draw();
        }
    }
}
