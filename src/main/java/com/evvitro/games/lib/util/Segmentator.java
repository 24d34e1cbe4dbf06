/*
 * Keeps a fixed array of float segment values that start at the lower bound, and changes them by a
 * delta whose spread is set by a change method: one segment, every segment, or a linear or curved
 * falloff around a centre segment, with optional wrap-around at the ends. The increment and
 * decrement methods pass stored default steps, methods and ranges into changeSegment, which does
 * all the work. Values are written to and read from a byte buffer by two methods that must handle
 * the fields in the same order.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableData;

public class Segmentator {
    float[] segments;
    int segmentCount;
    float minValue;
    float maxValue;

    float defaultIncrement;
    float defaultDecrement;

    Util.SegmentChangeMethod defaultIncrementMethod = Util.SegmentChangeMethod.getItem(0);
    Util.SegmentChangeMethod defaultDecrementMethod = Util.SegmentChangeMethod.getItem(0);

    int defaultIncrementRange;
    int defaultDecrementRange;

    /**
     * initValue becomes the lower bound, so every segment starts at the minimum. The default step
     * of maxValue-initValue moves a segment from minimum to maximum in one call: init 0 and max 10
     * give a step of 10. Both default methods are cmSingle with range 0.
     */
    public Segmentator(int numSegments, float initValue, float maxValue) {
        segmentCount = numSegments;
        segments = new float[segmentCount];

        this.minValue = initValue;
        this.maxValue = maxValue;

        for (int i=0; i<segmentCount; ++i) {
            segments[i] = this.minValue;
        }

        defaultIncrementMethod = Util.SegmentChangeMethod.cmSingle;
        defaultIncrementRange = 0;
        this.defaultIncrement = maxValue-initValue;

        defaultDecrementMethod = Util.SegmentChangeMethod.cmSingle;
        defaultDecrementRange = 0;
        defaultDecrement = maxValue - initValue;
    }



    public void incrementSegment(int segment) {
        changeSegment(segment, defaultIncrement, defaultIncrementMethod,  defaultIncrementRange);
    }
    /**
     * amount scales the default step rather than replacing it: with a step of 10, amount 0.5 adds
     * 5.
     */
    public void incrementSegment(int segment, float amount) {
        changeSegment(segment, defaultIncrement*amount, defaultIncrementMethod,  defaultIncrementRange);
    }

    /**
     * The step is negated here so that changeSegment only ever adds delta.
     */
    public void decrementSegment(int segment) {
        changeSegment(segment, -defaultDecrement, defaultDecrementMethod,  defaultDecrementRange);
    }
    public void decrementSegment(int segment, float amount) {
        changeSegment(segment, -defaultDecrement*amount, defaultDecrementMethod,  defaultDecrementRange);
    }

    /**
     * Every branch adds a share of delta and passes the sum to Util.ensureRange together with
     * minValue and maxValue. The ranged branches visit the offsets from -radius to radius around
     * segmentIndex.
     */
    public void changeSegment(int segmentIndex, float delta, Util.SegmentChangeMethod changeMethod, float rangeSize) {
        float d;
        int r, i;
        float radius;
        switch (changeMethod) {
            case cmSingle:
                segments[segmentIndex] = Util.ensureRange(segments[segmentIndex]+delta, minValue, maxValue);
                break;
            case cmEqual:
                for (i=0; i<segmentCount; ++i) {
                    segments[i] = Util.ensureRange(segments[i]+delta, minValue, maxValue);
                }
                break;
            case cmLinear:
            case cmLinearCircular: {
                // (segmentCount-1)/2 uses integer division, so 6 segments give 2.
                radius = M.MIN(rangeSize, (segmentCount-1)/2);
                i=(int) -radius;
                // change falls off linearly with distance from the segment
                for (; i<=radius; ++i) {
                    // Non-circular methods skip offsets that fall outside 0..segmentCount-1 rather
                    // than folding them back in.
                    if (
                            changeMethod == Util.SegmentChangeMethod.cmLinearCircular
                                    || Util.inRange(segmentIndex+i, 0, segmentCount-1)
                    ) {
                        // Adding segmentCount before the modulo keeps negative offsets positive:
                        // index 0 with offset -1 and 6 segments gives (0-1+6)%6 = 5.
                        r = (segmentIndex + i + segmentCount)%segmentCount;
                        // The weight is 1 - |i|/(radius+1), so radius 2 applies 1/3, 2/3, 1, 2/3
                        // and 1/3 of delta across the five offsets.
                        segments[r] = Util.ensureRange(
                                segments[r] + (1.0f - M.abs(i) / (radius + 1.0f)) * delta,
                                minValue,
                                maxValue
                        );
                    }
                }
            }
            break;
            case cmNormal:
            case cmNormalCircular: {
                radius = M.MIN(rangeSize, (segmentCount-1)/2);
                i=(int) -radius;
                // f_i advances together with i, which keeps the float offset used for d in step
                // with the integer index.
                float f_i = i;
                // change follows a Gaussian curve around the segment
                for (; f_i<=radius; ++f_i, ++i) {
                    if (
                            changeMethod == Util.SegmentChangeMethod.cmNormalCircular
                                    || Util.inRange(segmentIndex+i, 0, segmentCount-1)
                    ) {
                        r = (segmentIndex + i + segmentCount)%segmentCount;
                        // The offset is scaled by 3/(radius+1), so the outermost offset of radius
                        // 2 gives d = 2.
                        d = f_i*3.0f/(radius+1.0f);
                        segments[r] = Util.ensureRange(
                                segments[r]+(M.expf(-M.powf(d, 2.0f)*0.5f))*delta,
                                minValue,
                                maxValue
                        );
                    }
                }
            }
            break;
        }
    }

    public void resetSegment(int segment) {
        this.segments[segment] = this.minValue;
    }

    public void resetAllSegments() {
        for (int i=0; i<segmentCount; ++i) {
            segments[i] = this.minValue;
        }
    }

    public float valueForSegment(int segment) {
        return this.segments[segment];
    }

    /**
     * Returns the value from before the default decrement is applied.
     */
    public float valueByDecrementingForSegment(int segment)	{
        float result = this.segments[segment];
        decrementSegment(segment);
        return result;
    }

    /**
     * Reads the fields in the order saveToData writes them: count, segments, the two bounds, then
     * the two default steps. Change methods and ranges are not stored, so they keep their current
     * values.
     */
    public void loadFromData(NSData data, IntRef pOffset) {
        this.segmentCount = data.getInt(pOffset);
        data.getBytes(this.segments, pOffset);
        this.minValue = data.getFloat(pOffset);
        this.maxValue = data.getFloat(pOffset);
        this.defaultIncrement = data.getFloat(pOffset);
        this.defaultDecrement = data.getFloat(pOffset);
    }

    /**
     * A new field must be appended here and read at the matching point in loadFromData.
     */
    public void saveToData(NSMutableData data) {
        data.appendBytes(this.segmentCount);
        data.appendBytes(this.segments);
        data.appendBytes(this.minValue);
        data.appendBytes(this.maxValue);
        data.appendBytes(this.defaultIncrement);
        data.appendBytes(this.defaultDecrement);
    }
}
