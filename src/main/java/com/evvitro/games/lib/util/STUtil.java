/*
 * Collects static helpers: clamping, interpolation and easing of floats, epsilon comparisons,
 * angle wrapping, random draws from two sources, number and time formatting, reading
 * length-prefixed strings and frame groups from NSData through a shared IntRef cursor, array
 * shuffling and a lookup sine table. Most helpers only compute a result; the others write
 * persisted user data (one-time flags, last app version), advance a caller-held counter
 * (randomRange, randomRangeDiv), change an argument in place (setAspect, shuffleArray) or fill the
 * shared sinv table, which initSineTable must do before sinp or cosp read it.
 */
package com.evvitro.games.lib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elranor.games.starcle.Data;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.STInteger;
import com.evvitro.games.engine.user.STUserDataManager;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.CGSize;
import com.evvitro.games.lib.interop.F;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableString;
import com.evvitro.games.lib.texture.FrameGroup;
import com.evvitro.games.lib.texture.Texture;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

public class STUtil {
	public static int nextRandomId = 345;

	public static CGPoint origo = new CGPoint(0.0f, 0.0f);
	public static int sineTablePrecision = 12000;
	/**
	 * Holds one full turn of sine values in sineTablePrecision steps, filled by initSineTable.
	 */
	public static float[] sinv = new float[sineTablePrecision];

	public static float getCachedRandomFloat() {
		return G.getNextRandomFloat();
	}
	public static float getCachedRandomFloat(float maxVal) {
		return getCachedRandomFloat() * maxVal;
	}
	public static float getCachedRandomFloat(float minVal, float maxVal) {
		return(minVal + (maxVal - minVal) * getCachedRandomFloat());
	}
	/**
	 * Draws from the precomputed Data.generatedNumbers table at cursor gnd, which is advanced and
	 * wraps by modulo; the number modulo div gives one of div evenly spaced steps from min to max,
	 * e.g. div 5 and number 7 give 7 % 5 = 2, 2 / 4 = 0.5, the midpoint.
	 */
	public static float randomRangeDiv(float min, float max, int div, final STInteger gnd) {
		return(min + (Data.generatedNumbers[(gnd.value++) % Data.generatedNumberCount] % div) / (float)(div - 1) * (max - min));
	}
	
	/**
	 * Scales a table number by generatedNumberMax - 1 onto min..max, advancing the shared cursor
	 * gnd like randomRangeDiv.
	 */
	public static float randomRange(float min, float max, final STInteger gnd) {
		return(min + (Data.generatedNumbers[(gnd.value++) % Data.generatedNumberCount]) / (float)(Data.generatedNumberMax - 1) * (max - min));
	}
	public static int BtoI(boolean b) {
		return(b ? 1 : 0);
	}
	public static boolean ItoB(int i) {
		return(i == 0 ? false : true);
	}

	public static boolean inRange(float v, float min, float max) {
		return(v >= min && v <= max);
	}
	public static boolean inRange(int v, int min, int max) {
		return(v >= min && v <= max);
	}
	public static int ensureRange(int v, int min, int max) {
		return(Math.max(min, Math.min(max, v)));
	}
	public static float ensureRange(float v, float min, float max) {
		return(Math.max(min, Math.min(max, v)));
	}
	/**
	 * Clamps f to 0..1 and truncates the scaled difference toward zero: a = 10, b = 0, f = 0.25
	 * gives 10 * 0.75 = 7.5, truncated to 7; f = 0 gives a and f = 1 gives b.
	 */
	public static int lerpi(int a, int b, float f) {
		return (int)M.truncf((a - b) * (1.0f - ensureRange(f, 0.0f, 1.0f))) + b;
	}
	public static float lerp(float a, float b, float f) {
		return a + (b - a) * f;
	}
	/**
	 * Steps val toward target by delta without passing it: val 5, target 3, delta 3 gives 3, not
	 * 2.
	 */
	public static float converge(float val, float target, float delta) {
		if (val > target) {
			return Math.max(val - delta, target);
		} else if (val < target) {
			return Math.min(val + delta, target);
		}
		return val;
	}
	// maps val, clamped to [min, max], onto 0...1 where 0 means min and 1 means max
	public static float normalizedInterval(float val, float min, float max) {
		return((ensureRange(val, min, max) - min) / (max - min));
	}

