/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served by Maven
 * Central. A tracker writes each hit to logcat in place of sending
 * it, and reports no crashes or activities by itself.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    /** Sent with every later hit of this tracker. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "send " + trackingId + " screen=" + screenName + " " + new TreeMap<>(params));
    }
}
