package com.evvitro.games.engine.core;

/**
 * Marker for an object that sets up an STPool; STPool keeps it in its initiator field. Nothing
 * calls into it yet, so it declares no members.
 */
public interface PoolInitiator {
}