	/**
	 * Mirror of normalizedInterval: min maps to 1 and max to 0.
	 */
	public static float normalizedInverseInterval(float val, float min, float max) {
		return((max - ensureRange(val, min, max)) / (max - min));
	}

	/**
	 * Peaks at the midpoint of spikeMin..spikeMax and falls off linearly with slope (maxVal -
	 * minVal) / spikeStrength, clamped to minVal..maxVal; with spikeMin 0, spikeMax 2, strength 1,
	 * minVal 0, maxVal 1, val 1 gives 1 and val 0 gives 0.
	 */
	public static float normalizedLinearSpike(float val, float spikeMin, float spikeMax, float spikeStrength, float minVal, float maxVal) {
		return(ensureRange((maxVal - minVal) / spikeStrength * ((spikeMax - spikeMin) * 0.5f - M.fabsf(val - (spikeMin + spikeMax) * 0.5f)) + minVal, minVal, maxVal));
	}

	/**
	 * Eases 0..1 along half a cosine wave: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
	 */
	public static float halfSineInterval(float val) {
		return(0.5f - (0.5f * M.cosf((float) Math.PI * val)));
	}
	public static float inverseHalfSineInterval(float val) {
		return(0.5f + 0.5f * M.cosf((float) Math.PI * val));
	}
	/**
	 * Runs a full cosine wave, so 0 and 1 map to 0 and 0.5 maps to 1.
	 */
	public static float fullSineInterval(float val) {
		return(0.5f - (0.5f * M.cosf(M_PI_M_2 * val)));
	}
	public static float inverseFullSineInterval(float val) {
		return(0.5f + 0.5f * M.cosf(M_PI_M_2 * val));
	}

	/**
	 * b is read in a's unit space: a = (10, 20, 100, 50) and b = (0.5, 0, 0.5, 1) give (60, 20,
	 * 50, 50).
	 */
	public static CGRect CGRectLerp(final CGRect a, final CGRect b) {
		return(CGRect.CGRectMake(a.origin.x + a.size.width * b.origin.x,
				a.origin.y + a.size.height * b.origin.y,
				a.size.width * b.size.width,
				a.size.height * b.size.height));
	}
	public static double doubleEpsilon = 1e-12;
	/**
	 * Values closer than doubleEpsilon count as equal and return 0.
	 */
	public static int compareValue(double a, double b) {
		if (M.fabs(a - b) < doubleEpsilon) {
			return 0;
		} else if (a > b) {
			return 1;
		} else {
			return -1;
		}
	}
	public static boolean isZero(double a) {
		return(M.fabs(a) < doubleEpsilon);
	}
	public static boolean isGTZero(double a) {
		return(a >= doubleEpsilon);
	}
	public static boolean isGTEqZero(double a) {
		return(a >= -doubleEpsilon);
	}
	public static boolean isLTZero(double a) {
		return(a <= -doubleEpsilon);
	}
	public static boolean isLTEqZero(double a) {
		return(a <= doubleEpsilon);
	}
	public static int sign(int a) {
		return(BtoI(a > 0) - BtoI(a < 0));
	}

	/**
	 * The float overloads compare against the same double epsilon after widening.
	 */
	public static boolean isZero(float a) {
		return(Math.abs(a) < doubleEpsilon);
	}
	public static boolean isGTZero(float a) {
		return(a >= doubleEpsilon);
	}
	public static boolean isGTEqZero(float a) {
		return(a >= -doubleEpsilon);
	}
	public static boolean isLTZero(float a) {
		return(a <= -doubleEpsilon);
	}
	public static boolean isLTEqZero(float a) {
		return(a <= doubleEpsilon);
	}

	/**
	 * Changes sz in place. With best false the smaller side grows to the ratio, with best true the
	 * larger side shrinks: 200x100 at ratio 1 becomes 200x200 or 100x100.
	 */
	public static CGSize setAspect(CGSize sz, float aspectRatio, boolean best) {
		if (((sz.width / sz.height) > aspectRatio) ^ best) {
			sz.height = sz.width / aspectRatio;
		} else {
			sz.width = sz.height * aspectRatio;
		}
		return(sz);
	}

