/*
 * Holds only a package-visible userInfo map from string keys to string values.
 */
package com.evvitro.games.lib.interop;

public class NSNotification {
    NSDictionary<String, String> userInfo;
}
