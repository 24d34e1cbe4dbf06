/*
 * Plain holder for one on-screen control's layout: the two game states it belongs to, its texture
 * alignment, rectangle, draw position and three frame indices. copy() rebuilds an instance by
 * sending the current values back through the constructor.
 */
package com.elranor.games.starcle.game;

import com.elranor.games.starcle.core.Profile;
import com.evvitro.games.engine.core.BooleanRef;
import com.evvitro.games.engine.core.FloatRef;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.texture.Texture;

public class ControlData {
    Profile.GameState state1;
    Profile.GameState state2;

    Texture.HorzAlignment horzAlignment;
    Texture.VertAlignment vertAlignment;
    CGRect rect;
    CGPoint drawPosition;
    int frameIndex1;
    int frameIndex2;
    int frameIndex3;

    /**
     * Neither the constructor nor copy() sets alpha or iconFrameOffset, so both stay null on every
     * new instance, copies included.
     */
    FloatRef alpha;
    BooleanRef iconFrameOffset;

    public ControlData(Profile.GameState state1, Profile.GameState state2,
                Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment,
                CGRect rect, CGPoint drawPosition,
                int frameIndex1, int frameIndex2, int frameIndex3) {
        this.state1 = state1;
        this.state2 = state2;
        this.horzAlignment = horzAlignment;
        this.vertAlignment = vertAlignment;
        // rect and drawPosition go through their copy() methods, while the other arguments are
        // stored as given.
        this.rect = rect.copy();
        this.drawPosition = drawPosition.copy();
        this.frameIndex1 = frameIndex1;
        this.frameIndex2 = frameIndex2;
        this.frameIndex3 = frameIndex3;
    }
    public ControlData copy() {
        return new ControlData(state1, state2,
                horzAlignment, vertAlignment,
                rect, drawPosition,
                frameIndex1, frameIndex2, frameIndex3);
    }

}