	public static double M_PI_M_2 = 2.0 * Math.PI;
	/**
	 * fmodf leaves a value in (-2pi, 2pi), and one shift brings it into [-pi, pi): 4 becomes 4 -
	 * 2pi, about -2.28.
	 */
	static public float normAngle(float angle) {
		angle = M.fmodf(angle, M_PI_M_2);
		if (angle < -(float) Math.PI) {
			angle += M_PI_M_2;
		} else
			if (angle >= (float) Math.PI) {
				angle -= M_PI_M_2;
			}
		return(angle);
	}

	/**
	 * Shifts angle by one turn where needed so it lies within pi of baseAngle, letting callers
	 * subtract the two for the shorter turn.
	 */
	static public float normAngleToBase(float angle, float baseAngle) {
		angle = normAngle(angle);
		baseAngle = normAngle(baseAngle);
		if (angle >= baseAngle + (float) Math.PI) {
			angle -= M_PI_M_2;
		} else
			if (angle <= baseAngle - (float) Math.PI) {
				angle += M_PI_M_2;
			}
		return(angle);
	}

	static public int randomSign() {
		return(-1 + 2 * (F.arc4random() % 2));
	}
	static public float randomSignedFloat() {
		return(-1.0f + F.arc4random() / (0x40000000 + 0.0f));
	}
	static public float randomFloat() {
		return(F.arc4random() / (0x7fffffffL + 0.0f));
	}
	static public float randomFloatSign() {
		return(-1.0f + 2.0f * (F.arc4random() % 2));
	}
	static public double randomDouble() {
		return(F.arc4random() / (0x80000000L + 0.0));
	}
	static public double randomSignedDouble() {
		return(-1.0 + F.arc4random() / (0x40000000 + 0.0));
	}
	static public double randomDoubleSign() {
		return(-1.0 + 2.0 * (F.arc4random() % 2));
	}

	/**
	 * A zero vector is returned unchanged because dividing by its length would give NaN.
	 */
	static public CGPoint CGPointMakeNormal(float x, float y) {
		CGPoint p = new CGPoint(x, y);
		float len = M.hypotf(p.x, p.y);
		if (len > 0) {
			p.x /= len;
			p.y /= len;
		}
		return(p);
	}

	static public CGPoint CGPointMakePolar(float r, float ang) {
		return(new CGPoint(r * M.cosf(ang), r * M.sinf(ang)));
	}

	static public CGRect CGRectOffsetPoint(final CGRect rc, final CGPoint o) {
		return(new CGRect(rc.origin.x + o.x, rc.origin.y + o.y, rc.size.width, rc.size.height));
	}

	static public FixedPoint FixedPointMake(int x, int y) {
		return(new FixedPoint(x, y));
	}

	static public String fixedLengthString(String string, int length) {
		return (String.format("%1$"+ length + "s",string));
	}

	/**
	 * Spaces are inserted only from 10000 upward, so 1234 stays "1234" while 12345 becomes "12
	 * 345"; negative values take the plain branch.
	 */
	static public String intToStrWithThousandSpaces(int val) {
		if (val >= 1000000000) {
			return(String.format("%d %03d %03d %03d", val / 1000000000, (val / 1000000) % 1000, (val / 1000) % 1000, val % 1000));
		} else if (val >= 1000000) {
			return(String.format("%d %03d %03d", val / 1000000, (val / 1000) % 1000, val % 1000));
		} else if (val >= 10000) {
			return(String.format("%d %03d", val / 1000, val % 1000));
		} else {
			return(String.format("%d", val));
		}
	}

	/**
	 * time is in seconds: 3725 gives "1:02:05" and 125 gives "2:05".
	 */
	public static String timeToStr(int time) {
		if (time >= 60 * 60) {
			return(String.format("%d:%02d:%02d", time / (60 * 60), (time / 60) % 60, time % 60));
		} else {
			return(String.format("%d:%02d", time / 60, time % 60));
		}
	}
	/**
	 * Values above 9999 get one decimal and a k suffix: 12345 gives "12.3k".
	 */
	public static String compactNumber(int val) {
		if (val > 9999) {
			return(String.format("%.1fk", val / 1000.0));
		}
		return(String.format("%d", val));
	}

