/*
 * Mutable 2D point used both as a value and as a vector. The plain arithmetic methods change this
 * point and return it for chaining, while the *New variants work on a fresh copy and leave the
 * receiver unchanged. It can be set from another point or a libGDX Vector2, read from serialized
 * data, or exposed as a reused float array.
 */
package com.evvitro.games.lib.util;

import com.badlogic.gdx.math.Vector2;
import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.engine.debug.D;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableData;

//// FLOATPOINT
///////////////////////////

public class FloatPoint {
	public float x;
	public float y;
	
	/**
	 * Backing array for asArray, refilled and returned on every call, so a kept reference changes
	 * on the next call.
	 */
	float[] val = new float[2];
	
	// Number of instances created
	public static long count = 0;;

	public FloatPoint(float _x, float _y) {
		count++;
		x = _x;
		y = _y;
	}
	
	public FloatPoint(FloatPoint p) {
		this(p.x,p.y);
	}
	
	/**
	 * Leaves x and y at 0.0f.
	 */
	public FloatPoint() {
		count++;
	}

	public float[] asArray(){
		val[0] = x;
		val[1] = y;
		return val;
	}
	
	public FloatPoint set(float _x, float _y){
		x = _x;
		y = _y;
		return this;
	}

	public FloatPoint set(FloatPoint p){
		x = p.x;
		y = p.y;
		return this;
	}
	public FloatPoint set(Vector2 p){
		x = p.x;
		y = p.y;
		return this;
	}
	
	public FloatPoint copy() {
		return new FloatPoint(x,y);
	}
	
	/**
	 * Writes this point into dst and returns dst, without allocating.
	 */
	public FloatPoint cpy(FloatPoint dst) {
		return dst.set(x, y);
	}
	public FloatPoint cpyPool() {
		return P.FP.next(x,y);
	}
	
	//---- Serializable Protocol Methods ----

	public static FloatPoint fromData( NSData data, IntRef offset) {

		D.ef("nsdata-enabled", false, " <FP> ");
		D.forceAppend(",");
		// Reads x and then y, advancing offset by two floats; the D calls bracket the two reads.
		FloatPoint ret = new FloatPoint(
				data.getFloat(offset),
				data.getFloat(offset)
				);
		D.dontForceAppend();
		D.ef("nsdata-enabled",true);
		
		return ret;
	}
	
	public void saveToData( NSMutableData data) {

		D.ef("nsdata-enabled", false, " <FP> ");
		D.forceAppend(",");
		D.dontForceAppend();
		D.ef("nsdata-enabled",true);
	}
	
	//---- Vector Math Functions ----

	public FloatPoint add(FloatPoint p)
	{
		x += p.x;
		y += p.y;
		
		return this;
	}
	public FloatPoint sub(FloatPoint p)
	{
		x -= p.x;
		y -= p.y;

		return this;
	}
	/**
	 * Multiplies component by component, so (2,3) times (4,5) gives (8,15).
	 */
	public FloatPoint mul(FloatPoint p)
	{
		x *= p.x;
		y *= p.y;

		return this;
	}
	public FloatPoint scl(float a)
	{
		x *= a;
		y *= a;

		return this;
	}

	public FloatPoint add(float addX, float addY)
	{
		x += addX;
		y += addY;

		return this;
	}
	public FloatPoint sub(float subX, float subY)
	{
		x -= subX;
		y -= subY;

		return this;
	}
	public FloatPoint mul(float mulX, float mulY)
	{
		x *= mulX;
		y *= mulY;

		return this;
	}

	/**
	 * Copies this point first, so (1,2).addNew((3,4)) returns a new (4,6) and the receiver stays
	 * (1,2).
	 */
	public FloatPoint addNew(FloatPoint p)
	{
		return (new FloatPoint(this)).add(p);
	}
	public FloatPoint subNew(FloatPoint p)
	{
		return (new FloatPoint(this)).sub(p);
	}
	public FloatPoint mulNew(FloatPoint p)
	{
		return (new FloatPoint(this)).mul(p);
	}

	public FloatPoint addNew(float addX, float addY)
	{
		return (new FloatPoint(this)).add(addX,addY);
	}
	public FloatPoint subNew(float subX, float subY)
	{
		return (new FloatPoint(this)).sub(subX,subY);
	}
	public FloatPoint mulNew(float mulX, float mulY)
	{
		return (new FloatPoint(this)).mul(mulX,mulY);
	}

	public FloatPoint sclNew(float a)
	{
		return (new FloatPoint(this)).scl(a);
	}

	@Override
	public String toString()
	{
		// Produces text such as FP:1.5,2.0.
		return "FP:"+x+","+y;
	}
}
