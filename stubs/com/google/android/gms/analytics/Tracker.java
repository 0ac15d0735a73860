/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served by Maven
 * Central. A tracker writes each hit to logcat in place of sending
 * it. It reports no crashes by itself; with auto activity tracking it sends a screen view for each
 * activity that starts.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final String trackingId;
    private final Application application;
    private String screenName;
    private Application.ActivityLifecycleCallbacks activityTracking;

    Tracker(String trackingId, Application application) {
        this.trackingId = trackingId;
        this.application = application;
    }

    /**
     * An empty body: when enabled, the library installs an ExceptionReporter as the default
     * uncaught-exception handler. Here no crash is reported unless such a handler is set up by
     * hand.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
        if (activityTracking != null) {
            application.unregisterActivityLifecycleCallbacks(activityTracking);
            activityTracking = null;
        }
        if (!enable) return;
        activityTracking = new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                setScreenName(activity.getClass().getCanonicalName());
                send(new HitBuilders.ScreenViewBuilder().build());
            }

            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        };
        application.registerActivityLifecycleCallbacks(activityTracking);
    }

    /** Sent with every later hit of this tracker. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "send " + trackingId + " screen=" + screenName + " " + new TreeMap<>(params));
    }
}
