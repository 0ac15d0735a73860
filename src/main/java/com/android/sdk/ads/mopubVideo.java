/*
 * Loads and shows MoPub rewarded videos by ad unit id. Load and show events come back through the
 * shared mopubListener, which onCreate registers this ad with.
 */
package com.android.sdk.ads;

import android.content.Context;

import com.android.client.AdListener;
import com.android.sdk.base.BaseVideo;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.json.JSONObject;

public class mopubVideo extends BaseVideo {

    @Override
    public void onCreate(Context context, String sdkName, String sdkType, String placement, JSONObject json, AdListener listener) {
        super.onCreate(context, sdkName, sdkType, placement, json, listener);
        if (adId != null) {
            // Registering here lets the shared listener find this ad when callbacks for its adId
            // arrive; with a null adId no callback can reach it.
            mopubListener.listener().setAd(adId, this);
        }
    }

    @Override
    public boolean load() {
        if (!super.load()) return false;
        if (!MoPub.isSdkInitialized()) {
            onAdLoadFails("Mopub hadn't initialized");
            return false;
        }

        try {
            MoPubRewardedVideos.loadRewardedVideo(adId);
            startCheckLoadFailTimer(30);
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            onAdLoadFails(e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        if (isAvailable()) {
            MoPubRewardedVideos.showRewardedVideo(adId);
            startCheckShowFailTimer();
        } else {
            onAdShowFails();
        }
    }

    @Override
    public boolean isAvailable() {
        // Refreshes the base class's availability flag from MoPub on every call, so show() checks
        // the SDK's current state rather than a stored value.
        setIsAvailable(null != adId && MoPubRewardedVideos.hasRewardedVideo(adId));
        return super.isAvailable();
    }
}
