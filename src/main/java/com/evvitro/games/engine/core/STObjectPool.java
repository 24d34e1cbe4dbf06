/*
 * Hands out preallocated GLKMatrix4 objects from a fixed static array in round-robin order; init
 * must run first, because until then the array holds nulls.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.lib.interop.GLKMatrix4;

public class STObjectPool {

    private static final int matrix4Count = 1000;

    private static GLKMatrix4[] matrices = new GLKMatrix4[matrix4Count];

    public static int nextMatrix4 = 0;
    public static int nextVector2 = 0;
    public static int nextVector3 = 0;
    public static int nextVector4 = 0;

    public static GLKMatrix4 getNewMatrix() {

        GLKMatrix4 m = matrices[nextMatrix4++];

        // The counter wraps on reaching 999, so slots 0 to 998 cycle and a returned matrix is
        // handed out again after 999 more calls.
        if (nextMatrix4 == 999) {
            nextMatrix4 = 0;
        }

        return m;

    }
            
    public static void init()
    {

        for (int i = 0; i < matrix4Count; i++) {

            matrices[i] =  new GLKMatrix4();
        }

    }

}
