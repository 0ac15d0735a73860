/*
 * Stand-in for the Facebook SDK, which is served only as an AAR whose own AAR dependencies Maven
 * cannot resolve: what the SDK logs in debug mode.
 */
package com.facebook;

public enum LoggingBehavior {
    /**
     * Holds only APP_EVENTS, while the real enum has more values.
     */
    APP_EVENTS
}
