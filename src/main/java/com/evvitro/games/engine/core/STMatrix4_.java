/*
 * A 4x4 float matrix kept as a flat 16-element array in row-major order, where entry (row, col)
 * sits at index 4*row+col, as the sixteen-argument constructor and MultiplyRight show. Most
 * operations build and return a new matrix and leave this one unchanged. set and reset instead
 * overwrite the existing array in place. Translate, Scale and the Rotate methods each equal
 * left-multiplying this matrix by the matching transform, so in a chain of calls the last
 * transform applies outermost. BuildPerspProjMat is a separate static factory for a perspective
 * projection.
 */
package com.evvitro.games.engine.core;

public class STMatrix4_ {

    /**
     * The sixteen entries in row-major order; an array passed to the array constructor is used
     * directly, so later writes through set or reset also show up in the caller's array.
     */
    public float[] m;

    /**
     * Built once at class load, public and mutable; Invert returns this very object for
     * near-singular input, so writing into it changes it for every user.
     */
    public static STMatrix4_ identity = STMatrix4_.createIdentity();

    /**
     * Adopts e as the backing array without copying; e needs at least 16 elements or later index
     * access throws.
     */
    public STMatrix4_(float[] e)
    {
        m = e;
    }

    /**
     * Arguments are given row by row: mRC lands at index 4*R+C.
     */
    public STMatrix4_(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13, float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33) {
        m = new float[16];
        m[0] = m00;
        m[1] = m01;
        m[2] = m02;
        m[3] = m03;
        m[4] = m10;
        m[5] = m11;
        m[6] = m12;
        m[7] = m13;
        m[8] = m20;
        m[9] = m21;
        m[10] = m22;
        m[11] = m23;
        m[12] = m30;
        m[13] = m31;
        m[14] = m32;
        m[15] = m33;

    }

    /**
     * Copies values only, so the two matrices stay independent afterwards.
     */
    public STMatrix4_ set(STMatrix4_ other)
    {
        return set(other.m);
    }

    /**
     * Copies the first 16 values of e into the existing array, keeping the same backing array;
     * throws ArrayIndexOutOfBoundsException if e has fewer than 16 entries.
     */
    public STMatrix4_ set(float[] e)
    {
        m[0] = e[0];
        m[1] = e[1];
        m[2] = e[2];
        m[3] = e[3];
        m[4] = e[4];
        m[5] = e[5];
        m[6] = e[6];
        m[7] = e[7];
        m[8] = e[8];
        m[9] = e[9];
        m[10] = e[10];
        m[11] = e[11];
        m[12] = e[12];
        m[13] = e[13];
        m[14] = e[14];
        m[15] = e[15];
        return this;
    }

    /**
     * Returns this × other as a new matrix: result (r,c) is row r of this (m[4r..4r+3]) dotted
     * with column c of other (other.m[c], m[c+4], m[c+8], m[c+12]).
     */
    public STMatrix4_ MultiplyRight(STMatrix4_ other)
    {
        return new STMatrix4_(
                    m[0]*other.m[0] + m[1]*other.m[4] + m[2]*other.m[8] + m[3]*other.m[12],
                    m[0]*other.m[1] + m[1]*other.m[5] + m[2]*other.m[9] + m[3]*other.m[13],
                    m[0]*other.m[2] + m[1]*other.m[6] + m[2]*other.m[10] + m[3]*other.m[14],
                    m[0]*other.m[3] + m[1]*other.m[7] + m[2]*other.m[11] + m[3]*other.m[15],
                    m[4]*other.m[0] + m[5]*other.m[4] + m[6]*other.m[8] + m[7]*other.m[12],
                    m[4]*other.m[1] + m[5]*other.m[5] + m[6]*other.m[9] + m[7]*other.m[13],
                    m[4]*other.m[2] + m[5]*other.m[6] + m[6]*other.m[10] + m[7]*other.m[14],
                    m[4]*other.m[3] + m[5]*other.m[7] + m[6]*other.m[11] + m[7]*other.m[15],
                    m[8]*other.m[0] + m[9]*other.m[4] + m[10]*other.m[8] + m[11]*other.m[12],
                    m[8]*other.m[1] + m[9]*other.m[5] + m[10]*other.m[9] + m[11]*other.m[13],
                    m[8]*other.m[2] + m[9]*other.m[6] + m[10]*other.m[10] + m[11]*other.m[14],
                    m[8]*other.m[3] + m[9]*other.m[7] + m[10]*other.m[11] + m[11]*other.m[15],
                    m[12]*other.m[0] + m[13]*other.m[4] + m[14]*other.m[8] + m[15]*other.m[12],
                    m[12]*other.m[1] + m[13]*other.m[5] + m[14]*other.m[9] + m[15]*other.m[13],
                    m[12]*other.m[2] + m[13]*other.m[6] + m[14]*other.m[10] + m[15]*other.m[14],
                    m[12]*other.m[3] + m[13]*other.m[7] + m[14]*other.m[11] + m[15]*other.m[15]);
    }

