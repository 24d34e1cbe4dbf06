/*
 * Settings for one gear: frame index, offset, scale and rotation speed. copy() rebuilds it through
 * the constructor, which takes the offset through CGPoint.copy().
 */
package com.elranor.games.starcle.game;

import com.evvitro.games.lib.interop.CGPoint;

public class GearDataItem {
    int frameIndex;
    CGPoint offset;
    float scale;
    float rotationSpeed;

    public GearDataItem(int frameIndex, CGPoint offset, float scale, float rotationSpeed) {
        this.frameIndex = frameIndex;
        this.offset = offset.copy();
        this.scale = scale;
        this.rotationSpeed = rotationSpeed;
    }

    public GearDataItem copy() {
        return new GearDataItem(frameIndex, offset, scale, rotationSpeed);
    }
}
