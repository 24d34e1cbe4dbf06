package com.evvitro.games.lib.interop;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Foundation map table. With NSMapTableWeakMemory as the key option an entry goes once nothing
 * else holds its key; values are held strongly.
 */
public class NSMapTable<K, V> {
    public static final int NSMapTableStrongMemory = 0;
    public static final int NSMapTableWeakMemory = 5;

    private final Map<K, V> map;

    public NSMapTable(int keyOptions, int valueOptions, int capacity) {
        if (keyOptions == NSMapTableWeakMemory) {
            map = new WeakHashMap<K, V>(capacity);
        } else {
            map = new HashMap<K, V>(capacity);
        }
    }

    public V objectForKey(K key) {
        return map.get(key);
    }

    public void setObject(V object, K key) {
        map.put(key, object);
    }

    public void removeObjectForKey(K key) {
        map.remove(key);
    }

    public void removeAllObjects() {
        map.clear();
    }

    public int count() {
        return map.size();
    }

    /**
     * A live view of the values.
     */
    public Collection<V> values() {
        return map.values();
    }
}
