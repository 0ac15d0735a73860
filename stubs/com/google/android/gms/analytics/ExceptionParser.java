/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served by Maven
 * Central. It turns a crash into the text that is reported.
 */
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
