package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.M;

/**
 * C library constants and functions the ported code calls by their C names.
 */
public class F {
    public static final float MAXFLOAT = Float.MAX_VALUE;

    /**
     * A random int from 0 to Integer.MAX_VALUE. Never negative, so callers can take it modulo a
     * count and use it as an index.
     */
    public static int arc4random() {
        return M.rnd.nextInt() >>> 1;
    }
}