    /**
     * Returns other × this, the reverse order of MultiplyRight.
     */
    public STMatrix4_ MultiplyLeft(STMatrix4_ other)
    {
        return other.MultiplyRight(this);
    }

    /**
     * Rewrites this matrix in place to the identity.
     */
    public void reset()
    {
        m[0] = 1;
        m[1] = 0;
        m[2] = 0;
        m[3] = 0;
        m[4] = 0;
        m[5] = 1;
        m[6] = 0;
        m[7] = 0;
        m[8] = 0;
        m[9] = 0;
        m[10] = 1;
        m[11] = 0;
        m[12] = 0; 
        m[13] = 0;
        m[14] = 0;
        m[15] = 1;

    }

    /**
     * Element-wise sum into a new matrix; Sub below is the element-wise difference.
     */
    public STMatrix4_ Add(STMatrix4_ other)
    {
        return new STMatrix4_(
                                                 m[0] + other.m[0], m[1] + other.m[1], m[2] + other.m[2], m[3] + other.m[3], 
                                                 m[4] + other.m[4], m[5] + other.m[5], m[6] + other.m[6], m[7] + other.m[7],
                                                 m[8] + other.m[8], m[9] + other.m[9], m[10] + other.m[10], m[11] + other.m[11],
                                                 m[12] + other.m[12], m[13] + other.m[13], m[14] + other.m[14], m[15] + other.m[15]);
    }

    public STMatrix4_ Sub(STMatrix4_ other)
    {
        return new STMatrix4_(
             m[0] - other.m[0], m[1] - other.m[1], m[2] - other.m[2], m[3] - other.m[3], 
             m[4] - other.m[4], m[5] - other.m[5], m[6] - other.m[6], m[7] - other.m[7],
             m[8] - other.m[8], m[9] - other.m[9], m[10] - other.m[10], m[11] - other.m[11],
             m[12] - other.m[12], m[13] - other.m[13], m[14] - other.m[14], m[15] - other.m[15]); 
    }

    /**
     * Swaps rows and columns: the value at index 4*r+c moves to 4*c+r.
     */
    public STMatrix4_ Transpose()
    {
        return new STMatrix4_(m[0], m[4], m[8], m[12],
                        m[1], m[5], m[9], m[13], 
                        m[2], m[6], m[10], m[14],
                        m[3], m[7], m[11], m[15]);
    }

