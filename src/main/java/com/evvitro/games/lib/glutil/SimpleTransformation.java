package com.evvitro.games.lib.glutil;

/**
 * Pooled placement object (P.ST). Nothing reads or writes its contents yet, so it declares none;
 * the pool only needs the no-argument constructor.
 */
public class SimpleTransformation {
}
