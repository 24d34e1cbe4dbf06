package com.evvitro.games.engine.interval;

/**
 * What an STInterval runs each time it fires.
 */
public interface ISTIntervalAction {

	public abstract void doAction();
}
