/*
 * Mutable holder for one reference, so a method can hand a changed object back through a
 * parameter.
 */
package com.evvitro.games.lib.interop;

public class ObjectRef<T> {
    public T value = null;
    public ObjectRef(T value) {
        this.value = value;
    }
}
