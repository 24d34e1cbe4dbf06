/*
 * Checks that stepping a frame group instance's current index wraps around the group's frame count
 * in both directions, using a group read from hand-written data and then padded with empty slots.
 */
package com.evvitro.games.lib.texture;

import static org.junit.Assert.assertEquals;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSMutableData;

import org.junit.Test;

/**
 * Stepping a manual frame group's position.
 */
public class FrameGroupInstTest {

    @Test
    public void stepsWrapBothWays() {
        // No frames in the data (count 0, type manual, 10 fps); five empty slots added after.
        NSMutableData data = new NSMutableData();
        data.appendBytes(0);
        data.appendBytes(false);
        data.appendBytes(10.0);
        FrameGroup group = new FrameGroup(data, new IntRef(), null, Frame.class, null);
        // The wraps asserted below follow from this count of five slots.
        for (int i = 0; i < 5; i++) {
            group.frames.addObject(null);
        }
        FrameGroupInst inst = new FrameGroupInst(group);
        inst.setCurrentFrameIndex(3);
        inst.incCurrentFrameIndex(-1);
        assertEquals(2, inst.currentFrameIndex);
        // 2 - 3 = -1 wraps to 4, one below the count of five.
        inst.incCurrentFrameIndex(-3);
        assertEquals(4, inst.currentFrameIndex);
        // 4 + 2 = 6 wraps to 1.
        inst.incCurrentFrameIndex(2);
        assertEquals(1, inst.currentFrameIndex);
    }
}
