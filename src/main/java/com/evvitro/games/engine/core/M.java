/*
 * Static math helpers with C-style names wrapping java.lang.Math, plus one shared Random used by
 * the pools and G. Most float variants compute in double and cast the result to float, so they
 * lose precision only at that final step. PI, PI05 and PI2 repeat the M_PI constants as π, π/2 and
 * 2π.
 */
package com.evvitro.games.engine.core;

import java.util.Random;

public class M {
	public static Random rnd = new Random();
	
	public static final float M_PI = 3.1415927F;
	public static final float M_PI_2 = 1.5707964F;
	public static final float M_PI_4 = 0.7853982F;
	public static final float M_PI_M_2 = 6.2831855F;
	
	public static final float PI = 3.1415927F;
	public static final float PI05 = 1.5707964F;
	public static final float PI2 = 6.2831855F;
	
	public static float sinf(float a) {
		return (float)Math.sin(a);
	}
	public static float sinf(double a) {
		return (float)Math.sin(a);
	}

	public static float cosf(float a) {
		return (float)Math.cos(a);
	}
	public static float cosf(double a) {
		return (float)Math.cos(a);
	}

	public static float fabsf(float a) {
		return Math.abs(a);
	}
	public static float fabsf(double a) {
		return (float)Math.abs(a);
	}
	public static double fabs(double a) {
		return Math.abs(a);
	}
	
	/**
	 * Math.abs returns Integer.MIN_VALUE unchanged, the one input that still yields a negative
	 * result.
	 */
	public static int abs(int a) {
		return Math.abs(a);
	}

	public static float sqrtf(float a) {
		return (float)Math.sqrt(a);
	}

	/**
	 * Math.round rounds halves toward positive infinity, so roundf(2.5f) is 3 and roundf(-2.5f) is
	 * -2.
	 */
	public static float roundf(float a) {
		return Math.round(a);
	}
	public static float roundf(double a) {
		return Math.round(a);
	}
	public static double round(double a) {
		return Math.round(a);
	}
	
	public static float MIN(float r1, float r2) {
		return Math.min(r1, r2);
	}
	public static double MIN(double r1, double r2) {
		return Math.min(r1, r2);
	}

	public static float MAX(float r1, float r2) {
		return Math.max(r1, r2);
	}
	public static double MAX(double r1, double r2) {
		return Math.max(r1, r2);
	}

	public static int MIN(int r1, int r2) {
		return Math.min(r1, r2);
	}
	public static int MAX(int r1, int r2) {
		return Math.max(r1, r2);
	}
	
	public static float hypot(float x, float y) {
		return (float)Math.hypot(x, y);
	}
	public static float hypotf(float x, float y) {
		return (float)Math.hypot(x, y);
	}

	public static float floorf(float x) {
		return (float)Math.floor(x);
	}
	public static double floor(double a) {
		return Math.floor(a);
	}
	
	public static float ceilf(float a) {
		return (float)Math.ceil(a);
	}
	public static double ceil(double a) {
		return Math.ceil(a);
	}
	
	/**
	 * Math.round(float) gives an int, which is widened to long here.
	 */
	public static long lroundf(float x) {
		return Math.round(x);
	}

	public static float tanf(float a) {
		return (float)Math.tan(a);
	}

	public static float atanf(float x) {
		return (float)Math.atan(x);
	}

	public static float atan2f(float y, float x) {
		return (float)Math.atan2(y, x);
	}
	public static double atan2(double y, double x) {
		return Math.atan2(y, x);
	}
	
	public static float powf(float x, float y) {
		return (float)Math.pow(x, y);
	}
	
	public static float acosf(float a) {
		return (float)Math.acos(a);
	}
	public static float acosf(double a) {
		return (float)Math.acos(a);
	}

	public static float expf(float a) {
		return (float)Math.exp(a);
	}
	public static float expf(double a) {
		return (float)Math.exp(a);
	}

	/**
	 * Java's % keeps the dividend's sign like C fmod: fmod(-7, 3) is -1 and fmod(7, -3) is 1.
	 */
	public static double fmod(double a, double b) {
		return a % b;
	}
	
	public static float fmodf(double a, double b) {
		return (float)(a % b);
	}

	public static float fmodf(float a, float b) {
		return (a % b);
	}

	/**
	 * p = 0 gives a and p = 1 gives b; with a = 0, b = 8, p = 0.25 the result is 2. A p outside
	 * [0, 1] extrapolates past the ends.
	 */
	public static float lerp(float a, float b, float p) {
		return (a + ((b - a) * p));
	}
	
	/**
	 * NaN fails both comparisons and returns 0.
	 */
	public static int sign(float a) {
		return (a > 0) ? (1) : ((a < 0) ? (-1) : (0));
	}
	public static int sign(int a) {
		int ret = 0;
		if(a > 0) ret = 1;
		else if(a < 0) ret = -1;
		return ret;
	}
	public static int signf(float a) {
		int ret = 0;
		if(a > 0) ret = 1;
		else if(a < 0) ret = -1;
		return ret;
	}
	/**
	 * The cast drops the fraction toward zero, so trunc(-2.7) is -2; values beyond the int range
	 * clamp to its limits, and NaN becomes 0.
	 */
	public static int trunc(double a) {
		return (int)a;
	}
	public static int trunc(float a) {
		return (int)a;
	}
	/**
	 * The result passes through int before widening to float, so 3e10 comes back as about 2.147e9.
	 */
	public static float truncf(double a) {
		return (int)a;
	}
	public static float truncf(float a) {
		return (int)a;
	}
}
