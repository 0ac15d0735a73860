/*
 * Stand-in for the Facebook SDK, which is served only as an AAR whose own AAR dependencies Maven
 * cannot resolve. It sends nothing: initialising logs the settings and calls back through the main
 * looper.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    private static final String TAG = "FacebookSdk";
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static boolean autoLogAppEvents;
    private static boolean debugEnabled;

    private FacebookSdk() {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        // Here the flag only appears in the init log line. In the real SDK it makes the added
        // logging behaviours take effect.
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        Log.i(TAG, "initialized: autoLogAppEvents=" + autoLogAppEvents + " debug=" + debugEnabled
                + " logging=" + loggingBehaviors);
        new Handler(Looper.getMainLooper()).post(callback::onInitialized);
    }
}
