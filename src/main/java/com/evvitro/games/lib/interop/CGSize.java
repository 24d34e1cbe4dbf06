package com.evvitro.games.lib.interop;

/**
 * Core Graphics size: a mutable width and height.
 */
public class CGSize {
    public float width;
    public float height;

    public CGSize() {
    }

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public CGSize copy() {
        return new CGSize(width, height);
    }
}