    /**
     * Adds v.x, v.y and v.z times row 3 to rows 0, 1 and 2, which equals left-multiplying by a
     * translation with its offsets in column 3; on the identity this gives m[3]=v.x, m[7]=v.y,
     * m[11]=v.z.
     */
    public STMatrix4_ Translate(STVector3 v)
    {
        return new STMatrix4_(m[0] + m[12]*v.x, m[1] + m[13]*v.x, m[2] + m[14]*v.x, m[3] + m[15]*v.x,
                                        m[4] + m[12]*v.y, m[5] + m[13]*v.y, m[6] + m[14]*v.y, m[7] + m[15]*v.y,
                                        m[8] + m[12]*v.z, m[9] + m[13]*v.z, m[10] + m[14]*v.z, m[11] + m[15]*v.z,
                                        m[12], m[13], m[14], m[15]);
    }

    /**
     * Works only on the first nine entries, read as the row-major 3x3 [m0 m1 m2; m3 m4 m5; m6 m7
     * m8]; entries 9 to 15 of the result keep this matrix's values.
     */
    public STMatrix4_ Invert()
    {
        // B is the adjugate of that 3x3 in row-major order, each entry a signed 2x2 cofactor;
        // B[0], B[3] and B[6] belong to the first row.
        float[] B = new float[] { m[4] * m[8] - m[5] * m[7], m[2] * m[7] - m[1] * m[8], m[1] * m[5] - m[2] * m[4], m[5] * m[6] - m[3] * m[8], m[0] * m[8] - m[2] * m[6], m[2] * m[3] - m[0] * m[5], m[3] * m[7] - m[4] * m[6], m[1] * m[6] - m[0] * m[7], m[0] * m[4] - m[1] * m[3] };
        // Determinant by expansion along the first row; a diagonal of 2, 2, 2 gives B[0]=4 and
        // d=2*4=8.
        float d = m[0] * B[0] + m[1] * B[3] + m[2] * B[6];
        // At or below this threshold the 3x3 counts as singular and the shared identity object is
        // returned, not a new matrix.
        if (Math.abs(d) <= 1e-05f)
            return identity;

        STMatrix4_ other = new STMatrix4_(m.clone());
        // Each adjugate entry divided by the determinant gives the inverse; in the diagonal
        // example m[0] becomes 4/8 = 0.5.
        float invDet = 1.0f / d;
        other.m[0] = B[0] * invDet;
        other.m[1] = B[1] * invDet;
        other.m[2] = B[2] * invDet;
        other.m[3] = B[3] * invDet;
        other.m[4] = B[4] * invDet;
        other.m[5] = B[5] * invDet;
        other.m[6] = B[6] * invDet;
        other.m[7] = B[7] * invDet;
        other.m[8] = B[8] * invDet;
        return other;
    }

    /**
     * Determinant of a 3x3 given row by row, expanded along its first row.
     */
    public float GetCofactor(float m11, float m12, float m13, float m21, float m22, float m23, float m31, float m32, float m33)
    {
        return m11 * (m22 * m33 - m23 * m32) - m12 * (m21 * m33 - m23 * m31) + m13 * (m21 * m32 - m22 * m31);
    }

    /**
     * Laplace expansion along row 0 with alternating signs; each GetCofactor call gets the 3x3
     * left after deleting row 0 and the multiplier's column.
     */
    public float ComputeDeterminant()
    {
        return m[0] * GetCofactor(m[5], m[6], m[7], m[9], m[10], m[11], m[13], m[14], m[15]) - m[1] * GetCofactor(m[4], m[6], m[7], m[8], m[10], m[11], m[12], m[14], m[15]) + m[2] * GetCofactor(m[4], m[5], m[7], m[8], m[9], m[11], m[12], m[13], m[15]) - m[3] * GetCofactor(m[4], m[5], m[6], m[8], m[9], m[10], m[12], m[13], m[14]);
    }

