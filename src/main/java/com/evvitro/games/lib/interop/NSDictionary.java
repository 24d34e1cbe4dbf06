/*
 * Wraps HashMap under Foundation-style names. addObject and setObject take the value before the
 * key. It adds random key or value picks, value-based predicate filtering and binary helpers.
 * saveToData writes a count and then each entry through a callback. objectForKeyFromData reads a
 * string key and looks it up.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NSDictionary<K, V> extends HashMap<K, V> implements INSCollection<V> {
    public K randomKey() {
        // Each call copies every key into a new list. An empty map returns null.
        ArrayList<K> alist = new ArrayList<K>(keySet());
        if (this.size() > 0) {
            return alist.get(M.rnd.nextInt(this.size()));
        }
        return null;
    }

    public V randomObject() {
        // Values are copied the same way, so a value held under two keys is twice as likely to be
        // picked.
        ArrayList<V> alist = new ArrayList<V>(values());
        if (this.size() > 0) {
            return alist.get(M.rnd.nextInt(this.size()));
        }
        return null;
    }

    /**
     * Arguments are in reverse order to put. The previous value for the key is returned, or null
     * if there was none.
     */
    public V addObject(V obj, K key) {
        return super.put(key, obj);
    }

    public V objectForKey(K key) {
        return super.get(key);
    }

    public V setObject(V obj, K key) {
        return super.put(key, obj);
    }

    public void removeObjectForKey(K key) {
        super.remove(key);
    }

    public void removeObjectsForKeys(NSArray<K> keys) {
        // Removing from the keySet view removes those entries from the map.
        super.keySet().removeAll(keys);
    }

    @Override
    public void filterUsingPredicate(NSPredicate predicate) {
        // Removing through the values iterator deletes the whole entry. The decision uses only the
        // value.
        for (Iterator it = this.values().iterator(); it.hasNext(); ) {
            if (!predicate.keep(it.next())) {
                it.remove();
            }
        }
    }

    @Override
    public int count() {
        return super.size();
    }

    public NSDictionary() {
    }

    public NSDictionary(int capacity) {
        super(capacity);
    }


    public V objectForKeyFromData(NSData data, IntRef i) {
        String key = data.getStringAtIndex(i);
        // An empty key string returns null without a lookup.
        if (key.length() > 0) {
            return get(key);
        }
        return null;
    }

    /**
     * Writes the count, then each entry via saver in HashMap order. That order need not match
     * insertion order.
     */
    public void saveToData(NSMutableData data, ExtendedRunnable<Entry<K, V>> saver) {
        data.appendBytes(count());
        for (Entry<K, V> item : entrySet()) {
            saver.callback(item);
        }
    }

    public void removeAllObjects() {
        super.clear();
    }

    private static final long serialVersionUID = -4940765544156268289L;
}
