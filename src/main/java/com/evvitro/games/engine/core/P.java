/*
 * Static pools built when the class loads: scratch objects for binding and temporaries, and tables
 * of pre-generated random numbers. Each table holds 10000 values and repeats after that many
 * calls. An object taken from a pool is overwritten once the pool wraps, after 100 calls for M4,
 * 250 for FC, CGP and ST, and 1000 for FP, so none may be held across that many calls.
 */
package com.evvitro.games.engine.core;

import com.badlogic.gdx.math.Vector2;
import com.evvitro.games.lib.glutil.SimpleTransformation;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.util.FloatColor;
import com.evvitro.games.lib.util.FloatPoint;

public class P {
	// Binding pools
	public static GLKMatrix4 bindM4 = new GLKMatrix4();
	/**
	 * Single shared instances, not rings; every user of one sees the others' writes.
	 */
	public static FloatColor bindFC = new FloatColor();
	public static CGRect bindCGR = new CGRect();
	public static ObjectPool<GLKMatrix4> M4 = new ObjectPool<GLKMatrix4>(new GLKMatrix4[100], "GLKMatrix4");
	public static Vec2Pool V2 = new Vec2Pool(new Vector2[1000], "Vect2");
	public static FloatPointPool FP = new FloatPointPool(new FloatPoint[1000], "FloatPoint");
	public static ObjectPool<FloatColor> FC = new ObjectPool<FloatColor>(new FloatColor[250], "FloatColor");
	public static ObjectPool<CGPoint> CGP = new ObjectPool<CGPoint>(new CGPoint[250], "CGPoint");
	public static ObjectPool<SimpleTransformation> ST = new ObjectPool<SimpleTransformation>(new SimpleTransformation[250], "SimpleTransformation");
	
	// Math pools
	public static IntPool RndInt = new IntPool(10000, "RndInt") {protected int init(int i) { return M.rnd.nextInt(); }};
	/**
	 * M.abs maps Integer.MIN_VALUE to itself, so one negative entry is possible.
	 */
	public static IntPool RndAbsInt = new IntPool(10000, "RndAbsInt") {protected int init(int i) { return M.abs(M.rnd.nextInt()); }};
	/**
	 * nextFloat is in [0, 1), so nextFloat * 2 - 1 lies in [-1, 1); RndDouble does the same with
	 * doubles.
	 */
	public static FloatPool RndFloat = new FloatPool(10000, "RndFloat") {protected float init(int i) { return (M.rnd.nextFloat() * 2) - 1; }};
	public static FloatPool RndAbsFloat = new FloatPool(10000, "RndAbsFloat") {protected float init(int i) { return M.rnd.nextFloat(); }};
	public static DoublePool RndDouble = new DoublePool(10000, "RndDouble") {protected double init(int i) { return (M.rnd.nextDouble() * 2) - 1; }};
	public static DoublePool RndAbsDouble = new DoublePool(10000, "RndAbsDouble") {protected double init(int i) { return M.rnd.nextDouble(); }};
	
	/**
	 * The body is empty, but calling it still forces the static pools above to be built.
	 */
	public static void initPools() {
		
	}
}
