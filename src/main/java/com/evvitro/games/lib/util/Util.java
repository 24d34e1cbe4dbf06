/*
 * Gathers the static helpers the game library shares: epsilon-tolerant comparisons, random draws,
 * byte-coded enums read from NSData, point/size/rect constructors and geometry, color arithmetic
 * with selectable alpha handling, easing curves over [0,1], clamping and interpolation, and number
 * and time formatting. Many value helpers come in three forms: a New form that allocates with new,
 * a Pool form that takes its object from a P member's next() and then sets it, and a form that
 * writes into a caller-supplied res and returns it. Some rectangle and color helpers instead
 * change their argument in place. Shared static state includes the sine table, which initSineTable
 * must fill before sinp or cosp return anything but zero, doubleEpsilon, which every tolerant
 * comparison reads, and one-time flags kept through STUserDataManager.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.lib.interop.A;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.CGSize;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.FixedRect;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableString;

public class Util {
    
    public static boolean isZero(double v) {
        return M.fabs(v) < doubleEpsilon;
    }

    /**
     * The strict tests require v to clear doubleEpsilon, so 1e-13 is not greater than zero here
     * yet passes isGTEqZero and isLTEqZero; values inside the tolerance therefore count as zero
     * for all five tests.
     */
    public static boolean isGTZero(double v) {
        return v >= doubleEpsilon;
    }

    public static boolean isGTEqZero(double v) {
        return v >= -doubleEpsilon;
    }

    public static boolean isLTZero(double v) {
        return v <= -doubleEpsilon;
    }

    public static boolean isLTEqZero(double v) {
        return v <= doubleEpsilon;
    }

    /**
     * A draw of 0 gives 2*0-1 = -1 and a draw of 1 gives +1, so zero is never returned.
     */
    public static int randomSign() {
        return 2 * M.rnd.nextInt(2) - 1;
    }

    public static float randomFloat() {
        return P.RndAbsFloat.next();
    }
    
    public static float randomFloatOpen() {
        return P.RndAbsFloat.next() / (float)(1l << 32);
    }
    
    public static float randomSignedFloat() {
        return P.RndFloat.next();
    }

    /**
     * Parity picks the sign: an even draw gives 2*0-1 = -1 and an odd non-negative draw gives +1,
     * returned as a float.
     */
    public static float randomFloatSign() {
        return 2 * (P.RndAbsInt.next() % 2) - 1;
    }

    public static double randomDouble() {
        return P.RndAbsDouble.next();
    }

    public static double randomSignedDouble() {
        return P.RndDouble.next();
    }

    public static double randomDoubleSign() {
        return 2 * (P.RndAbsInt.next() % 2) - 1;
    }
    
    /**
     * Scales the sine argument in bubbleDownAndUpInterval and bubbleUpAndDownInterval; with it,
     * the sine at x=1 comes to about 0.75, which the division by 0.75 in those curves turns into
     * an end value of about 1.
     */
    public static final float doubleBubbleCoefficient = 1.4601068f;
    public static final float doubleBubblePeakIteration = 0.1575593f;

    public static enum VertAlignment {
        vaTop(0),
        vaCenter(1),
        vaBottom(2);
        
        private final byte value;

        private VertAlignment(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
        /**
         * Codes match the declaration values 0..2; any other code falls through the switch and
         * returns null, so callers decoding data must handle null.
         */
        public static VertAlignment getItem(int v) {
             VertAlignment result = null;
             switch(v) {
                 case 0: result = vaTop; break;
                 case 1: result = vaCenter; break;
                 case 2: result = vaBottom; break;
             }
             return result;
        }
        /**
         * Reads one byte from code via ref and maps it through getItem, so an unknown byte yields
         * null rather than an exception.
         */
        public static final VertAlignment getFromData(NSData code, IntRef ref) {
            return getItem(code.getByte(ref));
        }
    }

    public static enum HorzAlignment {
        haLeft(0),
        haCenter(1),
        haRight(2);
        
        private final byte value;

        private HorzAlignment(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
        public static HorzAlignment getItem(int v) {
             HorzAlignment result = null;
             switch(v) {
                 case 0: result = haLeft; break;
                 case 1: result = haCenter; break;
                 case 2: result = haRight; break;
             }
             return result;
        }
        public static final HorzAlignment getFromData(NSData code, IntRef ref) {
            return getItem(code.getByte(ref));
        }
    }
    
    /**
     * Prepended to every flag name to build the storage key in isOneTimeFlagEnabled, e.g.
     * "Tutorial" becomes "OneTimeFlag-Tutorial"; changing it makes flags already saved under the
     * old keys read as unset.
     */
    public static final String oneTimeFlagPrefix = "OneTimeFlag-";

    public enum PropertyValueType {

        vtInt(0),
        vtFloat(1),
        vtFraction(2),
        vtString(3),
        vtIntPoint(4),
        vtFloatPoint(5),
        vtFloatPoint3D(6),
        vtIntRect(7),
        vtFloatRect(8),
        vtFloatColor(9),
        vtIntArray(10),
        vtFloatArray(11),
        vtStringArray(12),
        vtValueList(13);

        private final byte value;

        private PropertyValueType(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }

        /**
         * Codes 0..13 follow declaration order and equal getValue(); any other code returns null.
         */
        public static PropertyValueType getItem(int v) {
            PropertyValueType result = null;
            switch (v) {
                case 0:
                    result = vtInt;
                    break;
                case 1:
                    result = vtFloat;
                    break;
                case 2:
                    result = vtFraction;
                    break;
                case 3:
                    result = vtString;
                    break;
                case 4:
                    result = vtIntPoint;
                    break;
                case 5:
                    result = vtFloatPoint;
                    break;
                case 6:
                    result = vtFloatPoint3D;
                    break;
                case 7:
                    result = vtIntRect;
                    break;
                case 8:
                    result = vtFloatRect;
                    break;
                case 9:
                    result = vtFloatColor;
                    break;
                case 10:
                    result = vtIntArray;
                    break;
                case 11:
                    result = vtFloatArray;
                    break;
                case 12:
                    result = vtStringArray;
                    break;
                case 13:
                    result = vtValueList;
                    break;
            }
            return result;
        }

        public static final PropertyValueType getFromData(NSData code, IntRef ref) {
            return getItem(code.getByte(ref));
        }
    }
    
    public enum SegmentChangeMethod {

        cmSingle(0),
        cmEqual(1),
        cmLinear(2),
        cmLinearCircular(3),
        cmNormal(4),
        cmNormalCircular(5);
        
        private final byte value;
        
        private SegmentChangeMethod(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
        /**
         * Accepts codes 0..5 in declaration order and returns null for any other value.
         */
        public static SegmentChangeMethod getItem(int v) {
             SegmentChangeMethod result = null;
             switch(v) {
                 case 0: result = cmSingle; break;
                 case 1: result = cmEqual; break;
                 case 2: result = cmLinear; break;
                 case 3: result = cmLinearCircular; break;
                 case 4: result = cmNormal; break;
                 case 5: result = cmNormalCircular; break;
             }
             return result;
        }
    }
    
    /**
     * Chooses how the color helpers below set alpha: cmZero forces 0, cmOne forces 1, cmKeep takes
     * the first color's alpha, cmReplace takes the second color's alpha (or the scalar m in the
     * MulScalar helpers), and cmMix combines alpha the same way as the rgb channels.
     */
    public static enum ColorMixType {

        cmZero(0),
        cmOne(1),
        cmMix(2),
        cmKeep(3),
        cmReplace(4);
        
        private final byte value;
        
        private ColorMixType(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
        public static ColorMixType getItem(int v) {
             ColorMixType result = null;
             switch(v) {
                 case 0: result = cmZero; break;
                 case 1: result = cmOne; break;
                 case 2: result = cmMix; break;
                 case 3: result = cmKeep; break;
                 case 4: result = cmReplace; break;
             }
             return result;
        }
        public static final ColorMixType getFromData(NSData code, IntRef ref) {
            return getItem(code.getByte(ref));
        }
    }
    
    public static String resourceFolder = "GameResources";

    /**
     * Writes into res and returns the value of res.set, so no object is allocated.
     */
    public static FloatPoint FloatPointMake(FloatPoint res, float x, float y) {
        return res.set(x, y);
    }
    
    /**
     * Pool form: the result comes from P.FP.next(x, y) instead of new, so no constructor runs
     * here.
     */
    public static FloatPoint FloatPointMakePool(float x, float y){
        return P.FP.next(x, y);
    }
    
    public static FloatPoint FloatPointMakeNew(float x, float y) {
        return new FloatPoint(x, y);
    }
    
    /**
     * Divides by the vector length: (3, 4) has length 5 and becomes (0.6, 0.8). The l > 0 guard
     * leaves a zero vector as (0, 0) instead of dividing by zero.
     */
    public static FloatPoint FloatPointMakeNormalNew(float x, float y) {
        FloatPoint res = new FloatPoint(x, y);
        float l = M.hypotf(x, y);
        if (l > 0) {
            res.x /= l;
            res.y /= l;
        }
        return res;
    }
    
    /**
     * Same normalization as FloatPointMakeNormalNew but into res; (0, 0) stays (0, 0) because of
     * the length guard.
     */
    public static FloatPoint FloatPointMakeNormal(FloatPoint res, float x, float y) {
        res.set(x, y);
        float l = M.hypotf(x, y);
        if (l > 0) {
            res.x /= l;
            res.y /= l;
        }
        return res;
    }
    
    /**
     * The angle is in radians from the +x axis: r=2, angle=0 gives (2, 0), and angle π/2 gives
     * roughly (0, 2).
     */
    public static FloatPoint FloatPointMakePolar(float r, float angle) {
        return new FloatPoint(r * M.cosf(angle), r * M.sinf(angle));
    }

    /**
     * Compares floats exactly with no epsilon, so results of separate arithmetic paths may compare
     * unequal.
     */
    public static boolean FloatPointEqualToPoint(FloatPoint a, FloatPoint b) {
        return ((a.x == b.x) && (a.y == b.y));
    }

    public static FloatPoint FloatPointAdd(FloatPoint a, FloatPoint b) {
        return new FloatPoint(a.x + b.x, a.y + b.y);
    }

    public static FloatPoint FloatPointMul(FloatPoint a, float b) {
        return new FloatPoint(a.x*b, a.y*b);
    }

    public static FloatPoint3D FloatPoint3DMake(float x, float y, float z) {
        return new FloatPoint3D(x, y, z);
    }

    public static boolean FloatPoint3DEqualTo(FloatPoint a, FloatPoint b) {
        return ((a.x == b.x) && (a.y == b.y));
    }

    public static FloatPoint3D FloatPoint3DAdd(FloatPoint3D a, FloatPoint3D b) {
        return new FloatPoint3D(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    public static FloatPoint3D FloatPoint3DMul(FloatPoint3D a, float b) {
        return new FloatPoint3D(a.x*b, a.y*b, a.z*b);
    }

    public static FloatSize FloatSizeMake(float width, float height) {
        return new FloatSize(width, height);
    }

    public static boolean FloatSizeEqualToSize(FloatSize size1, FloatSize size2) {
        return (size1.width == size2.width && size1.height == size2.height);
    }

    public static boolean FloatRectEqualToRect(FloatRect rect1, FloatRect rect2) {
        return (rect1.origin.x == rect2.origin.x && rect1.origin.y == rect2.origin.y &&
                rect1.size.width == rect2.size.width && rect1.size.height == rect2.size.height);
    }

    public static FloatRect FloatRectMake(float x, float y, float w, float h) {
        return new FloatRect(x, y, w, h);
    }

    /**
     * Changes rect in place and returns the same object, unlike FloatRectOffsetPoint, which leaves
     * its input unchanged and returns a new rect.
     */
    public static FloatRect FloatRectOffset(FloatRect rect, float dx, float dy) {
        rect.origin.x += dx;
        rect.origin.y += dy;
        return rect;
    }

    public static FloatRect FloatRectOffsetPoint(FloatRect rect, FloatPoint offset) {
        return new FloatRect(rect.origin.x+offset.x, rect.origin.y+offset.y, rect.size.width, rect.size.height);
    }

    /**
     * Java evaluates arguments left to right, so the four floats are read in x, y, width, height
     * order.
     */
    public static FloatRect FloatRectMake(NSData code, IntRef ref) {
        return new FloatRect(code.getFloat(ref), code.getFloat(ref), code.getFloat(ref), code.getFloat(ref));
    }

    /**
     * Shrinks rect in place by dx and dy on each side: (0,0,100,100) with dx=dy=10 becomes
     * (10,10,80,80); negative values enlarge it.
     */
    public static FloatRect FloatRectInset(FloatRect rect, float dx, float dy) {
        rect.origin.x += dx;
        rect.origin.y += dy;
        rect.size.width -= (dx*2f);
        rect.size.height -= (dy*2f);
        return rect;
    }

    /**
     * Half-open test: the left and top edges count as inside and the right and bottom edges do
     * not, so (100, 50) is outside (0,0,100,100).
     */
    public static boolean FloatRectContainsPoint(FloatRect rect, FloatPoint point) {
        return ((rect.origin.x <= point.x) && (rect.origin.y <= point.y) && (point.x < (rect.origin.x+rect.size.width)) && (point.y < (rect.origin.y+rect.size.height)));
    }

    /**
     * Every edge comparison is inclusive, so a rect contains itself.
     */
    public static boolean FloatRectContainsRect(FloatRect outer, FloatRect inner) {
        return ((outer.origin.x <= inner.origin.x) && (outer.origin.y <= inner.origin.y) &&
                ((inner.origin.x+inner.size.width) <= (outer.origin.x+outer.size.width)) &&
                ((inner.origin.y+inner.size.height) <= (outer.origin.y+outer.size.height)));
    }

    /**
     * Uses >=, so rects that only share an edge count as intersecting: x spans 0..10 and 10..20
     * give min 10 >= max 10.
     */
    public static boolean FloatRectIntersectsRect(FloatRect rect1, FloatRect rect2) {
        return (M.MIN(rect1.origin.x+rect1.size.width, rect2.origin.x+rect2.size.width)>=M.MAX(rect1.origin.x, rect2.origin.x) &&
                M.MIN(rect1.origin.y+rect1.size.height, rect2.origin.y+rect2.size.height)>=M.MAX(rect1.origin.y, rect2.origin.y));
    }

    /**
     * The width and height slots first hold the far corners and are then turned into sizes:
     * (0,0,10,10) with (5,5,10,10) gives far corner (15,15), then size 15x15 at origin (0,0).
     */
    public static FloatRect FloatRectUnion(FloatRect rect1, FloatRect rect2) {
        FloatRect rect = new FloatRect(M.MIN(rect1.origin.x, rect2.origin.x), M.MIN(rect1.origin.y, rect2.origin.y),
                                       M.MAX(rect1.origin.x+rect1.size.width, rect2.origin.x+rect2.size.width), M.MAX(rect1.origin.y+rect1.size.height, rect2.origin.y+rect2.size.height));
        rect.size.width -= rect.origin.x;
        rect.size.height -= rect.origin.y;
        return rect;
    }
    
    /**
     * Keeps the center fixed: (0,0,100,50) at scale 0.5 has cscale 0.5, so origin moves to (25,
     * 12.5) and size becomes 50x25. Scales above 1 grow the rect around the same center.
     */
    public static FloatRect FloatRectCenterScale(FloatRect rect, float scale) {
        float cscale = (1 - scale);
        return new FloatRect(rect.origin.x + cscale*rect.size.width*0.5f, rect.origin.y + cscale*rect.size.height*0.5f, rect.size.width*scale, rect.size.height*scale);
    }
    
    public static FloatPoint FloatPointFromCGPoint(CGPoint point) {
        return new FloatPoint(point.x, point.y);
    }
    
    public static CGPoint CGPointFromFloatPoint(FloatPoint point) {
        return new CGPoint(point.x, point.y);
    }
    
    public static FloatSize FloatSizeFromCGSize(CGSize size) {
        return new FloatSize(size.width, size.height);
    }
    
    public static CGSize CGSizeFromFloatSize(FloatSize size) {
        return new CGSize(size.width, size.height);
    }
    
    public static FloatRect FloatRectFromCGRect(CGRect rect) {
        return new FloatRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }
    
    public static CGRect CGRectFromFloatRect(FloatRect rect) {
        return new CGRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }
    
    
    /**
     * The int casts truncate toward zero, so (1.9, -1.9) becomes (1, -1).
     */
    public static FixedPoint FixedPointMake(float x, float y){
        return Util.FixedPointMake((int)(x), (int)(y));
    }
    
    /**
     * x and y are offsets from an anchor picked by the alignments within coverSize: haRight with
     * x=-50 and cover width 320 gives origin.x 270; haCenter adds half the width, and haLeft/vaTop
     * add nothing.
     */
    public static CGRect CGRectAlignInView(float x, float y, float w, float h, HorzAlignment hAlign, VertAlignment vAlign, CGSize coverSize){
        CGRect res = new CGRect(x, y, w, h);
        if(hAlign == HorzAlignment.haCenter){
            res.origin.x += coverSize.width*0.5f;
        }else if(hAlign == HorzAlignment.haRight){
            res.origin.x += coverSize.width;
        }
        
        if(vAlign == VertAlignment.vaCenter){
            res.origin.y += coverSize.height*0.5f;
        }else if(vAlign == VertAlignment.vaBottom){
            res.origin.y += coverSize.height;
        }
        
        // A negative size counts back from the cover size: w=-20 with cover width 300 becomes 280.
        if(res.size.width < 0)res.size.width += coverSize.width;
        if(res.size.height < 0)res.size.height += coverSize.height;
        
        // Each value is rounded to hundredths, e.g. 10.006 becomes 10.01.
        res.origin.x = M.roundf(res.origin.x*100)/100.0f;
        res.origin.y = M.roundf(res.origin.y*100)/100.0f;
        res.size.width = M.roundf(res.size.width*100)/100.0f;
        res.size.height = M.roundf(res.size.height*100)/100.0f;
        
        return res;
    }
    
    
    /**
     * Callers pass a, r, g, b, but the ByteColor constructor receives them in reverse order b, g,
     * r, a.
     */
    public static ByteColor ByteColorMake(byte a, byte r, byte g, byte b){
        return new ByteColor(b, g, r, a);
    }
    

    /**
     * The FloatColor constructor takes (alpha, red, green, blue), as FloatColorMake also shows.
     * These shared instances are the source for every New and Pool copy below, so changing a field
     * on one changes every later copy.
     */
    public static final FloatColor opaqueBlackRef = new FloatColor(1, 0, 0, 0);
    public static final FloatColor opaqueWhiteRef = new FloatColor(1, 1, 1, 1);
    public static final FloatColor transparentBlackRef = new FloatColor(0, 0, 0, 0);
    public static final FloatColor transparentWhiteRef = new FloatColor(0, 1, 1, 1);
    
    /**
     * New forms return cpy() of the shared constant; the Pool forms below use cpyPool() instead.
     */
    public static FloatColor opaqueBlackNew(){
        return opaqueBlackRef.cpy();
    }
    
    public static FloatColor opaqueWhiteNew(){
        return opaqueWhiteRef.cpy();
    }
    
    public static FloatColor transparentBlackNew(){
        return transparentBlackRef.cpy();
    }
    
    public static FloatColor transparentWhiteNew(){
        return transparentWhiteRef.cpy();
    }
    
    public static FloatColor opaqueBlackPool(){
        return opaqueBlackRef.cpyPool();
    }
    
    public static FloatColor opaqueWhitePool(){
        return opaqueWhiteRef.cpyPool();
    }
    
    public static FloatColor transparentBlackPool(){
        return transparentBlackRef.cpyPool();
    }
    
    public static FloatColor transparentWhitePool(){
        return transparentWhiteRef.cpyPool();
    }
    
    public static FloatColor FloatColorMake(float a, float r, float g, float b){
        return new FloatColor(a, r, g, b);
    }
    
    /**
     * Sets all four channels on the object from P.FC.next(), so none of its old values remain.
     */
    public static FloatColor FloatColorMakePool(float a, float r, float g, float b){
        return P.FC.next().set(a, r, g, b);
    }
    
    public static FloatColor FloatColorMakeGrayNew(float alpha, float gray){
        return new FloatColor(alpha, gray, gray, gray);
    }
    
    /**
     * Puts gray in red, green and blue and sets alpha separately, then returns res.
     */
    public static FloatColor FloatColorMakeGray(FloatColor res, float alpha, float gray){
        res.set(alpha, gray, gray, gray);
        return res;
    }
    
    public static FloatColor FloatColorMakeGrayPool(float alpha, float gray){
        return P.FC.next().set(alpha, gray, gray, gray);
    }
    
    /**
     * t is not clamped: t=0 gives v1, t=1 gives v2, and t=2 extrapolates past v2.
     */
    public static FloatColor FloatColorLerp(FloatColor v1, FloatColor v2, float t){
        return new FloatColor(
                    v1.alpha + (v2.alpha - v1.alpha)*t
                    , v1.red + (v2.red - v1.red)*t
                    , v1.green + (v2.green - v1.green)*t
                    , v1.blue+ (v2.blue - v1.blue)*t
                );
    }
    
    public static FloatColor FloatColorLerpPool(FloatColor v1, FloatColor v2, float t){
        return P.FC.next().set(
                    v1.alpha + (v2.alpha - v1.alpha)*t
                    , v1.red + (v2.red - v1.red)*t
                    , v1.green + (v2.green - v1.green)*t
                    , v1.blue+ (v2.blue - v1.blue)*t
                );
    }
    
    /**
     * Unlike FloatColorTint, alpha is scaled too: t=0.5 halves every channel, and t=0 gives
     * transparent black.
     */
    public static FloatColor FloatColorFadeNew(FloatColor c, float t){
        return new FloatColor(
                    c.alpha*t 
                    ,c.red*t 
                    ,c.green*t 
                    ,c.blue*t
                );
    }
    
    public static FloatColor FloatColorFadePool(FloatColor c, float t){
        return P.FC.next().set(
                    c.alpha*t 
                    ,c.red*t 
                    ,c.green*t 
                    ,c.blue*t
                );
    }
    
    public static FloatColor FloatColorFade(FloatColor res, FloatColor c, float t){
        return res.set(
                    c.alpha*t 
                    ,c.red*t 
                    ,c.green*t 
                    ,c.blue*t
                );
    }
    
    /**
     * Changes c in place and returns it; earlier references to c see the faded values.
     */
    public static FloatColor FloatColorFadeSelf(FloatColor c, float t){
        c.red*=t;
        c.green*=t;
        c.blue*=t;
        c.alpha*=t;
        return c;
    }
    
    /**
     * Red, green and blue are always scaled by m, and only alpha depends on atype; cmReplace sets
     * alpha to m itself. A null atype throws NullPointerException from the switch on the enum.
     */
    public static FloatColor FloatColorMulScalarNew(FloatColor c, float m, ColorMixType atype){
        FloatColor res = new FloatColor(0, 0, 0, 0);
        
        switch(atype){
            default:
            case cmMix:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = c.alpha*m;
                break;
            case cmZero:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = c.alpha;
                break;
            case cmReplace:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = m;
                break;
        }
        return res;
    }
    
    /**
     * Each channel written reads only the same channel of c, so c can also be passed as res and
     * the values come out the same.
     */
    public static FloatColor FloatColorMulScalar(FloatColor res, FloatColor c, float m, ColorMixType atype){
        switch(atype){
            default:
            case cmMix:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = c.alpha*m;
                break;
            case cmZero:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = c.alpha;
                break;
            case cmReplace:
                res.red = c.red*m;
                res.green = c.green*m;
                res.blue = c.blue*m;
                res.alpha = m;
                break;
        }
        return res;
    }

    /**
     * Multiplies rgb channel by channel, e.g. red 0.5 by red 0.4 gives 0.2; atype controls only
     * alpha, with cmKeep taking c1 and cmReplace taking c2.
     */
    public static FloatColor FloatColorMulNew(FloatColor c1, FloatColor c2, ColorMixType atype){
        FloatColor res = new FloatColor();
        
        switch(atype){
            default:
            case cmMix:
                res.alpha = c1.alpha*c2.alpha;
                break;
            case cmZero:
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.alpha = c1.alpha;
                break;
            case cmReplace:
                res.alpha = c2.alpha;
                break;
        }
        
        res.red = c1.red*c2.red;
        res.green = c1.green*c2.green;
        res.blue = c1.blue*c2.blue;
        
        return res;
    }
    
    /**
     * Each output channel reads only that channel of c1 and c2, so res may be c1 or c2 itself and
     * the results are unchanged.
     */
    public static FloatColor FloatColorMul(FloatColor res, FloatColor c1, FloatColor c2, ColorMixType atype){
        switch(atype){
            default:
            case cmMix:
                res.alpha = c1.alpha*c2.alpha;
                break;
            case cmZero:
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.alpha = c1.alpha;
                break;
            case cmReplace:
                res.alpha = c2.alpha;
                break;
        }
        
        res.red = c1.red*c2.red;
        res.green = c1.green*c2.green;
        res.blue = c1.blue*c2.blue;
        
        return res;
    }
    
    public static FloatColor FloatColorMulPool(FloatColor c1, FloatColor c2, ColorMixType atype){
        FloatColor res = P.FC.next();
        switch(atype){
            default:
            case cmMix:
                res.alpha = c1.alpha*c2.alpha;
                break;
            case cmZero:
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.alpha = c1.alpha;
                break;
            case cmReplace:
                res.alpha = c2.alpha;
                break;
        }
        
        res.red = c1.red*c2.red;
        res.green = c1.green*c2.green;
        res.blue = c1.blue*c2.blue;
        
        return res;
    }
    
    /**
     * Blends rgb with weight m for c2: m=0.25, c1.red=1, c2.red=0 gives 0.75. Only cmMix blends
     * alpha with the same weight; m outside [0,1] extrapolates.
     */
    public static FloatColor FloatColorMixNew(FloatColor c1, FloatColor c2, float m, ColorMixType atype){
        FloatColor res = new FloatColor(0, 0, 0, 0);
        
        switch(atype){
            default:
            case cmMix:
                res.alpha = c1.alpha*(1-m) + c2.alpha*m;
                break;
            case cmZero:
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.alpha = c1.alpha;
                break;
            case cmReplace:
                res.alpha = c2.alpha;
                break;
        }
        
        res.red = c1.red*(1-m) + c2.red*m;
        res.green = c1.green*(1-m) + c2.green*m;
        res.blue = c1.blue*(1-m) + c2.blue*m;
        
        return res;
    }
    
    public static FloatColor FloatColorMix(FloatColor res, FloatColor c1, FloatColor c2, float m, ColorMixType atype){
        switch(atype){
            default:
            case cmMix:
                res.alpha = c1.alpha*(1-m) + c2.alpha*m;
                break;
            case cmZero:
                res.alpha = 0.0f;
                break;
            case cmOne:
                res.alpha = 1.0f;
                break;
            case cmKeep:
                res.alpha = c1.alpha;
                break;
            case cmReplace:
                res.alpha = c2.alpha;
                break;
        }
        
        res.red = c1.red*(1-m) + c2.red*m;
        res.green = c1.green*(1-m) + c2.green*m;
        res.blue = c1.blue*(1-m) + c2.blue*m;
        
        return res;
    }
    
    /**
     * Scales rgb by m but keeps alpha unchanged, unlike the Fade helpers.
     */
    public static FloatColor FloatColorTint(FloatColor c, float m){
        return new FloatColor(
                    c.alpha
                    , c.red*m
                    , c.green*m
                    , c.blue*m
                );
    }
    
    /**
     * Both vectors are normalized into P.FP.next() objects before the dot product, so the result
     * is the cosine of the angle between them: (1,0) and (1,1) give about 0.7071. A zero-length
     * input stays (0,0) and yields 0.
     */
    public static float normalizedDotProduct(float x1, float y1, float x2, float y2){
        FloatPoint v1 = FloatPointMakeNormal(P.FP.next(), x1, y1);
        FloatPoint v2 = FloatPointMakeNormal(P.FP.next(), x2, y2);
        return v1.x*v2.x + v1.y*v2.y;
    }
    
    private static final FloatPoint FloatPointZero = new FloatPoint(0.0f, 0.0f);
    private static final FloatPoint3D FloatPoint3DZero = new FloatPoint3D(0.0f, 0.0f, 0.0f);
    private static final FloatSize FloatSizeZero = new FloatSize(0.0f, 0.0f);
    private static final FloatRect FloatRectZero = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
    
    public static FloatPoint FloatPointZeroPool(){
        return P.FP.next(0f,0f);
    }
    
    public static FloatPoint FloatPointZero(){
        return FloatPointZero.copy();
    }
    
    /**
     * Copies the private zero constant into res and returns the value of res.set.
     */
    public static FloatPoint FloatPointZero(FloatPoint res){
        return res.set(Util.FloatPointZero);
    }
    
    public static FloatPoint3D FloatPoint3DZero(){
        return FloatPoint3DZero.copy();
    }

    public static FloatSize FloatSizeZero(){
        return FloatSizeZero.copy();
    }
    
    public static FloatRect FloatRectZero(){
        return FloatRectZero.copy();
    }

    /**
     * Subtracts the two converted comparisons, giving 1 for positive, -1 for negative and 0 for
     * zero.
     */
    public static int sign(int x) { 
        return A.BtoI(x > 0) - A.BtoI(x < 0); 
    }
    
    /**
     * A NaN makes both comparisons false, so the two converted terms are equal and the result is
     * 0, the same as for zero.
     */
    public static int signf(float x) { 
        return A.BtoI(x > 0) - A.BtoI(x < 0); 
    }
    
    /**
     * t is clamped to [0,1], and any change moves by at least one step, so v1 never comes back
     * unchanged unless v1 == v2: lerpi(0, 10, 0.01) rounds 0.1 to 0 but returns 1.
     */
    public static int lerpi(int v1, int v2, float t) {
        if (v2 > v1) {
            // Math.max forces the rounded step up to at least +1; the v2 < v1 branch uses Math.min
            // to force at least -1. With t clamped, the step can never pass v2.
            return (int)(v1 + M.MAX( M.roundf( (v2-v1) * ensureRange(t, 0, 1)), 1f));
        } else if (v2 < v1) {
            return (int)(v1 + M.MIN( M.roundf( (v2-v1) * ensureRange(t, 0, 1)), -1f));
        } else {
            return v1;
        }
    }
    
    /**
     * Moves x toward d by ds without overshoot: approach(0.9, 1, 0.25) returns 1, not 1.15.
     */
    public static float approach(float x, float d, float ds) {
        if (x < d) {
            return  M.MIN(x + ds, d);
        } else if (x > d) {
            return M.MAX(x - ds, d);
        } else {
            return x;
        }
    }
    
    /**
     * Starts and ends at 1 and bulges in between: x=0 gives sin(2π/3)/(√3/2) = 1, x=0.5 gives
     * 1/(√3/2) ≈ 1.155, and x=1 gives 1 again.
     */
    public static float bubbleInterval(float x){
        return (float) (M.sinf(M.PI*(1.0f-0.5f*x)/1.5f)/M_SQRT3_2);
    }
    
    /**
     * Rises from 0 at x=0, overshoots to about 1.155 at x=0.75, where the sine argument is π/2,
     * and settles back to 1 at x=1.
     */
    public static float bubbleUpInterval(float x){
        return (float) (M.sinf(M.PI*x/1.5f)/M_SQRT3_2);
    }
    
    /**
     * Mirror of bubbleUpInterval: 1 at x=0, a peak of about 1.155 at x=0.25, and 0 at x=1.
     */
    public static float bubbleDownInterval(float x){
        return (float) (M.sinf(M.PI*(1f-x)/1.5f)/M_SQRT3_2);
    }
    
    /**
     * An S curve through (0.5, 0.5) that first dips below 0 and then overshoots above 1: the
     * extremes of the sine give 1/0.75*0.5+0.5 ≈ 1.167 near x≈0.842 and about -0.167 near x≈0.158,
     * with the ends near 0 and 1.
     */
    public static float bubbleDownAndUpInterval(float x){
        return M.sinf(M.PI*(x - 0.5f)*doubleBubbleCoefficient)/0.75f*0.5f + 0.5f;
    }
    
    /**
     * The negated sine argument mirrors bubbleDownAndUpInterval: about 1 at x=0, above 1 near
     * x≈0.158, below 0 near x≈0.842, and about 0 at x=1.
     */
    public static float bubbleUpAndDownInterval(float x){
        return M.sinf(-M.PI*(x - 0.5f)*doubleBubbleCoefficient)/0.75f*0.5f + 0.5f;
    }
    
    /**
     * Maps 0→0, 0.5→0.5 and 1→1, steep at both ends and flat in the middle: at x=1 the tangent of
     * (0.5·2π/3) is √3, and √3·(√3/2)/3 = 0.5.
     */
    public static float tangentFSFInterval(float x){
        return (float) (0.5 + M.tanf((float) ((x - 0.5f)*M_PI_M_2/3.0))*M_SQRT3_2/3.0);
    }
    
    /**
     * Inverse of tangentFSFInterval: y=1 gives atan(0.5/(√3/6)) = atan(√3) = π/3, and (π/3)/(2π/3)
     * = 0.5, so the result is 1; this curve is flat at the ends and steep in the middle.
     */
    public static float tangentSFSInterval(float y){
        return (float) (0.5 + M.atanf((float) ((y - 0.5f)/(M_SQRT3_2/3.0)))/(M_PI_M_2/3.0));
    }
    
    /**
     * Bilinear blend with p0 at (0,0), p2 at (1,0), p1 at (0,1) and p3 at (1,1) in (x1, y1): x1
     * blends p0→p2 and p1→p3, then y1 blends those two results.
     */
    public static FloatPoint FloatPointQuadLerp(FloatPoint p0, FloatPoint p1, FloatPoint p2, FloatPoint p3, float x1, float y1){
        return FloatPointMakeNew(
                ((p0.x*(1-x1) + p2.x*x1)*(1f-y1) + (p1.x*(1-x1) + p3.x*x1)*y1),
                ((p0.y*(1-x1) + p2.y*x1)*(1f-y1) + (p1.y*(1-x1) + p3.y*x1)*y1)
                );
    }
    
    /**
     * Clamps v first and then maps [min,max] to [0,1]: (15, 10, 20) gives 0.5, and 25 gives 1. The
     * inverse form below returns 1 minus this value.
     */
    public static float normalizedInterval(float v, float min, float max){
        return (ensureRange(v, min, max) - min)/(max - min);
    }
    
    public static float normalizedInverseInterval(float v, float min, float max){
        return (max-ensureRange(v, min, max))/(max - min);
    }
    
    /**
     * A tent centered at (l+r)/2: d is the distance from x to the nearer edge of [l,r], the value
     * rises by (height-bottom)/grad per unit of d, and it is clamped to [bottom,height]. With l=0,
     * r=1, grad=0.25, bottom=0 and height=1, x=0.1 gives 0.4, and from x=0.25 to 0.75 it stays at
     * 1.
     */
    public static float normalizedLinearSpike(float x, float l, float r, float grad, float bottom, float height){
        return ensureRange(bottom + (height - bottom)/grad*(0.5f*(r-l) - M.fabsf(x - 0.5f*(l+r))), bottom, height);
    }
    
    /**
     * Ease-in-out from 0 to 1 over [0,1], with 0.5 at x=0.5; the inverse form runs from 1 down to
     * 0.
     */
    public static float halfSineInterval(float x){
        return  0.5f - M.cosf(M.PI*x)*0.5f;
    }
    
    public static float inverseHalfSineInterval(float x){
        return M.cosf(M.PI*x)*0.5f + 0.5f;
    }
    
    /**
     * One full cosine period mapped to [0,1]: 0 at x=0, 1 at x=0.5, and 0 again at x=1; the
     * inverse form goes 1, 0, 1.
     */
    public static float fullSineInterval(float x){
        return  0.5f - M.cosf(M_PI_M_2*x)*0.5f;
    }
    
    public static float inverseFullSineInterval(float x){
        return M.cosf(M_PI_M_2*x)*0.5f + 0.5f;
    }
    
    public static FloatPoint FloatPointLerp(FloatPoint v1, FloatPoint v2, float t){
        return FloatPointMakeNew(v1.x + (v2.x - v1.x)*t, v1.y + (v2.y - v1.y)*t);
    }
    
    public static FloatPoint FloatPointLerpPool(FloatPoint v1, FloatPoint v2, float t){
        return FloatPointMakePool(v1.x + (v2.x - v1.x)*t, v1.y + (v2.y - v1.y)*t);
    }
    
    public static FloatPoint FloatPointLerp(FloatPoint res, FloatPoint v1, FloatPoint v2, float t){
        return res.set(v1.x + (v2.x - v1.x)*t, v1.y + (v2.y - v1.y)*t);
    }
    
    /**
     * Maps v2, given in v1's unit space, into absolute coordinates: v1=(10,20,100,50) and
     * v2=(0.5,0.5,0.5,0.5) give (60,45,50,25).
     */
    public static FloatRect FloatRectLerp(FloatRect v1, FloatRect v2){
        return FloatRectMake(
                v1.origin.x + v1.size.width*v2.origin.x
                ,v1.origin.y + v1.size.height*v2.origin.y
                ,v1.size.width*v2.size.width
                ,v1.size.height*v2.size.height
                );
    }


    /**
     * Solves v0 = a·v1 + b·v2 by Cramer's rule and returns (a, b): v1=(1,0), v2=(0,1), v0=(3,4)
     * gives det -1 and (3, 4). If v1 and v2 are parallel, det is 0 and float division returns
     * non-finite values instead of throwing.
     */
    public static FloatPoint FloatPointProject(FloatPoint v0, FloatPoint v1, FloatPoint v2){
        float det = -v1.x*v2.y + v1.y*v2.x;
        return FloatPointMakeNew((v2.x*v0.y - v2.y*v0.x)/det,(-v1.x*v0.y + v1.y*v0.x)/det);
    }
    
    /**
     * Values closer than doubleEpsilon compare as 0, so the ordering is tolerant and not
     * transitive at the edges of that tolerance.
     */
    public static int compareValue(double v1, double v2){
        if (M.fabs(v1 - v2) < doubleEpsilon) {
            return 0;
        } else if (v1 > v2) {
            return 1;
        } else {
            return -1;
        }
    }
    
    /**
     * aspectRatio is width/height. For a 200x100 size and ratio 1, adjustMin false raises the
     * height to 200, growing the smaller side, while adjustMin true lowers the width to 100,
     * shrinking the larger side. s is changed in place.
     */
    public static FloatSize setAspect(FloatSize s, float aspectRatio, boolean adjustMin){
        if(!adjustMin == (s.width/s.height > aspectRatio)){
            s.height = s.width/aspectRatio;
        }else{
            s.width = s.height*aspectRatio;
        }
        return s;
    }
    
    /**
     * The remainder modulo M.PI2 is shifted by one M.PI2 into [-M.PI, M.PI): a remainder of 1.5π
     * becomes -0.5π, and exactly π becomes -π.
     */
    public static float normAngle(float angle) {
        float res = M.fmodf(angle, M.PI2);
        if (res < -M.PI) {
            res += M.PI2;
        } else if (res >= M.PI) {
            res -= M.PI2;
        }
        return res;
    }
    
    /**
     * Returns the equivalent of angle that lies within π of base: with base 3 and angle -3, -3 ≤
     * 3-π, so 2π is added, giving about 3.283.
     */
    public static float normAngleToBase(float angle, float base) {
        float res = normAngle(angle);
        float cbase = normAngle(base);
        if (res >= cbase + M.PI) {
            res -= M.PI2;
        } else if (res <= cbase - M.PI) {
            res += M.PI2;
        }
        return res;
    }
    
    
    public static FixedPoint FixedPointMake(int x, int y){
        return new FixedPoint(x, y);
    }
    
    public static FixedRect FixedRectMake(int x, int y, int w, int h){
        return new FixedRect(x, y, w, h);
    }
    
    /**
     * Groups with spaces only from 10000 upward, so 4-digit values stay ungrouped: 1234 gives
     * "1234", 1234567 gives "1 234 567", and Integer.MAX_VALUE gives "2 147 483 647". Negative
     * values go through the plain %d branch.
     */
    public static String intToStrWithThousandSpaces(int value){
        if(value >= 1000000000){
            return String.format("%d %03d %03d %03d", value/1000000000, (value/1000000)%1000, (value/1000)%1000, value%1000);
        }else if(value >= 1000000){
            return String.format("%d %03d %03d", value/1000000, (value/1000)%1000, value%1000);
        }else if(value >= 10000){
            return String.format("%d %03d", value/1000, value%1000);
        }else{
            return String.format("%d", value);
        }
    }
    
    /**
     * Counts the period boundaries, spaced pT apart and aligned on tR, that lie between t0 and t1:
     * tR=0, pT=10, t0=15, t1=42 gives 4 - 1 = 3.
     */
    public static int timeDifferenceFromReference(double t0, double t1, double pT, double tR){
        return M.trunc((t1 - tR)/pT) - M.trunc((t0 - tR)/pT);
    }
    
    
    /**
     * Same grouping rules as intToStrWithThousandSpaces but with the given separator: 12345 with
     * ',' gives "12,345", and 9999 stays "9999".
     */
    public static String intToStrWithThousandSeparators(int value, char separator){
        if(value >= 1000000000){
            return String.format("%d%c%03d%c%03d%c%03d", value/1000000000, separator, (value/1000000)%1000, separator, (value/1000)%1000, separator, value%1000);
        }else if(value >= 1000000){
            return String.format("%d%c%03d%c%03d", value/1000000, separator, (value/1000)%1000, separator, value%1000);
        }else if(value >= 10000){
            return String.format("%d%c%03d", value/1000, separator, value%1000);
        }else{
            return String.format("%d", value);
        }
    }
    
    
    
    /**
     * Switches to hours from 3600 seconds: 3725 gives "1:02:05" and 125 gives "2:05"; minutes are
     * not padded in the short form.
     */
    public static String timeToStr(int sTime){
        if(sTime >= 3600){
            return String.format("%d:%02d:%02d", sTime/3600, (sTime/60)%60, sTime%60);
        }else {
            return String.format("%d:%02d", sTime/60, sTime%60);
        }
    }
    
    /**
     * Rounds up to the next whole unit and uses singular words near the boundaries: 90000 gives "2
     * days", 83000 gives "1 day", 3700 gives "2 hours", 61 gives "2 minutes", 60 gives "1 minute",
     * 0 gives "0 seconds", and 1 gives "1 second".
     */
    public static String timeToStrLong(int sTime){
        String res;
        if(sTime > 86400){
            res = String.format("%d days", (sTime+86399)/86400);
        }else if(sTime > 86400 - 3600){
            res = "1 day";
        }else if(sTime > 3600){
            res = String.format("%d hours", (sTime+3599)/3600);
        }else if(sTime > 3600 - 60){
            res = "1 hour";
        }else if(sTime > 60){
            res = String.format("%d minutes", (sTime+59)/60);
        }else if(sTime > 59){
            res = "1 minute";
        }else if(sTime != 1){
            res = String.format("%d seconds", sTime);
        }else{
            res = "1 second";
        }
        return res;
    }
    
    /**
     * Above 9999 the value is shown in thousands with one decimal: 12345 gives "12.3k" and 10000
     * gives "10.0k". String.format uses the default locale, so the decimal mark can differ.
     */
    public static String compactNumber(int v){
        if(v > 9999){
            return String.format("%.1fk", ((double)v)/1000.0);
        }else{
            return String.format("%d", v);
        }
    }
    
    /**
     * Greedy conversion over a table that includes the subtractive pairs: 1994 takes M, CM, XC and
     * IV to give "MCMXCIV".
     */
    public static String intToRomanNumeral(int v){
        final int[] lut = {1000, 900, 500, 400,  100,  90,   50,  40,   10,   9,    5,   4,    1};
        final String[] sym = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        NSMutableString sb = new NSMutableString();
        
        // Values outside 1..3999 return the builder's contents with nothing appended.
        if(!inRange(v, 1, 3999))return sb.toString();
        
        for(int i = 0; i < lut.length; ++i){
            while(v >= lut[i]){
                sb.append(String.format("%s", sym[i]));
                v -= lut[i];
            }
        }
        
        return sb.toString();
    }
    
    /**
     * The key is oneTimeFlagPrefix plus flagName. When exclusive is false the method only reads,
     * and a flag that was never saved reads as false.
     */
    public static boolean isOneTimeFlagEnabled(String flagName, boolean exclusive){
        String key = String.format("%s%s", oneTimeFlagPrefix, flagName);
        boolean res = STUserDataManager.loadBoolean(key, false);
        // With exclusive set, a flag not yet stored is written as true and false is returned, so
        // only the first call sees false.
        if(exclusive && !res){
            STUserDataManager.save(key, true, true);
        }
        return res;
    }
    
    /**
     * These two hold 2π and √3/2 and feed the sine table and the bubble and tangent curves; they
     * are mutable statics, so changing them changes every curve that reads them.
     */
    public static double M_PI_M_2 = 6.283185307179586;
    public static double M_SQRT3_2 = 0.8660254037844386;
    
    /**
     * sinv is sized from this value once, during class initialization, and sinp/cosp use it both
     * as the scale and as the modulus, so it must stay equal to sinv.length.
     */
    public static int sineTablePrecision = 12000;
    
    /**
     * Java fills a new float array with zeros, so every lookup returns 0 until initSineTable runs.
     */
    public static float[] sinv = new float[Util.sineTablePrecision];
    
    // precomputed sine table used by sinp and cosp
    public static void initSineTable() {
        for (int i = 0; i < sineTablePrecision; ++i) {
            // Entry i holds the sine of 2π·i/12000: i=3000 is sin(π/2) = 1, and the step between
            // entries is about 0.000524 radians.
            sinv[i] = M.sinf(M_PI_M_2*((double)i)/(double)sineTablePrecision);
        }
    }
    
    /**
     * Rounds the angle to the nearest table step and wraps it: π/2 maps to index 3000 and returns
     * 1, and 2π maps to 12000 % 12000 = 0.
     */
    public static final float sinp(float rad) {
        int ba = (int)M.roundf((double)rad / M_PI_M_2 * sineTablePrecision) % sineTablePrecision;
        // A negative angle leaves a negative remainder, so the table size is added back: -π/2
        // gives -3000 and then 9000, which holds -1.
        return ba >= 0 ? sinv[ba] : sinv[ba + sineTablePrecision];
    }
    
    public static final float cosp(float rad) {
        // Adds M.PI05 to the angle and then samples the same table and wrapping as sinp.
        rad += M.PI05;
        int ba = (int)M.roundf((double)rad / M_PI_M_2 * sineTablePrecision) % sineTablePrecision;
        return ba >= 0 ? sinv[ba] : sinv[ba + sineTablePrecision];
    }
    
    /**
     * Steps c toward t by st and stops at t, with the same result as approach; the double overload
     * below behaves the same way.
     */
    public static final float converge(float c, float t, float st){
        if(c > t){
            return Math.max(c - st, t);
        }else if(c < t){
            return Math.min(c + st, t);
        }else{
            return c;
        }
    }
    

    public static final double converge(double c, double t, double st){
        if(c > t){
            return Math.max(c - st, t);
        }else if(c < t){
            return Math.min(c + st, t);
        }else{
            return c;
        }
    }

    /**
     * Bounds can come in either order; when min >= max they swap roles, so ensureRange(-3, 10, 0)
     * returns 0 and ensureRange(5, 10, 0) returns 5. When min == max, every v returns that value.
     * The int and long overloads follow the same rules.
     */
    public static final float ensureRange(float v, float min, float max) { 
        if (min < max) {
            if (v < min) {
                return min;
            } else if (v > max) {
                return max;
            } else {
                return v;
            }
        } else {
            if (v < max) {
                return max;
            } else if (v > min) {
                return min;
            } else {
                return v;
            }
        }
    }

    
    public static final int ensureRange(int v, int min, int max) { 
        if (min < max) {
            if (v < min) {
                return min;
            } else if (v > max) {
                return max;
            } else {
                return v;
            }
        } else {
            if (v < max) {
                return max;
            } else if (v > min) {
                return min;
            } else {
                return v;
            }
        }
    }
    
    public static final long ensureRange(long v, long min, long max) { 
        if (min < max) {
            if (v < min) {
                return min;
            } else if (v > max) {
                return max;
            } else {
                return v;
            }
        } else {
            if (v < max) {
                return max;
            } else if (v > min) {
                return min;
            } else {
                return v;
            }
        }
    }
    
    /**
     * Inclusive at both ends and accepts bounds in either order: inRange(0, 10, 0) and inRange(0,
     * 0, 10) are both true.
     */
    public static final boolean inRange(float v, float min, float max) { 
        if (min < max) {
            return (min <= v && v <= max);
        } else {
            return (max <= v && v <= min);
        }
    }
    
    public static final boolean inRange(int v, int min, int max) { 
        if (min < max) {
            return (min <= v && v <= max);
        } else {
            return (max <= v && v <= min);
        }
    }
    
    /**
     * t is not clamped, so t outside [0,1] extrapolates, e.g. lerp(0, 10, 1.5) returns 15.
     */
    public static final float lerp(float v1, float v2, float t) { 
        return v1 + (v2-v1) * t;
    }
    

    public static int roundUpToPowerOf2(int value) {// rounds up to the next power of two
        // The decrement keeps exact powers unchanged and the shifts copy the top set bit into
        // every lower bit: 5 becomes 4, then 7, and returns 8, while 8 becomes 7 and returns 8. An
        // input of 0 becomes -1 with all bits set and returns 0, and inputs above 2^30 overflow to
        // Integer.MIN_VALUE.
        --value;
        value |= value >> 1;
        value |= value >> 2;
        value |= value >> 4;
        value |= value >> 8;
        value |= value >> 16;
        return value + 1;
    }


    public static float sqrf(float v){
        return v*v;
    }
    
    /**
     * The shared tolerance read by the isZero family and compareValue; changing it at run time
     * changes every such comparison.
     */
    public static double doubleEpsilon = 1e-12;

}
