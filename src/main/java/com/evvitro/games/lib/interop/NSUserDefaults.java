/*
 * Lazily created singleton mapping a defaults-style API onto STUserDataManager. NSData is stored
 * as a Base64 string under the key and decoded on read, while booleans and strings pass straight
 * through. Writes and removals pass false as their last argument, and synchronize calls commit.
 */
package com.evvitro.games.lib.interop;

import android.util.Base64;

import com.evvitro.games.engine.user.STUserDataManager;

public class NSUserDefaults {
    private static NSUserDefaults standardUserDefaults = null;

    public static NSUserDefaults standardUserDefaults() {
        if (standardUserDefaults == null) {
            standardUserDefaults = new NSUserDefaults();
        }
        return standardUserDefaults;
    }

    public NSData dataForKey(String key) {
        String str = STUserDataManager.loadString(key, null);
        // A missing key comes back as null rather than as empty data.
        if (str == null) {
            return null;
        }
        return new NSData(Base64.decode(str, Base64.DEFAULT));
    }

    public void setObject(NSData object, String key) {
        // The whole backing array is encoded, whatever the buffer's position or limit.
        STUserDataManager.save(key, Base64.encodeToString(object._buffer.array(), Base64.DEFAULT), false);
    }

    public void removeObjectForKey(String key) {
        STUserDataManager.remove(key, false);
    }

    public void synchronize() {
        STUserDataManager.commit();
    }

    public void setBool(boolean value, String key) {
        STUserDataManager.save(key, value, false);
    }

    public String stringForKey(String key) {
        return STUserDataManager.loadString(key, null);
    }

    public void setValue(String value, String key) {
        STUserDataManager.save(key, value, false);
    }
}
