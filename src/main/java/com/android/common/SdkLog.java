/*
 * A static flag gates all output. log writes to logcat under the tag SdkLog only after
 * setDebug(true), and BaseAnalyse's default track and onResume bodies go through it.
 */
package com.android.common;

import android.util.Log;

/**
 * The SDK's debug logging: off until the app turns it on.
 */
public final class SdkLog {
    private static final String TAG = "SdkLog";
    private static boolean debug;

    private SdkLog() {
    }

    public static boolean debug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        SdkLog.debug = debug;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
