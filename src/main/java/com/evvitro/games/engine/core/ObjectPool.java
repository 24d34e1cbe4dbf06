/*
 * Fixed ring of reusable objects: each constructor fills every slot once, and next() hands them
 * out in order, so an object is reused after pool.length further calls.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.engine.debug.D;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ObjectPool<T> extends STPool {
	public T[] pool;
	
	public ObjectPool(T[] t_pool, String name) {
		super(name);
		// The caller's array itself becomes the pool.
		pool = t_pool;
		index = 0;
		
		try {
			// getConstructor finds only a public no-arg constructor of the array's runtime element
			// type. If it fails, the error is logged and the slots from that point on stay null.
			Constructor<?> con = pool.getClass().getComponentType().getConstructor(new Class<?>[]{});
			for(int x = 0; x < pool.length; x++) {
				pool[x] = (T)con.newInstance(new Object[] {});
			}
		} catch (NoSuchMethodException e) {
			D.e(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public ObjectPool(T[] t_pool, String name, ObjectPoolInstantiator<T> instantiator) {
		super(name);
		pool = t_pool;
		index = 0;
		
		for(int x = 0; x < pool.length; x++) {
			pool[x] = instantiator.createNewInstance();
		}
	}
	
	public T next() {
		used++;
		++index;
		return pool[index % pool.length];
	}
}
