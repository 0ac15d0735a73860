/*
 * Sends Google Analytics hits through a Tracker made from the configured key, and replaces the
 * process's default crash handler with one that reports crashes to that tracker. Every track
 * overload first runs the base class's tracking and then does nothing while no tracker exists.
 * onResume sends a screen view named after the resumed activity's class.
 */
package com.android.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.sdk.base.BaseAnalyse;
import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import org.json.JSONObject;

public class googleAnalyse extends BaseAnalyse {
    private Tracker tracker;

    @Override
    public void onCreate(Context context, String key, JSONObject json) {
        super.onCreate(context, key, json);
        if (this.key != null) {
            this.tracker = GoogleAnalytics.getInstance(context).newTracker(this.key);
            // Built-in crash reporting is off. The reporter installed below replaces it and hands
            // each crash on to the previous default handler. Automatic screen views are off too, as
            // onResume sends one.
            this.tracker.enableExceptionReporting(false);
            this.tracker.enableAutoActivityTracking(false);

            ExceptionReporter handler = new ExceptionReporter(this.tracker,
                    Thread.getDefaultUncaughtExceptionHandler(),
                    context);
            // Each crash description is the thread name followed by the full stack trace text from
            // Log.getStackTraceString.
            handler.setExceptionParser(new ExceptionParser() {
                @Override
                public String getDescription(String threadName, Throwable throwable) {
                    return "Thread: " + threadName + "\nstack: " + Log.getStackTraceString(throwable);
                }
            });
            // The handler is process-wide, and each onCreate with a key wraps whatever handler is
            // current at that moment.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Override
    public void track(String screenName) {
        super.track(screenName);

        if (tracker == null) return;
        try {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            // A single-argument event uses the same string for both category and action.
            event.setCategory(screenName);
            event.setAction(screenName);
            tracker.send(event.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String category, String action, String label, long value) {
        super.track(category, action, label, value);

        if (tracker == null) return;
        try {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
            event.setCategory(category);
            // Action and label are set only when non-empty, and value only when above zero, so a
            // value of 0 or below sends an event with no value field.
            if (action != null && action.length() > 0) {
                event.setAction(action);
            }
            if (label != null && label.length() > 0) {
                event.setLabel(label);
            }
            if (value > 0) {
                event.setValue(value);
            }

            tracker.send(event.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String action, Map<String,String> parameters, int value) {
        super.track(action, parameters, value);

        if (this.tracker == null) return;
        try {
            // The map is handed to the tracker as the hit's parameter map; no builder adds fields
            // to it.
            this.tracker.send(parameters);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String action, Map<String,String> parameters) {
        super.track(action, parameters);

        if (this.tracker == null) return;
        try {
            this.tracker.send(parameters);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        if (this.tracker == null) return;
        try {
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            // The screen name is set on the tracker itself, so it stays attached to later hits
            // from this tracker until the next resume changes it.
            tracker.setScreenName(activity.getClass().getCanonicalName());
            tracker.send(builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
