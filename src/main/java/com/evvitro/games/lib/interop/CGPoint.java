package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

/**
 * Core Graphics point: a mutable pair of floats.
 */
public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
    }

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint CGPointMake(float x, float y) {
        return new CGPoint(x, y);
    }

    /**
     * A new (0, 0) each call, so callers may change it.
     */
    public static CGPoint CGPointZero() {
        return new CGPoint(0.0f, 0.0f);
    }

    /**
     * Reads x, then y, as floats.
     */
    public static CGPoint fromData(NSData data, IntRef offset) {
        float x = data.getFloat(offset);
        float y = data.getFloat(offset);
        return new CGPoint(x, y);
    }

    public CGPoint set(CGPoint p) {
        x = p.x;
        y = p.y;
        return this;
    }

    public CGPoint copy() {
        return new CGPoint(x, y);
    }
}
