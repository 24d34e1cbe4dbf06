package com.evvitro.games.lib.interop;

import java.util.Collection;
import java.util.HashSet;

/**
 * Unordered set with Foundation names; the touch sets are NSSets. NSMutableSet extends it with
 * the Foundation mutators.
 */
public class NSSet<T> extends HashSet<T> {

    private static final long serialVersionUID = 6023391874513806126L;

    public NSSet() {
        super();
    }

    public NSSet(Collection<T> list) {
        super(list);
    }

    public NSSet(int capacity) {
        super(capacity);
    }

    public NSSet(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }

    public int count() {
        return size();
    }

    public boolean containsObject(T object) {
        return contains(object);
    }

    /**
     * Some element, or null when the set is empty. Which one is unspecified.
     */
    public T anyObject() {
        return isEmpty() ? null : iterator().next();
    }
}