    /**
     * angle is in radians, as Math.cos and Math.sin take it; r is a pure rotation only when vec
     * has unit length, since vec is not normalized here.
     */
    public STMatrix4_ Rotate(float angle, STVector3 vec)
    {
        float c = (float)Math.cos(angle);
        float s = (float)Math.sin(angle);
        float x = vec.x * vec.x;
        float xy = vec.x * vec.y;
        float xz = vec.x * vec.z;
        float y = vec.y * vec.y;
        float yz = vec.y * vec.z;
        float z = vec.z * vec.z;
        float[] r = new float[16];
        // The upper 3x3 is c*I + (1-c)*v*vT plus s times the cross-product matrix of v, with row 3
        // and column 3 as in the identity; vec (0,0,1) at angle pi/2 gives r[0]=0, r[1]=-1,
        // r[4]=1.
        r[0] = x * (1f - c) + c;
        r[1] = xy * (1f - c) - vec.z * s;
        r[2] = xz * (1f - c) + vec.y * s;
        r[3] = 0;
        r[4] = xy * (1f - c) + vec.z * s;
        r[5] = y * (1f - c) + c;
        r[6] = yz * (1f - c) - vec.x * s;
        r[7] = 0;
        r[8] = xz * (1f - c) - vec.y * s;
        r[9] = yz * (1f - c) + vec.x * s;
        r[10] = z * (1f - c) + c;
        r[11] = 0;
        r[12] = 0;
        r[13] = 0;
        r[14] = 0;
        r[15] = 1;

        // Returns r × this, so the rotation applies after the transform already held here.
        return MultiplyLeft(new STMatrix4_(r));
    }

    /**
     * Equals left-multiplying by a rotation about x: rows 1 and 2 are mixed and rows 0 and 3 carry
     * over unchanged.
     */
    public  STMatrix4_ RotateX (float angle)
    {
        float[] result = new float[16];
        // The whole array is copied first so the untouched rows survive into the result.
        System.arraycopy(m, 0, result, 0, Math.min(m.length, m.length));

        float co = (float)Math.cos(angle);
        float si = (float)Math.sin(angle);
        // Old values are saved before any write because each new row needs both old rows.
        float mv4 = result[4];
        float mv5 = result[5];
        float mv6 = result[6];
        float mv7 = result[7];
        float mv8 = result[8];
        float mv9 = result[9];
        float mv10 = result[10];
        float mv11 = result[11];
        // New row1 = row1*cos - row2*sin and new row2 = row1*sin + row2*cos; at pi/2 row1 becomes
        // minus the old row2 and row2 becomes the old row1.
        result[4] = mv4 * co + mv8 * -si;
        result[5] = mv5 * co + mv9 * -si;
        result[6] = mv6 * co + mv10 * -si;
        result[7] = mv7 * co + mv11 * -si;
        result[8] = mv4 * si + mv8 * co;
        result[9] = mv5 * si + mv9 * co;
        result[10] = mv6 * si + mv10 * co;
        result[11] = mv7 * si + mv11 * co;
        return new STMatrix4_(result);
    }

    /**
     * Rotation about y, mixing rows 0 and 2: new row0 = row0*cos + row2*sin, new row2 = -row0*sin
     * + row2*cos.
     */
    public  STMatrix4_ RotateY (float angle)
    {
        float[] result = new float[16];
        System.arraycopy(m, 0, result, 0, Math.min(m.length, m.length));

        float co = (float)Math.cos(angle);
        float si = (float)Math.sin(angle);
        float mv0 = result[0];
        float mv1 = result[1];
        float mv2 = result[2];
        float mv3 = result[3];
        float mv8 = result[8];
        float mv9 = result[9];
        float mv10 = result[10];
        float mv11 = result[11];
        result[0] = mv0 * co + mv8 * si;
        result[1] = mv1 * co + mv9 * si;
        result[2] = mv2 * co + mv10 * si;
        result[3] = mv3 * co + mv11 * si;
        result[8] = mv0 * -si + mv8 * co;
        result[9] = mv1 * -si + mv9 * co;
        result[10] = mv2 * -si + mv10 * co;
        result[11] = mv3 * -si + mv11 * co;
        return new STMatrix4_(result);
    }

