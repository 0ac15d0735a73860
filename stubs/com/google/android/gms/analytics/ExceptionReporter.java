/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served by Maven
 * Central. The reporter sends each uncaught exception as a hit and
 * then hands it on to the handler it was given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler original;
    private ExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.original = original;
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("hit", "exception");
        // Without a parser this falls back to toString(), whereas the library's reporter uses a
        // StandardExceptionParser by default.
        hit.put("description", parser != null ? parser.getDescription(thread.getName(), throwable) : throwable.toString());
        hit.put("fatal", "1");
        tracker.send(hit);
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
