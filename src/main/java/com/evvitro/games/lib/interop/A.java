package com.evvitro.games.lib.interop;

/**
 * C-style conversions between booleans and ints.
 */
public class A {
    /**
     * 1 for true, 0 for false, as C converts a comparison to int.
     */
    public static int BtoI(boolean b) {
        return b ? 1 : 0;
    }
}
