/*
 * Keeps per-instance playback state over a shared FrameGroup: the current frame, its index, and a
 * fractional iteration counter measured in frames. setFrameGroup picks the starting frame from the
 * group type. The iterate methods advance iteration by one frame or by elapsed time times the
 * group rate, wrap it, and update the current frame through setCurrentFrameIndex. Several
 * instances can share one group and still play independently.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.F;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.util.STUtil;

public class FrameGroupInst {
    FrameGroup frameGroup;
    Frame currentFrame;
    /**
     * Position in frames, possibly fractional; its integer part selects the current frame.
     */
    double iteration;
    int currentFrameIndex;

    public FrameGroupInst(NSData data, IntRef io, Texture texture) {
        setFrameGroup(texture.frameGroupFromData(data, io));
    }

    public FrameGroupInst(FrameGroup frameGroup) {
        setFrameGroup(frameGroup);
    }

    public void setFrameGroup(FrameGroup frameGroup) {
        // Setting the same group again changes nothing, so playback progress is kept.
        if (frameGroup != this.frameGroup) {
            this.frameGroup = frameGroup;
            int index = 0;
            // Both random types pick a random start index, but only fgtAnimationRandomStart copies
            // it into iteration; fgtRandom shows a random frame with iteration left at 0.
            if ((this.frameGroup.type == Texture.FrameGroupType.fgtRandom) || (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationRandomStart)) {
                index = F.arc4random()%this.frameGroup.frameCount();
            }
            this.iteration = 0;
            if (frameGroup.type == Texture.FrameGroupType.fgtAnimationRandomStart) {
                this.iteration = index;
            }
            this.currentFrameIndex = index;
            this.currentFrame = this.frameGroup.frameAtIndex(index);
        }
    }
    
    public void setCurrentFrameIndex(int frameIndex) {
        // The index is passed through STUtil.ensureRange with bounds 0 and frameCount-1 before the
        // frame is looked up.
        this.currentFrameIndex = STUtil.ensureRange(frameIndex, 0, this.frameGroup.frameCount()-1);
        this.currentFrame = this.frameGroup.frameAtIndex(this.currentFrameIndex);
    }

    /**
     * Unlike the other overload, this always resets, even for the same group. Random types ignore
     * startProgress. Other types treat it as cycles; e.g. 1.25 with 8 frames gives fmod(10, 8) = 2.
     */
    public void setFrameGroup(FrameGroup frameGroup, float startProgress) {
        this.frameGroup = frameGroup;
        this.iteration = 0;
        if ((this.frameGroup.type == Texture.FrameGroupType.fgtRandom) || (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationRandomStart)) {
            this.iteration = STUtil.randomFloat()*frameGroup.frameCount();
        } else {
            this.iteration = M.fmodf(startProgress*frameGroup.frameCount(), frameGroup.frameCount());
        }
        this.setCurrentFrameIndex((int)this.iteration);
    }
    
    public void incCurrentFrameIndex(int inc) {
        // For negative inc the frame count is added, since Java % keeps the dividend's sign, and the
        // sum taken modulo it again; e.g. 5 frames, index 0, inc -1 gives 4 and index 3 gives 2.
        this.setCurrentFrameIndex((((this.currentFrameIndex+inc)%this.frameGroup.frameCount()) + ((inc<0) ? this.frameGroup.frameCount() : 0))%this.frameGroup.frameCount());
    }
    
    public float length() {
        // Duration of one pass in seconds; e.g. 24 frames at 12 fps gives 2.0.
        return (float)(frameGroup.frameCount()/frameGroup.framePerSecond);
    }
    
    public float progress() {
        // Fraction of the pass played so far; e.g. iteration 6 of 8 frames gives 0.75.
        return (float)(iteration/frameGroup.frameCount());
    }
    
    public float timeLeft() {
        // Seconds to the end of the pass; e.g. 8 frames, iteration 6, 4 fps gives 0.5.
        return (float)((frameGroup.frameCount()-iteration)/frameGroup.framePerSecond);
    }
    
    /**
     * Returns false after a plain step. It returns true when it wraps, and also when it does not
     * move at all: fgtManual, fgtRandom, or fgtAnimationOnce already on its last frame. e.g. with
     * 4 looping frames, iteration 3 steps to 4 and wraps to 0, returning true. A once group stops
     * at frameCount-1 and never wraps.
     */
    public boolean iterateByFrame() {
        boolean res = true;
        if ((this.frameGroup.type == Texture.FrameGroupType.fgtAnimation) ||
            (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationRandomStart)||
            ((this.frameGroup.type == Texture.FrameGroupType.fgtAnimationOnce) && (this.iteration < this.frameGroup.frameCount()-1))) {
            this.iteration++;

            if (this.iteration >= this.frameGroup.frameCount()) {
                this.iteration = M.fmodf(this.iteration, this.frameGroup.frameCount());
            } else {
                res = false;
            }
            this.setCurrentFrameIndex((int)this.iteration);
        }
        return res;
    }

    /**
     * Plays only a sub-range: iteration wraps at frameCount-maxIndexDiff and the shown index is
     * minIndex plus its integer part. e.g. 10 frames, minIndex 2, maxIndexDiff 4: iteration 7.5
     * wraps to 1.5 and shows frame 3, while a once group is capped at iteration 5.
     */
    public boolean iterateByDelta(double delta, int minIndex, int maxIndexDiff) {
        boolean res = true;
        if ((this.frameGroup.type == Texture.FrameGroupType.fgtAnimation) ||
            (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationRandomStart) ||
            ((this.frameGroup.type == Texture.FrameGroupType.fgtAnimationOnce) && (this.iteration < this.frameGroup.frameCount()-maxIndexDiff-1))) {
            if (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationOnce) {
                this.iteration = M.MIN(this.iteration + delta*this.frameGroup.framePerSecond, this.frameGroup.frameCount()-maxIndexDiff-1);
            } else {
                this.iteration += delta*this.frameGroup.framePerSecond;
            }

            if (this.iteration >= this.frameGroup.frameCount()-maxIndexDiff) {
                this.iteration = M.fmodf(this.iteration, this.frameGroup.frameCount()-maxIndexDiff);
            } else {
                res = false;
            }
            this.setCurrentFrameIndex(minIndex + ((int)this.iteration));
        }
        return res;
    }

    /**
     * delta is in seconds and is scaled by the group rate; e.g. 12 fps and delta 0.05 add 0.6
     * frames. A once group is capped at the last frame. The call that reaches the last frame
     * returns false, and later calls skip the block and return true.
     */
    public boolean iterateByDelta(double delta) {
        boolean res = true;
        if ((this.frameGroup.type == Texture.FrameGroupType.fgtAnimation) ||
            (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationRandomStart)||
            ((this.frameGroup.type == Texture.FrameGroupType.fgtAnimationOnce) && (this.iteration < this.frameGroup.frameCount()-1))) {
            if (this.frameGroup.type == Texture.FrameGroupType.fgtAnimationOnce) {
                this.iteration = M.MIN(this.iteration + delta*this.frameGroup.framePerSecond, this.frameGroup.frameCount()-1);
            } else {
                this.iteration += delta*this.frameGroup.framePerSecond;
            }

            if (this.iteration >= this.frameGroup.frameCount()) {
                this.iteration = M.fmodf(this.iteration, this.frameGroup.frameCount());
            } else {
                res = false;
            }
            this.setCurrentFrameIndex((int)this.iteration);
        }
        return res;
    }
}