    /**
     * Rotation about z, mixing rows 0 and 1: new row0 = row0*cos - row1*sin, new row1 = row0*sin +
     * row1*cos.
     */
    public STMatrix4_ RotateZ (float angle)
    {
        float[] result = new float[16];
        System.arraycopy(m, 0, result, 0, Math.min(m.length, m.length));

        float co = (float)Math.cos(angle);
        float si = (float)Math.sin(angle);
        float mv0 = result[0];
        float mv1 = result[1];
        float mv2 = result[2];
        float mv3 = result[3];
        float mv4 = result[4];
        float mv5 = result[5];
        float mv6 = result[6];
        float mv7 = result[7];
        result[0] = mv0 * co + mv4 * -si;
        result[1] = mv1 * co + mv5 * -si;
        result[2] = mv2 * co + mv6 * -si;
        result[3] = mv3 * co + mv7 * -si;
        result[4] = mv0 * si + mv4 * co;
        result[5] = mv1 * si + mv5 * co;
        result[6] = mv2 * si + mv6 * co;
        result[7] = mv3 * si + mv7 * co;
        return new STMatrix4_(result);
    }

    /**
     * Multiplies rows 0, 1 and 2 by v.x, v.y and v.z and keeps row 3, the same as left-multiplying
     * by diag(v.x, v.y, v.z, 1).
     */
    public STMatrix4_ Scale(STVector3 v)
    {
        return new STMatrix4_(m[0] * v.x, m[1] * v.x, m[2] * v.x, m[3] * v.x,
                    m[4] * v.y, m[5] * v.y, m[6] * v.y, m[7] * v.y,
                    m[8] * v.z, m[9] * v.z, m[10] * v.z, m[11] * v.z,
                    m[12], m[13], m[14], m[15]);
    }

    /**
     * Builds a fresh identity on each call, unlike the shared identity field.
     */
    public static STMatrix4_ createIdentity()
    {
        return new STMatrix4_(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public String toString() {
        // Lists all sixteen entries in storage order separated by commas, with no row breaks.
        return m[0] + "," + m[1] + "," + m[2] + "," + m[3] + ','+
            m[4] + "," + m[5] + "," + m[6] + "," + m[7] + ","+
            m[8] + "," + m[9] + "," + m[10] + "," + m[11] + ","+
            m[12] + "," + m[13] + "," + m[14] + "," + m[15] ;
    }

    /**
     * Under the row-major reading used by MultiplyRight, -1 ends up at row 2 column 3 (index 11)
     * and B at row 3 column 2 (index 14).
     */
    public static STMatrix4_ BuildPerspProjMat(float fov, float aspect, float znear, float zfar)
    {

        STMatrix4_ result = STMatrix4_.createIdentity();


        // fovy is znear times the tangent of fov scaled by a fixed factor, the half-height of the
        // view at the near plane.
        float fovy = (float)Math.tan(fov * 0.008726599626243114) * znear;

        // Depth terms; znear=1 and zfar=101 give A = -102/100 = -1.02 and B = -202/100 = -2.02,
        // and znear equal to zfar divides by zero.
        float A = -(zfar + znear) / (zfar - znear);
        float B = -2f*zfar*znear / (zfar - znear);

        // The denominator is 2*fovy, so Y reduces to znear/fovy, the reciprocal of that tangent;
        // m[0] then divides it by aspect.
        float Y = 2f*znear / (fovy - -fovy);

        // Row 0
        result.m[0] = Y/aspect;
        result.m[1] = 0;
        result.m[2] = 0;
        result.m[3] = 0;

        // Row 1
        result.m[4] = 0;
        result.m[5] = Y;
        result.m[6] = 0;
        result.m[7] = 0;

        // Row 2
        result.m[8] = 0;
        result.m[9] = 0;
        result.m[10] = A;
        result.m[11] = -1;

        // Row 3
        result.m[12] = 0;
        result.m[13] = 0;
        result.m[14] = B;
        result.m[15] = 0;

        return result;
    }
}
