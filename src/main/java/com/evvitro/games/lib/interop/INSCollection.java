package com.evvitro.games.lib.interop;

/**
 * What the Foundation-style collections share.
 */
public interface INSCollection<T> {
    int count();

    /**
     * Keeps only the elements the predicate keeps.
     */
    void filterUsingPredicate(NSPredicate predicate);
}
