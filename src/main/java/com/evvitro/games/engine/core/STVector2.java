package com.evvitro.games.engine.core;

import android.graphics.Point;

import com.badlogic.gdx.math.Vector2;
import com.evvitro.games.lib.interop.CGPoint;

public class STVector2 extends Vector2 {

	private static final long serialVersionUID = -6747819363734948663L;

	/**
	 * Shared mutable constants; the in-place setters here would change them for every user.
	 */
	public static STVector2 zero = new STVector2(0, 0);
    public static STVector2 one = new STVector2(1, 1);
  
    public STVector2() {
		super();
	}

	public STVector2(float x, float y) {
		super(x, y);
	}
	
	public STVector2(Vector2 v) {
		super(v);
	}
	
	/**
	 * Overridden only to return STVector2 for chaining; it changes this vector in place.
	 */
	public STVector2 sub(Vector2 other) {
		super.sub(other);
		return this;
	}

    /**
    * Sub point from this {@link Vector2}.
    * @param other The other point
    * @return this vector for chaining
    */
    public STVector2 sub (Point other) {


        super.sub(other.x, other.y);
        return this;
    }
	
    /**
     * Returns a new point; later changes to this vector do not reach it.
     */
    public CGPoint asCGPoint() {
        return new CGPoint(this.x, this.y);
    }
    
    /** Keeps only the component with the larger absolute value, zeroing the other */
    public STVector2 projectionMax() {
        // When both magnitudes are equal, y is kept and x is zeroed.
        if (Math.abs(this.x) > Math.abs(this.y))
          this.y = 0;
        else
          this.x = 0;
      return this;
    }
    
    /**
     * Gives the sign of each component. A zero component yields 0/0 = NaN, which the int cast
     * turns into 0. E.g. (3.5, -2) gives (1, -1).
     */
    public Point asNewIntPoint() {
        return new Point((int)(this.x/Math.abs(this.x)), (int)(this.y/Math.abs(this.y)));
    }
    
    public STVector2 set(STVector2 other) {
        super.set(other);
        return this;
    }
    
  /**
  * Sets the components of this vector from a point
  * @param other The point
  * @return this vector for chaining
  */
  public STVector2 set (android.graphics.Point other) {
        x = other.x;
        y = other.y;
        return this;
  }

	public STVector2 set(float x, float y) {
		super.set(x, y);
		return this;
	}

	public STVector2 AddAsNew(Vector2 other) {
		return new STVector2(this.x + other.x, this.y + other.y);
	}

	/**
	 * Scales this vector by a scalar
	 * @param scalar The scalar
	 * @return this vector for chaining
	 */
	public STVector2 scl (float scalar) {
		super.scl(scalar);
		return this;
	}
	
	/**
	 * 
	 * Adds the given components to this vector
	 * @param x The x-component
	 * @param y The y-component
	 * @return This vector for chaining
	 */
	public STVector2 add (float x, float y) {
		super.add(x, y);
		return this;
	}

}
