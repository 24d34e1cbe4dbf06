/*
 * Touch built on STUITouch. locationInView ignores the view and returns a new point copied from
 * the touch's current screen coordinates.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.ui.STUITouch;

public class UITouch extends STUITouch {

    public UITouch(int id, float x, float y) {
        super(id, x, y);
    }

    public CGPoint locationInView(GLKView glkView) {
        return new CGPoint(_currentScreenCoord.x, _currentScreenCoord.y);
    }

}
