package com.evvitro.games.engine.core;

/**
 * Anything advanced once a frame by the time passed.
 */
public interface ISTUpdatable {

	public abstract void update(float deltaTime);
}
