/*
 * One Activity is held in a static field. Properties reaches SharedPreferences through it, so
 * setActivity must run before any property is read or written.
 */
package com.android.common;

import android.app.Activity;

/**
 * The app's current Activity, which the SDK's adapters and settings need.
 */
public final class SdkEnv {
    private static Activity activity;

    private SdkEnv() {
    }

    public static void setActivity(Activity activity) {
        SdkEnv.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
