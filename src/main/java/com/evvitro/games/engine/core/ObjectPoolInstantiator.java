package com.evvitro.games.engine.core;

/**
 * Makes the objects of an ObjectPool whose type has no usable no-argument constructor.
 */
public interface ObjectPoolInstantiator<T> {

	public abstract T createNewInstance();
}
