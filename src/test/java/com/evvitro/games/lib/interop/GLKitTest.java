package com.evvitro.games.lib.interop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

/**
 * GLKit matrix order and CGRect containment as the level uses them.
 */
public class GLKitTest {

    private static Vector3 apply(GLKMatrix4 m, float x, float y) {
        return new Vector3(x, y, 0.0f).mul(m);
    }

    @Test
    public void translateThenScaleActsOnTheVertexScaleFirst() {
        // GLKit: Translate(I, 10, 20) then Scale by 2 is T * S, so (1, 1) -> (2, 2) -> (12, 22).
        GLKMatrix4 m = GLKit.GLKMatrix4Translate(new GLKMatrix4(), GLKit.GLKMatrix4Identity(), 10.0f, 20.0f, 0.0f).scale(2.0f);
        Vector3 p = apply(m, 1.0f, 1.0f);
        assertEquals(12.0f, p.x, 1e-5f);
        assertEquals(22.0f, p.y, 1e-5f);
        // Column-major: the translation sits in val[12], val[13].
        assertEquals(10.0f, m.val[12], 0.0f);
        assertEquals(20.0f, m.val[13], 0.0f);

        // RotateZ by pi/2 after MakeTranslation(5, 0): (1, 0) -> (0, 1) -> (5, 1). The result
        // matrix is written and returned; the source stays as it was.
        GLKMatrix4 t = GLKit.GLKMatrix4MakeTranslation(new GLKMatrix4(), 5.0f, 0.0f, 0.0f);
        GLKMatrix4 r = GLKit.GLKMatrix4RotateZ(new GLKMatrix4(), t, (float)Math.PI / 2.0f);
        p = apply(r, 1.0f, 0.0f);
        assertEquals(5.0f, p.x, 1e-5f);
        assertEquals(1.0f, p.y, 1e-5f);
        assertEquals(6.0f, apply(t, 1.0f, 0.0f).x, 0.0f);
    }

    @Test
    public void hintRectContainsItsMinEdgesNotItsMaxEdges() {
        // LevelInst's hint rect on a 1000 x 600 view at hint scale 1: (720, 240) to (1000, 600).
        CGRect hint = CGRect.CGRectMake(720.0f, 240.0f, 280.0f, 360.0f);
        assertTrue(CGRect.CGRectContainsPoint(hint, CGPoint.CGPointMake(720.0f, 240.0f)));
        assertTrue(CGRect.CGRectContainsPoint(hint, CGPoint.CGPointMake(999.5f, 599.5f)));
        assertFalse(CGRect.CGRectContainsPoint(hint, CGPoint.CGPointMake(1000.0f, 300.0f)));
        assertFalse(CGRect.CGRectContainsPoint(hint, CGPoint.CGPointMake(800.0f, 600.0f)));
        assertFalse(CGRect.CGRectContainsPoint(hint, CGPoint.CGPointMake(719.9f, 300.0f)));
    }
}
