package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.STMatrix4;

/**
 * GLKit's 4x4 matrix: column-major in val, as libGDX keeps it. Translate, rotate and scale
 * post-multiply (m * T), so the last one applied is the first to act on a vertex. Angles are in
 * radians, as in GLKit.
 */
public class GLKMatrix4 extends STMatrix4 {
    private static final long serialVersionUID = -3153317760526357472L;

    /**
     * The identity.
     */
    public GLKMatrix4() {
    }

    public static GLKMatrix4 GLKMatrix4MakeOrtho(float left, float right, float bottom, float top, float nearZ, float farZ) {
        GLKMatrix4 m = new GLKMatrix4();
        m.setToOrtho(left, right, bottom, top, nearZ, farZ);
        return m;
    }

    public GLKMatrix4 set(GLKMatrix4 m) {
        set(m.val);
        return this;
    }

    @Override
    public GLKMatrix4 translate(float x, float y, float z) {
        super.translate(x, y, z);
        return this;
    }

    @Override
    public GLKMatrix4 scale(float scale) {
        super.scale(scale, scale, scale);
        return this;
    }

    /**
     * Rotates about z by radians (STMatrix4.rotateZ takes degrees).
     */
    @Override
    public GLKMatrix4 rotateZ(float radians) {
        rotateRad(0.0f, 0.0f, 1.0f, radians);
        return this;
    }
}
