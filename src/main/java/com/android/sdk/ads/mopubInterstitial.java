/*
 * Wraps a MoPub interstitial in the base ad lifecycle. Load creates the interstitial once and
 * reuses it, show plays it only when it is ready, and listener callbacks report load, show, click
 * and close events back to the base class. Timers started on the base class after load and show
 * cover the case where no callback arrives.
 */
package com.android.sdk.ads;

import com.android.common.SdkEnv;
import com.android.sdk.base.BaseAd;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class mopubInterstitial extends BaseAd implements MoPubInterstitial.InterstitialAdListener {
    /**
     * Built on the first load from the current activity and reused by every later load.
     */
    private MoPubInterstitial ad;

    @Override
    public boolean load() {
        if (!super.load()) return false;
        if (!MoPub.isSdkInitialized()) {
            onAdLoadFails("Mopub hadn't initialized");
            return false;
        }

        try {
            if (ad == null) {
                ad = new MoPubInterstitial(SdkEnv.getActivity(), adId);
                ad.setInterstitialAdListener(this);
            }
            ad.load();
            // Starts the base class's load-fail check with an argument of 30, covering a load that
            // never calls back.
            startCheckLoadFailTimer(30);
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            onAdLoadFails(e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Ready only when the base class agrees, the interstitial exists, and MoPub reports a
        // loaded ad.
        return super.isAvailable() && ad != null && ad.isReady();
    }

    @Override
    public void show() {
        super.show();

        if (isAvailable()) {
            ad.show();
            startCheckShowFailTimer();
        } else {
            onAdShowFails();
        }
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    //MoPubInterstitial Listener

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        onAdLoadSuccess();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // A video playback error happens while the ad is on screen, so it counts as a show
        // failure; every other code counts as a load failure.
        switch (errorCode) {
            case VIDEO_PLAYBACK_ERROR:
                onAdShowFails(errorCode.toString());
                break;
            default:
                onAdLoadFails("" + errorCode);
                break;
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        onAdShow();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        onAdClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        onAdClosed();
    }
}
