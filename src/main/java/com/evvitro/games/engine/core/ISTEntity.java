package com.evvitro.games.engine.core;

/**
 * An object placed in the scene that is updated each frame (STEntity).
 */
public interface ISTEntity extends ISTUpdatable {
}
