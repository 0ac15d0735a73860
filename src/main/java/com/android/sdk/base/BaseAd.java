/*
 * Holds an ad's context, unit id, listener and availability, and turns events into listener calls
 * while keeping availability in step. A load success makes the ad available; a load failure or a
 * show makes it unavailable. Two main-looper timers report a load or show failure when no result
 * comes in time. Each result cancels its own timer, and onDestroy cancels both. onCreate must run
 * before any event, since every onAd method calls the listener.
 */
package com.android.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.client.AdListener;

import org.json.JSONObject;

/**
 * One ad of one network. Subclasses load and show it through the network's SDK and report each
 * event through the onAd... methods, which pass it on to the app's listener.
 */
public abstract class BaseAd {
    /** How long a show may take before it counts as failed. */
    private static final int SHOW_FAIL_SECONDS = 10;

    protected Context context;
    protected String adId;
    private AdListener listener;
    private boolean available;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loadFailCheck = () -> onAdLoadFails("load timed out");
    private final Runnable showFailCheck = () -> onAdShowFails("show timed out");

    public void onCreate(Context context, String sdkName, String sdkType, String placement, JSONObject json, AdListener listener) {
        this.context = context;
        this.listener = listener;
        // No JSON, no "id" key or an empty "id" all leave adId null, which load then refuses.
        String id = json == null ? null : json.optString("id", null);
        this.adId = id == null || id.isEmpty() ? null : id;
    }

    public boolean load() {
        // Reports the failure to the listener and returns false when there is no unit id. True
        // only means this base check passed.
        if (adId == null) {
            onAdLoadFails("no ad unit id");
            return false;
        }
        return true;
    }

    /** Subclasses show the ad after calling this; it leaves the availability as it is. */
    public void show() {
    }

    public boolean isAvailable() {
        return available;
    }

    public void setIsAvailable(boolean available) {
        this.available = available;
    }

    public void onDestroy() {
        handler.removeCallbacks(loadFailCheck);
        handler.removeCallbacks(showFailCheck);
    }

    /** Reports a load failure unless a load result comes within the given time. */
    public void startCheckLoadFailTimer(int seconds) {
        handler.removeCallbacks(loadFailCheck);
        // Removing before posting keeps at most one pending check, so a second call restarts the
        // count. For example, 30 seconds posts the check 30000 ms ahead.
        handler.postDelayed(loadFailCheck, seconds * 1000L);
    }

    /** Reports a show failure unless the ad is shown, or fails to show, in time. */
    public void startCheckShowFailTimer() {
        handler.removeCallbacks(showFailCheck);
        handler.postDelayed(showFailCheck, SHOW_FAIL_SECONDS * 1000L);
    }

    public void onAdLoadSuccess() {
        handler.removeCallbacks(loadFailCheck);
        setIsAvailable(true);
        listener.onAdLoadSuccess();
    }

    public void onAdLoadFails(String reason) {
        handler.removeCallbacks(loadFailCheck);
        setIsAvailable(false);
        listener.onAdLoadFails(reason);
    }

    public void onAdShow() {
        handler.removeCallbacks(showFailCheck);
        // A shown ad is used up and stays unavailable until the next load success.
        setIsAvailable(false);
        listener.onAdShow();
    }

    public void onAdShowFails() {
        onAdShowFails(null);
    }

    public void onAdShowFails(String reason) {
        handler.removeCallbacks(showFailCheck);
        // Unlike the other results, a show failure leaves availability as it was.
        listener.onAdShowFails(reason);
    }

    public void onAdClicked() {
        listener.onAdClicked();
    }

    public void onAdClosed() {
        listener.onAdClosed();
    }

    public void onAdReward(boolean skipped) {
        listener.onAdReward(skipped);
    }
}