  /**
   * units and unitStrings must stay aligned index for index and in descending order for the greedy
   * conversion below.
   */
  public static final int[] units = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
  
  public static final String[] unitStrings = new String[] { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

  /**
   * Subtracts the largest fitting unit repeatedly: 1994 gives M, CM, XC, IV, i.e. "MCMXCIV";
   * values outside 1..3999 give an empty string.
   */
  public static String intToRomanNumeral(int value) {
		NSMutableString buf = new NSMutableString();
		if (!STUtil.inRange(value, 1, 3999)) return buf.toString();
    for (int i = 0; i < 13; i++) {
      while (value >= units[i]) {
        value -= units[i];
        buf.append(String.format("%s", unitStrings[i]));
      }
    }
    return buf.toString();
	}

	/**
	 * Passing enable false only reads the flag stored under the key prefixed with OneTimeFlag-.
	 */
	public static boolean isOneTimeFlagEnabled(String flagName, boolean enable) {
		String key = String.format("OneTimeFlag-%s", flagName);
		boolean enabled = STUserDataManager.loadBoolean(key, false);
		// the flag is stored once and stays set afterwards
		if (enable && !enabled) {
			STUserDataManager.save(key, true, true);
			enabled = true;
		}
		return enabled;
	}

	/**
	 * Positions src at offset, reads the length prefix with get and then that many bytes;
	 * offset.value is then set from the buffer position, leaving the caller's cursor just past the
	 * string. The result stays null if the decode throws.
	 */
	public static String getStringAtIndex(IntRef offset, NSData src) {
		src.position(offset.value);
		int len = src.get(offset);
		byte[] arr = new byte[len];
		src.get(arr, offset);
		String result = null;
		try {
			result = new String(arr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		offset.value = src.position();
		return result;
	}

	/**
	 * Same as getStringAtIndex but the length prefix is read with getInt.
	 */
	public static String getLongStringAtIndex(IntRef offset, NSData src) {
		src.position(offset.value);
		int len = src.getInt(offset);
		byte[] arr = new byte[len];
		src.get(arr, offset);
		String result = null;
		try {
			result = new String(arr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		offset.value = src.position();
		return result;
	}
	/**
	 * Allocates a direct buffer of 4 bytes per float in native byte order and rewinds it to
	 * position 0 so readers start at the first element.
	 */
	static public FloatBuffer CreateFloatBuffer(float[] vec) {
		ByteBuffer buf = ByteBuffer.allocateDirect(vec.length * 4); 
		buf.order(ByteOrder.nativeOrder());
        FloatBuffer buff = buf.asFloatBuffer();
		buff.put(vec);		
		buff.position(0);
		return buff;
	}
	
	/**
	 * Uses a heap buffer in ByteBuffer's default big-endian order, unlike the native order in
	 * CreateFloatBuffer.
	 */
	static public byte[] FloatArray2ByteArray(float[] values){
		ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
		
		for (float value : values){
			buffer.putFloat(value);
		}
		
		return buffer.array();
	}

	/**
	 * Reads a count, then that many name and frame group pairs through the same offset; a repeated
	 * name keeps only the last group read.
	 */
	public static Map<String, FrameGroup> getFrameGroupsByName(NSData data, IntRef offset, Texture texture) {
		int numFrameGroups = data.getInt(offset);
		Map<String, FrameGroup> frames = new HashMap<String, FrameGroup>(numFrameGroups);
		while (numFrameGroups-- > 0) {
			frames.put(data.getStringAtIndex(offset), texture.frameGroupFromData(data, offset));
		}
		return frames;
	}
  /**
   * Fisher-Yates shuffle: each position from the end swaps with a random index in 0..i drawn from
   * the shared M.rnd.
   */
  public static void shuffleArray(int[] ar) {
    for (int i = ar.length - 1; i > 0; i--) {
      int index = M.rnd.nextInt(i + 1);
      int a = ar[index];
      ar[index] = ar[i];
      ar[i] = a;
    }
  }
  public static void shuffleArray(float[] ar) {
    for (int i = ar.length - 1; i > 0; i--) {
      int index = M.rnd.nextInt(i + 1);
      float a = ar[index];
      ar[index] = ar[i];
      ar[i] = a;
    }
  }
  public static void shuffleArray(Object[] ar) {
    for (int i = ar.length - 1; i > 0; i--) {
      int index = M.rnd.nextInt(i + 1);
      Object a = ar[index];
      ar[index] = ar[i];
      ar[i] = a;
    }
  }
  public static int versionChanged = -1;

	/**
	 * Compares the current version name with the one stored under LastVersion and stores the
	 * current one when none is saved or it differs. With none saved, equals(null) is false, so
	 * changed is 0 and the result is false; if the package lookup throws, changed stays -1 and the
	 * result is true.
	 */
	public static boolean isVersionChanged(boolean update) {
		int changed = -1;
		try {
			PackageInfo pi = STMainActivity.instance.getPackageManager().getPackageInfo(STMainActivity.instance.getPackageName(), 0);

			String lastVersionApp = STUserDataManager.loadString("LastVersion", null);
			String currentVersionApp = pi.versionName;
			if(lastVersionApp == null) {
				changed = BtoI(currentVersionApp.equals(lastVersionApp));
			} else {
				changed = BtoI(currentVersionApp.equals(lastVersionApp)==false);
			}
			if (lastVersionApp == null || changed != 0) {
				STUserDataManager.save("LastVersion", currentVersionApp, true);
			}
		} catch (PackageManager.NameNotFoundException e) {
			STLog.e(e);
		}
		return (changed != 0);
	}
  /**
   * Splits on "##"; a part starting with "&" counts as one byte passed to Byte.decode, and any
   * other part is copied one char at a time, keeping only the low 8 bits. The first pass sizes the
   * array so the second fills it exactly.
   */
  public static byte[] StringByteArray(String ss){
	  String[] s = ss.split("##");
	  int length = 0;
	  for(int i = 0; i < s.length; ++i){
		  if(s[i].startsWith("&")){
			  ++length; 
		  }else {
			  length += s[i].length();
		  }
	  }
	  int at = 0;
	  byte[] result = new byte[length];
	  for(int i = 0; i < s.length; ++i){
		  if(s[i].startsWith("&")){
			  result[at] = Byte.decode(s[i]); 
			  ++at; 
		  }else { 
			  for(int j = 0; j<s[i].length(); ++j){
				  result[at] = (byte) s[i].charAt(j);
				  ++at; 
			  } 
		  }
	  }
	  return result; 
  }
	public static String resourceFolder = "GameResources";
	public static void initSineTable() {
		for (int i = 0; i < sineTablePrecision; ++i) {
			// Entry i holds sin(2pi * i / sineTablePrecision), i.e. one full turn.
			sinv[i] = M.sinf(i * M_PI_M_2 / sineTablePrecision);
		}
	}
	/**
	 * Rounds the angle to the nearest table step; a negative remainder is shifted up one turn:
	 * pi/2 gives index 3000 and sine 1, -pi/2 gives -3000 + 12000 = 9000 and sine -1.
	 */
	public static float sinp(float a) {
		int ap = (int) M.roundf(a / M_PI_M_2 * sineTablePrecision) % sineTablePrecision;
		if (ap >= 0) {
			return sinv[ap];
		}
		return sinv[ap + sineTablePrecision];
	}
	public static float cosp(float a) {
		// Uses cos(a) = sin(a + pi/2) to read the same table.
		int ap = (int) M.roundf((a + (float) (Math.PI / 2)) / M_PI_M_2 * sineTablePrecision) % sineTablePrecision;
		if (ap >= 0) {
			return sinv[ap];
		}
		return sinv[ap + sineTablePrecision];
	}

	/**
	 * Decrementing first keeps exact powers of two: 8 becomes 7, the shifts spread its top bit to
	 * 7, and the increment gives 8, while 5 gives 8. Zero stays 0.
	 */
	public static int roundUpToPowerOf2(int value) {
		value--;
		value |= value >> 1;
		value |= value >> 2;
		value |= value >> 4;
		value |= value >> 8;
		value |= value >> 16;
		value++;
		return value;
	}
}
