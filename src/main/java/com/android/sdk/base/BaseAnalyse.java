/*
 * Stores the context and key, with an empty key turned into null. Each track overload and onResume
 * writes one line through SdkLog, so with debug off these defaults show nothing.
 */
package com.android.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.android.common.SdkLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * One analytics service. Subclasses send what the app tracks; these bodies only log it.
 */
public abstract class BaseAnalyse {
    protected Context context;
    protected String key;

    public void onCreate(Context context, String key, JSONObject json) {
        this.context = context;
        // From here on, key is either null or non-empty.
        this.key = key == null || key.isEmpty() ? null : key;
    }

    public void track(String event) {
        SdkLog.log(getClass().getSimpleName() + " track " + event);
    }

    public void track(String event, String parameters) {
        SdkLog.log(getClass().getSimpleName() + " track " + event + " " + parameters);
    }

    public void track(String event, Map<String, String> parameters, int value) {
        SdkLog.log(getClass().getSimpleName() + " track " + event + " " + parameters + " " + value);
    }

    public void track(String event, Map<String, String> parameters) {
        SdkLog.log(getClass().getSimpleName() + " track " + event + " " + parameters);
    }

    public void track(String event, String key, String value, long data) {
        SdkLog.log(getClass().getSimpleName() + " track " + event + " " + key + "=" + value + " " + data);
    }

    public void onResume(Activity activity) {
        // activity must not be null, because its class name is read for the line.
        SdkLog.log(getClass().getSimpleName() + " resume " + activity.getClass().getName());
    }
}
