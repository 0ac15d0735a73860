/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served by Maven
 * Central. It makes trackers for the application that it was asked for.
 */
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
    private final Application application;

    private GoogleAnalytics(Application application) {
        this.application = application;
    }

    /**
     * Makes a new object on each call; the library returns one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics((Application) context.getApplicationContext());
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, application);
    }
}
