package com.evvitro.games.lib.interop;

/**
 * GLKit's matrix functions. The (result, m, ...) forms write m's product into result and return
 * it (result may be m); the ...Self forms change m and return it. Like GLKit,
 * GLKMatrix4Translate(m, x, y, z) is m * T, so a vertex is translated first and then put through
 * m. Angles are in radians.
 */
public class GLKit {

    public static GLKMatrix4 GLKMatrix4Identity() {
        return new GLKMatrix4();
    }

    public static GLKMatrix4 GLKMatrix4MakeTranslation(GLKMatrix4 result, float x, float y, float z) {
        result.setToTranslation(x, y, z);
        return result;
    }

    public static GLKMatrix4 GLKMatrix4Translate(GLKMatrix4 result, GLKMatrix4 m, float x, float y, float z) {
        return result.set(m).translate(x, y, z);
    }

    public static GLKMatrix4 GLKMatrix4TranslateSelf(GLKMatrix4 m, float x, float y, float z) {
        return m.translate(x, y, z);
    }

    public static GLKMatrix4 GLKMatrix4RotateZ(GLKMatrix4 result, GLKMatrix4 m, float radians) {
        return result.set(m).rotateZ(radians);
    }

    public static GLKMatrix4 GLKMatrix4RotateZSelf(GLKMatrix4 m, float radians) {
        return m.rotateZ(radians);
    }
}
