/*
 * Static helpers that build arrays and average floats. One createArray copies a float array into a
 * longer one, and the other copies any object array into an array of a new length. The FloatPoint
 * and FixedPoint builders and fillArray can fill slots with new instances. The reflective methods
 * use the component type's public no-argument constructor; on a lookup or construction failure
 * they pass the exception to D.e and return what they have built so far.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.engine.debug.D;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.util.FloatPoint;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class U {

	/**
	 * a_len must be at least a_origin.length or arraycopy throws; slots past the copied part stay
	 * 0.0f, so createArray(4, {1,2}) gives {1,2,0,0}.
	 */
	public static float[] createArray(int a_len, float[] a_origin)
	{
		float[] res = new float[a_len];
		System.arraycopy(a_origin, 0, res, 0, a_origin.length);
		return res;
	}

	public static FloatPoint[] createFloatPointArray(int a_count, boolean a_allocate)
	{
		FloatPoint[] res = new FloatPoint[a_count];
		// With a_allocate false every slot stays null.
		if (a_allocate) for (int i=0;i<res.length;i++) {
			res[i]=new FloatPoint();
		}
		return res;
	}

	public static FixedPoint[] createFixedPointArray(int a_count, boolean a_allocate)
	{
		FixedPoint[] res = new FixedPoint[a_count];
		if (a_allocate) for (int i=0;i<res.length;i++) {
			res[i]=new FixedPoint();
		}
		return res;
	}

	public static <T> T[] createArray(int a_len, T[] a_origin, boolean a_allocate)
	{
        T[] res = null;
        try {
            // The public no-arg constructor is looked up only when new instances are needed, so a
            // component type without one is copied when a_allocate is false.
            Constructor<T> _ctor = !a_allocate ? null :
            ((Class<T>)a_origin.getClass().getComponentType()).getConstructor();
            res = (T[]) Array.newInstance(a_origin.getClass().getComponentType(), a_len);
            // References are copied, not objects: with origin length 2, a_len 4 and a_allocate
            // true, slots 0 and 1 share the origin's elements and slots 2 and 3 get new instances;
            // with a_len 1 only slot 0 is copied.
            for (int i = 0; i < res.length; i++) {
                if (i < a_origin.length) {
                    res[i] = a_origin[i];
                } else {
                    if (a_allocate) {
                        res[i] = _ctor.newInstance();
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            // The constructor lookup runs before the array is made, so this failure returns null;
            // a failure while constructing returns the partly filled array instead.
            D.e(e);
        } catch (IllegalAccessException e) {
            D.e(e);
        } catch (InstantiationException e) {
            D.e(e);
        } catch (InvocationTargetException e) {
            D.e(e);
        }
		return res;
	}

	public static <T> T[] fillArray(T[] a_origin)
	{
        try {
            // Every existing element is replaced, including non-null ones.
            Constructor<T> _ctor =
                    ((Class<T>)a_origin.getClass().getComponentType()).getConstructor();
            for (int i = 0; i < a_origin.length; i++) {
                a_origin[i] = _ctor.newInstance();
            }
        }  catch (NoSuchMethodException e) {
            D.e(e);
        } catch (IllegalAccessException e) {
            D.e(e);
        } catch (InstantiationException e) {
            D.e(e);
        } catch (InvocationTargetException e) {
            D.e(e);
        }
		return a_origin;
	}

    public static float computeAverage(float[] a_values)
    {
        float _res = 0.0f;
        for (float _value : a_values) {
            _res += _value;
        }
        // An empty array gives 0/0, which is NaN in float arithmetic.
        return _res / a_values.length;
    }

    public static float computeAverage(List<Float> a_values)
    {
        float _res = 0.0f;
        for (float _value : a_values) {
            _res += _value;
        }
        return _res / a_values.size();
    }
}
