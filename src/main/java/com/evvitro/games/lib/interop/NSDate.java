/*
 * Returns seconds elapsed since the reference instant EPOCH_2001_MILLIS, as the difference of both
 * millisecond counts converted to seconds.
 */
package com.evvitro.games.lib.interop;

public class NSDate {
    public static double timeIntervalSinceReferenceDate() {
        long timeSinceEpochMillis = System.currentTimeMillis();
        long EPOCH_2001_MILLIS = 978307200000L;

        return (timeSinceEpochMillis / 1000.0) - (EPOCH_2001_MILLIS / 1000.0);
    }
}
