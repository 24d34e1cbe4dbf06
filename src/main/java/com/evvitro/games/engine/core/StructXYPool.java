/*
 * Ring of reusable XY structs: next pre-increments index, wraps it by modulo and fills that slot
 * with x and y.
 */
package com.evvitro.games.engine.core;

public class StructXYPool<T extends XYStruct> extends ObjectPool<T> {
    
    public StructXYPool(T[] _pool, String _name) {
        super(_pool, _name);
    }

    public T next(float x, float y) {
        used++;
        return (T)pool[++index % pool.length].set(x, y);
    }
    
}
