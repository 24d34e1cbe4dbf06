/*
 * Lazily created singleton with a key-value store interface whose methods do nothing. dataForKey
 * always returns null, and writes, removals and synchronize have no effect, so callers always see
 * an empty store.
 */
package com.evvitro.games.lib.interop;

public class NSUbiquitousKeyValueStore {
    private static NSUbiquitousKeyValueStore defaultStore = null;

    public static NSUbiquitousKeyValueStore defaultStore() {
        if (defaultStore == null) {
            defaultStore = new NSUbiquitousKeyValueStore();
        }
        return defaultStore;
    }


    public NSData dataForKey(String key) {
        return null;
    }

    public void setObject(NSData object, String key) {

    }

    public void removeObjectForKey(String key) {

    }

    public void synchronize() {

    }

}
