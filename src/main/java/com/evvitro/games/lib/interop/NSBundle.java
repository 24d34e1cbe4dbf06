/*
 * Emulates a bundle's info dictionary. mainBundle lazily creates the single "main" instance. That
 * instance reads the package version name from the package manager and stores it under two keys.
 * On any failure it stores only "1.0" under kCFBundleVersionKey and logs the exception.
 */
package com.evvitro.games.lib.interop;

import android.content.pm.PackageInfo;

import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.debug.D;

public class NSBundle {
    /**
     * The key string is simply its own name.
     */
    public static String kCFBundleVersionKey =  "kCFBundleVersionKey";

    private static NSBundle _mainBundle = null;
    public static NSBundle mainBundle() {
        if (_mainBundle == null) {
            _mainBundle = new NSBundle("main");
        }
        return _mainBundle;
    }

    public  NSMutableDictionary<String, String> infoDictionary = new NSMutableDictionary<String, String>();
    /**
     * For any key other than "main", infoDictionary stays empty.
     */
    public NSBundle(String key) {
        if(key.equals("main")) {
            try {
                PackageInfo info = STMainActivity.instance.getPackageManager().getPackageInfo(STMainActivity.instance.getPackageName(), 0);
                // addObject takes the value first and the key second.
                infoDictionary.addObject(info.versionName, kCFBundleVersionKey);
                infoDictionary.addObject(info.versionName, "CFBundleShortVersionString");
            } catch (Exception ex) {
                infoDictionary.addObject("1.0", kCFBundleVersionKey);
                D.e(ex);
            }
        }
    }

    /**
     * Returns name unchanged and ignores type.
     */
    public String pathForResource(String name, String type) {
        return name;
    }
}
