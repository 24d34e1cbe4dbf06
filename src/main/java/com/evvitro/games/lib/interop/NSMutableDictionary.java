/*
 * Dictionary that can be filled from NSData. addFromData reads an int count, then for each entry a
 * string key followed by a value from the callback, which must consume its bytes through the
 * shared IntRef so the next key is read from the right place.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

import java.util.Collection;

public class NSMutableDictionary<K,V> extends NSDictionary<K,V> {

    private static final long serialVersionUID = -3715814565535168791L;

    public NSMutableDictionary() {
    }

    public NSMutableDictionary(int capacity) {
        super(capacity);
    }

    public NSMutableDictionary(NSData data, IntRef pos, ExtendedRunnable<V> extendedRunnable) {
        addFromData(data, pos, extendedRunnable);
    }

    public void addFromData(NSData data, IntRef pos, ExtendedRunnable<V> extendedRunnable) {
        int keysCount = data.getInt(pos);
        // A count of zero or less reads no entries.
        while(keysCount-- > 0) {
            String key = data.getStringAtIndex(pos);
            setObject(extendedRunnable.callback(pos), (K)key);
        }
    }

    public Collection<V> allValues() {
        return super.values();
    }
}
