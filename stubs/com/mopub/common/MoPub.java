/*
 * Stand-in for the MoPub ads SDK, which is an ad service and not served by Maven Central. It serves
 * no ads: it only keeps whether the app has initialised it.
 */
package com.mopub.common;

public class MoPub {
    private static boolean initialized;

    /** The app's one call to start the SDK; the ad adapters refuse to load before it. */
    public static void initializeSdk() {
        initialized = true;
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
