/*
 * UITouch with a public state field that starts at UIGestureRecognizerStateEnded, the only state
 * constant defined here.
 */
package com.evvitro.games.lib.interop;

public class UITapGestureRecognizer extends UITouch {

    public static final int UIGestureRecognizerStateEnded = 0;

    public int state = UIGestureRecognizerStateEnded;

    public UITapGestureRecognizer(int id, float x, float y) {
        super(id, x, y);
    }

}
