/*
 * Mutable set with Foundation-style names over NSSet: addObject, removeObject and removeAllObjects
 * forward to add, remove and clear, and filterUsingPredicate prunes the set in place.
 */
package com.evvitro.games.lib.interop;

import java.util.Collection;
import java.util.Iterator;

/**
 * NSSet with the Foundation mutators. Duplicates are ignored and iteration order is unspecified.
 */
public class NSMutableSet<T> extends NSSet<T> implements INSCollection<T> {
    
    private static final long serialVersionUID = -1839628365863466543L;

    public NSMutableSet() {
        super();
    }

    public NSMutableSet(Collection<T> list) {
        super(list);
    }

    public NSMutableSet(int capacity) {
        super(capacity);
    }

    public NSMutableSet(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }

    @Override
    public void filterUsingPredicate(NSPredicate predicate) {
        // Removing through the iterator rather than the set keeps the walk valid; every element
        // for which keep returns false is dropped.
        Iterator<T> iterator = this.iterator();
        while (iterator.hasNext()) {
            if (!predicate.keep(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public boolean removeObject(T object) {
        return super.remove(object);
    }

    public void addObject(T object) {
        super.add(object);
    }

    public void removeAllObjects() {
        super.clear();
    }
}
