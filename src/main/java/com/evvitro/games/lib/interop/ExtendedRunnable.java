package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

/**
 * Callback object for the Foundation-style loaders and savers. A loader calls callback(IntRef)
 * to read one element at the offset (advancing it); a saver calls callback(item) for each element;
 * NSMutableData.appendObjectWithSizePrefix calls callback(). Override the one the caller uses.
 */
public abstract class ExtendedRunnable<T> {
    /**
     * Whatever the creator hands in for the callback to use.
     */
    public Object ref;

    public ExtendedRunnable() {
    }

    public ExtendedRunnable(Object ref) {
        this.ref = ref;
    }

    public T callback(IntRef offset) {
        return null;
    }

    public void callback(T item) {
    }

    public void callback() {
    }
}
