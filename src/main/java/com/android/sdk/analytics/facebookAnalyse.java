/*
 * Sends app events to the Facebook SDK and fetches the Facebook deferred app link once, storing it
 * as an install referrer. onCreate starts SDK initialization but creates the logger only in the
 * init callback. Until then, every track call runs the base class's tracking and returns without
 * logging. onResume logs the activity's class name as an event. On a resume with no stored
 * referrer and no fetch started yet, it also starts the deferred app-link fetch.
 */
package com.android.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.common.SdkLog;
import com.android.sdk.a.Properties;
import com.android.sdk.base.BaseAnalyse;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.util.Map;

import org.json.JSONObject;

public class facebookAnalyse extends BaseAnalyse {
    /**
     * Null until Facebook initialization calls back, and stays null when no key was configured.
     */
    private AppEventsLogger logger;
    /**
     * Set as soon as a fetch starts, so later resumes start no second request even while the first
     * is still pending.
     */
    private boolean fetched;
    @Override
    public void onCreate(Context context, String key, JSONObject json) {
        super.onCreate(context, key, json);
        if (this.key != null) {
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            // Verbose app-event logging is switched on only when the SDK's own debug flag is set.
            if (SdkLog.debug()) {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            }
            FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    logger = AppEventsLogger.newLogger(context, facebookAnalyse.this.key);
                }
            });
        }
    }

    @Override
    public void track(String event) {
        super.track(event);
        if (logger == null) return;
        try {
            logger.logEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String event, String parameters) {
        super.track(event, parameters);
        if (logger == null) return;
        try {
            Bundle bundle = new Bundle();
            // A single string parameter is always sent under the key "label".
            bundle.putString("label", parameters);
            logger.logEvent(event, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String event, Map<String,String> parameters, int value) {
        super.track(event, parameters, value);
        if (logger == null) return;
        try {
            Bundle bundle = new Bundle();
            // Each map entry becomes a string entry in the bundle, and the int value is passed as
            // the event's numeric value.
            for (String key : parameters.keySet()) {
                bundle.putString(key, parameters.get(key));
            }
            logger.logEvent(event, value, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String event, Map<String,String> parameters) {
        super.track(event, parameters);
        if (logger == null) return;
        try {
            Bundle bundle = new Bundle();
            for (String key : parameters.keySet()) {
                bundle.putString(key, parameters.get(key));
            }
            logger.logEvent(event, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String event, String key, String value, long data) {
        super.track(event, key, value, data);
        if (logger == null) return;
        try {
            // A parameter is attached only when both key and value are present; if either is null,
            // the event is logged without parameters.
            if ((key != null) && (value != null)) {
                Bundle bundle = new Bundle();
                bundle.putString(key, value);
                logger.logEvent(event, bundle);
            } else {
                logger.logEvent(event);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        track(activity.getClass().getCanonicalName());

        if (!fetched) {
            if (Properties.prop().getFacebookInstallReferrer() == null) {
                fetched = true;
                AppLinkData.fetchDeferredAppLinkData(
                        activity, new AppLinkData.CompletionHandler() {
                            @Override
                            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                                fetched = true;
                                if (appLinkData != null) {
                                    String url = appLinkData.getTargetUri().toString();
                                    // Keeps the text after the first "&" in lower case, so
                                    // "x?a=1&Ref=Y" gives "ref=y". With no "&", indexOf returns
                                    // -1, so the whole URI is kept, lower-cased.
                                    url = url.substring(url.indexOf("&") + 1).toLowerCase();
                                    Properties.prop().setFacebookInstallReferrer(url);
                                }
                            }
                        }
                );
            }
        }
    }
}
