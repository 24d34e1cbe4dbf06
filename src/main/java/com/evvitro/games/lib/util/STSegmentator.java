/*
 * Holds a fixed number of float segments, each kept within minValue..maxValue, and changes either
 * one segment or a window of neighbouring segments. The increment and decrement helpers pass their
 * stored default amounts, methods and ranges to changeSegment, and every write there is clamped
 * through STUtil.ensureRange. saveToData and loadFromData write and read the count, segments,
 * bounds and default amounts in the same order.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableData;

public class STSegmentator {

	/**
	 * Selects how a change is spread: one segment, all segments by the same amount, or a window
	 * around the target whose weight falls off linearly or along a bell curve; the Circular
	 * variants wrap the window past the array ends.
	 */
	public enum SegmentChangeMethod {
		cmSingle(0),
		cmEqual(1),
		cmLinear(2),
		cmLinearCircular(3),
		cmNormal(4),
		cmNormalCircular(5),
		;
		private final int value;
		private SegmentChangeMethod(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		/**
		 * Values outside 0..5 give null.
		 */
		public static SegmentChangeMethod getItem(int value) {
			SegmentChangeMethod result = null;
			switch (value) {
				case 0:
					result = cmSingle;
					break;
				case 1:
					result = cmEqual;
					break;
				case 2:
					result = cmLinear;
					break;
				case 3:
					result = cmLinearCircular;
					break;
				case 4:
					result = cmNormal;
					break;
				case 5:
					result = cmNormalCircular;
					break;
				default:
					break;
			}
			return(result);
		}
	}

	int segmentCount;
	float[] segments;
	float minValue;
	float maxValue;
	SegmentChangeMethod defaultIncrementMethod;
	int defaultIncrementRange;
	float defaultIncrement;
	SegmentChangeMethod defaultDecrementMethod;
	int defaultDecrementRange;
	float defaultDecrement;

	/**
	 * Every segment starts at minValue, and the default step is the whole span, so one default
	 * increment with cmSingle and range 0 takes a segment from minValue to maxValue.
	 */
	public STSegmentator(int segmentCount_, float minValue_, float maxValue_) {
		segmentCount = segmentCount_;
		segments = new float[segmentCount];
		minValue = minValue_;
		maxValue = maxValue_;

		for (int i = 0; i < segmentCount; ++i) {
			segments[i] = minValue;
		}
		defaultIncrementMethod = SegmentChangeMethod.cmSingle;
		defaultIncrementRange = 0;
		defaultIncrement = maxValue - minValue;
		defaultDecrementMethod = SegmentChangeMethod.cmSingle;
		defaultDecrementRange = 0;
		defaultDecrement = maxValue - minValue;
	}

	public void incrementSegment(int segment) {
		changeSegment(segment, defaultIncrement, defaultIncrementMethod, defaultIncrementRange);
	}

	/**
	 * delta scales the default step, e.g. span 10 and delta 0.5 add 5.
	 */
	public void incrementSegment(int segment, float delta) {
		changeSegment(segment, defaultIncrement * delta, defaultIncrementMethod, defaultIncrementRange);
	}

	public void decrementSegment(int segment) {
		changeSegment(segment, -defaultDecrement, defaultDecrementMethod, defaultDecrementRange);
	}

	public void decrementSegment(int segment, float delta) {
		changeSegment(segment, -defaultDecrement * delta, defaultDecrementMethod, defaultDecrementRange);
	}

	/**
	 * range is a radius in segments, capped at (segmentCount - 1) / 2 with integer division so a
	 * wrapped window does not reach the same segment twice; e.g. 8 segments cap it at 3.
	 */
	public void changeSegment(int segment, float change, SegmentChangeMethod method, float range) {
		int seg = 0;
		switch (method) {
			case cmSingle:
				segments[segment] = STUtil.ensureRange(segments[segment] + change, minValue, maxValue);
				break;
			case cmEqual:
				for (seg = 0; seg < segmentCount; ++seg) {
					segments[seg] = STUtil.ensureRange(segments[seg] + change, minValue, maxValue);
				}
				break;
			case cmLinear:
			case cmLinearCircular:
				// Weight is 1 - |x| / (1 + radius): radius 2 gives 1, 2/3 and 1/3 at offsets 0, 1
				// and 2, so the outermost segments still get a share.
				float radius = M.MIN(range, (segmentCount - 1) / 2);
				for (int x = (int)-radius; x <= radius; x++) {
					// Non-circular methods skip offsets past either end; adding segmentCount
					// before the modulo lets a negative position wrap, e.g. segment 0 at offset -1
					// with 8 segments lands on 7.
					if (method == SegmentChangeMethod.cmLinearCircular || STUtil.inRange(segment + x, 0, segmentCount - 1)) {
						int actualPos = (segment + x + segmentCount) % segmentCount;
						segments[actualPos] = STUtil.ensureRange(segments[actualPos] + (1.0f - M.abs(x) / (1.0f + radius)) * change, minValue, maxValue);
					}
				}
				break;
			case cmNormal:
			case cmNormalCircular:
				radius = M.MIN(range, (segmentCount - 1) / 2);
				for (int x = (int)-radius; x <= radius; x++) {
					if (method == SegmentChangeMethod.cmNormalCircular || STUtil.inRange(segment + x, 0, segmentCount - 1)) {
						int actualPos = (segment + x + segmentCount) % segmentCount;
						// Weight is exp(-0.5 * (3x / (1 + radius))^2): radius 2 gives 1 at x = 0,
						// about 0.61 at x = 1 and about 0.135 at x = 2.
						segments[actualPos] = STUtil.ensureRange(segments[actualPos] + M.expf((-0.5f * M.powf(x * 3.0f / (1.0f + radius), 2))) * change, minValue, maxValue);
					}
				}
				break;
			default:
				break;
		}

	}
	public void resetSegment(int segment) {
		segments[segment] = minValue;
	}
	public void resetAllSegments() {
		for (int seg = 0; seg < segmentCount; ++seg) {
			segments[seg] = minValue;
		}
	}
	public float valueForSegment(int segment) {
		return(segments[segment]);
	}
	/**
	 * Returns the value read before the decrement; the decrement uses the default method and
	 * range, so neighbouring segments may change as well.
	 */
	public float valueByDecrementingForSegment(int segment) {
		float val = segments[segment];
		decrementSegment(segment);
		return(val);
	}

	/**
	 * Fields are read in the order saveToData writes them, each call moving the shared offset; the
	 * increment and decrement methods and ranges are not in the stream and keep their current
	 * values.
	 */
	public void loadFromData(NSData data, IntRef offset) {
		segmentCount = data.getInt(offset);
		data.getBytes(segments, offset);
		minValue = data.getFloat(offset);
		maxValue = data.getFloat(offset);
		defaultIncrement = data.getFloat(offset);
		defaultDecrement = data.getFloat(offset);
	}

	public void saveToData(NSMutableData data) {
		data.appendBytes(segmentCount);
		data.appendBytes(segments);
		data.appendBytes(minValue);
		data.appendBytes(maxValue);
		data.appendBytes(defaultIncrement);
		data.appendBytes(defaultDecrement);
	}
}
