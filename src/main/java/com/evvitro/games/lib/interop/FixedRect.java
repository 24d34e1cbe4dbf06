package com.evvitro.games.lib.interop;

/**
 * Integer rectangle: an origin and a size (size.x the width, size.y the height).
 */
public class FixedRect {
    public FixedPoint origin;
    public FixedPoint size;

    public FixedRect(int x, int y, int width, int height) {
        origin = new FixedPoint(x, y);
        size = new FixedPoint(width, height);
    }
}
