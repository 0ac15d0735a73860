/*
 * A single shared instance reads and writes the Facebook install referrer in a private preferences
 * file. It reaches that file through the application context of SdkEnv's Activity, so
 * SdkEnv.setActivity must have run first.
 */
package com.android.sdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.common.SdkEnv;

/**
 * The SDK's properties, kept across app starts in the application's SharedPreferences.
 */
public final class Properties {
    private static final String FILE = "sdk_properties";
    private static final String FACEBOOK_INSTALL_REFERRER = "facebook_install_referrer";
    private static final Properties PROP = new Properties();

    private Properties() {
    }

    public static Properties prop() {
        return PROP;
    }

    private SharedPreferences preferences() {
        return SdkEnv.getActivity().getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getFacebookInstallReferrer() {
        // Gives null until a referrer has been stored.
        return preferences().getString(FACEBOOK_INSTALL_REFERRER, null);
    }

    public void setFacebookInstallReferrer(String referrer) {
        // apply writes to disk later, but the in-memory preferences hold the value at once, so a
        // get right after returns it.
        preferences().edit().putString(FACEBOOK_INSTALL_REFERRER, referrer).apply();
    }
}
