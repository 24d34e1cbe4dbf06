/*
 * Reports analytics events by posting the tracker call onto the main activity's UI thread, so
 * callers on other threads, such as the GL thread, can use it.
 */
package com.evvitro.games.engine.app;

import com.elranor.games.starcle.MainActivity;

public class Analytics {
    public static void sendEvent(final String eventCategory, final String eventAction) {
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.instance.sendTrackerEvent(eventCategory, eventAction);
            }
        });

    }

    /**
     * Same as sendEvent, but it also passes a numeric value on to the tracker.
     */
    public static void sendTiming(final String eventCategory, final String eventAction, final long eventValue) {
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.instance.sendTrackerEvent(eventCategory, eventAction, eventValue);
            }
        });
    }
}
