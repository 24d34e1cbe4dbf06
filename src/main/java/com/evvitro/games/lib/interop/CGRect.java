package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

/**
 * Core Graphics rectangle: an origin and a size, with the CGRect functions the game calls.
 * As in Core Graphics, a negative width or height extends the rect to the left or upwards.
 */
public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect() {
        origin = new CGPoint();
        size = new CGSize();
    }

    public CGRect(float x, float y, float width, float height) {
        origin = new CGPoint(x, y);
        size = new CGSize(width, height);
    }

    /**
     * New origin and size, so the copy shares nothing with this rect.
     */
    public CGRect copy() {
        return new CGRect(origin.x, origin.y, size.width, size.height);
    }

    public float getMinX() {
        return Math.min(origin.x, origin.x + size.width);
    }

    public float getMaxX() {
        return Math.max(origin.x, origin.x + size.width);
    }

    public float getMinY() {
        return Math.min(origin.y, origin.y + size.height);
    }

    public float getMaxY() {
        return Math.max(origin.y, origin.y + size.height);
    }

    public static CGRect CGRectMake(float x, float y, float width, float height) {
        return new CGRect(x, y, width, height);
    }

    /**
     * Reads x, y, width, height as floats, in that order.
     */
    public static CGRect CGRectMake(NSData data, IntRef offset) {
        float x = data.getFloat(offset);
        float y = data.getFloat(offset);
        float width = data.getFloat(offset);
        float height = data.getFloat(offset);
        return new CGRect(x, y, width, height);
    }

    /**
     * The min edges are inside and the max edges outside, so two rects that share an edge never
     * both contain a point on it.
     */
    public static boolean CGRectContainsPoint(CGRect rect, CGPoint point) {
        return point.x >= rect.getMinX() && point.x < rect.getMaxX()
                && point.y >= rect.getMinY() && point.y < rect.getMaxY();
    }

    /**
     * True when inner lies wholly within outer; shared edges count as inside.
     */
    public static boolean CGRectContainsRect(CGRect outer, CGRect inner) {
        return inner.getMinX() >= outer.getMinX() && inner.getMaxX() <= outer.getMaxX()
                && inner.getMinY() >= outer.getMinY() && inner.getMaxY() <= outer.getMaxY();
    }

    /**
     * A new rect moved by (dx, dy).
     */
    public static CGRect CGRectOffset(CGRect rect, float dx, float dy) {
        return new CGRect(rect.origin.x + dx, rect.origin.y + dy, rect.size.width, rect.size.height);
    }

    /**
     * A new rect with origin and size all multiplied by scale, as texture coordinates are when the
     * image they point into is scaled.
     */
    public static CGRect CGRectScale(CGRect rect, float scale) {
        return new CGRect(rect.origin.x * scale, rect.origin.y * scale, rect.size.width * scale, rect.size.height * scale);
    }
}
