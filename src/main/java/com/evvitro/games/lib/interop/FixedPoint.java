package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

/**
 * Integer point; also used as an integer size (x the width, y the height).
 */
public class FixedPoint {
    public int x;
    public int y;

    public FixedPoint() {
    }

    public FixedPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads x, then y, as ints.
     */
    public static FixedPoint fromData(NSData data, IntRef offset) {
        int x = data.getInt(offset);
        int y = data.getInt(offset);
        return new FixedPoint(x, y);
    }

    public static FixedPoint FixedPointMake(NSData data, IntRef offset) {
        return fromData(data, offset);
    }

    public FixedPoint copy() {
        return new FixedPoint(x, y);
    }
}
