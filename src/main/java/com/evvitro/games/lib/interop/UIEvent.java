/*
 * Carries a set of touches, but touchesForView ignores it and builds a new set from the given
 * view's own touches.
 */
package com.evvitro.games.lib.interop;

public class UIEvent {

    NSSet<UITouch> touches;

    public UIEvent(NSSet<UITouch> touches) {
        this.touches = touches;
    }

    public NSSet<UITouch> touchesForView(GLKView glkView) {
        return new NSSet<UITouch>(glkView.touches);
    }
}
