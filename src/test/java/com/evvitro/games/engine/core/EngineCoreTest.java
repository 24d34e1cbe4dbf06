/*
 * Exercises engine core helpers without Android: inversion and perspective projection on
 * STMatrix4_, STEntity movement, and U.createArray copying into a longer array.
 */
package com.evvitro.games.engine.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The engine's matrix, entity and array helpers on plain input.
 */
public class EngineCoreTest {

    @Test
    public void invertLeavesTheMatrixAsItWas() {
        // Invert reads the 3 x 3 held in m[0..8], here diag(2, 4, 1).
        float[] e = { 2, 0, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1 };
        // The matrix is given a clone, so e stays as the expected value to compare against after
        // Invert.
        STMatrix4_ s = new STMatrix4_(e.clone());
        assertEquals(0.5f, s.Invert().m[0], 1e-6f);
        assertArrayEquals(e, s.m, 0.0f);
    }

    @Test
    public void perspectiveOf90DegreesScalesYByOne() {
        // tan(45 degrees) = 1, so Y = znear / (znear * 1) = 1.
        STMatrix4_ p = STMatrix4_.BuildPerspProjMat(90.0f, 2.0f, 1.0f, 101.0f);
        assertEquals(1.0f, p.m[5], 1e-5f);
        // With aspect 2, the X scale is the Y scale divided by the aspect: 1 / 2 = 0.5.
        assertEquals(0.5f, p.m[0], 1e-5f);
    }

    @Test
    public void moveStepsAlongTheDirectionAndRebuildsTheTransform() {
        STEntity e = new STEntity();
        e.GetTransformation();
        e.Move(2.0f);
        e.Move(2.0f);
        assertEquals(4.0f, e.position.x, 0.0f);
        // Two moves of 2 give position x 4, and index 12 of val, where the transform holds its x
        // translation, must show the same 4.
        assertEquals(4.0f, e.GetTransformation().val[12], 1e-6f);
    }

    @Test
    public void createArrayCopiesATypeWithoutNoArgConstructor() {
        Integer[] copy = U.createArray(3, new Integer[] { 1, 2 }, false);
        assertArrayEquals(new Integer[] { 1, 2, null }, copy);
    }
}
