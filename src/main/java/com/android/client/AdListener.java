/*
 * BaseAd passes each network event here unchanged, and its own timers also report "load timed out"
 * and "show timed out" as reasons.
 */
package com.android.client;

/**
 * What the app hears of one ad. The app implements it and hands it to the ad's onCreate.
 */
public interface AdListener {
    void onAdLoadSuccess();

    void onAdLoadFails(String reason);

    void onAdShow();

    /** reason is null when the ad gives none, as when nothing was ready to show. */
    void onAdShowFails(String reason);

    void onAdClicked();

    void onAdClosed();

    void onAdReward(boolean skipped);
}
