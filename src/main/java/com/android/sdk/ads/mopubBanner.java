/*
 * Shows a MoPub banner and passes its listener callbacks on to the base banner's load, fail and
 * click events. Each load first checks the base class and MoPub initialization, then tears down
 * any earlier view and creates, registers and loads a fresh one. onBannerLoaded and onBannerFailed
 * report the outcome later.
 */
package com.android.sdk.ads;

import com.android.sdk.base.BaseBanner;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class mopubBanner extends BaseBanner implements MoPubView.BannerAdListener {

    @Override
    public boolean load() {
        if (!super.load()) return false;
        if (!MoPub.isSdkInitialized()) {
            onAdLoadFails("Mopub hadn't initialized");
            return false;
        }

        // A failure while destroying the old view is only printed, so it cannot stop the new load.
        try {
            onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // onDestroy drops the earlier view, so each load builds a new one. Autorefresh lets it
            // fetch new creatives without another load() call.
            if (getAdView() == null) {
                MoPubView ad = new MoPubView(context);
                ad.setBannerAdListener(this);
                ad.setAutorefreshEnabled(true);
                ad.setAdUnitId(adId);
                setAdView(ad);
            }
            ((MoPubView)getAdView()).loadAd();
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            onAdLoadFails(e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (getAdView() != null) {
            ((MoPubView)getAdView()).destroy();
            setAdView(null);
        }
    }

    //MoPubView.BannerAdListener

    @Override
    public void onBannerLoaded(MoPubView banner) {
        onAdLoadSuccess();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // String concatenation gives "null" here if no code is passed.
        onAdLoadFails("" + errorCode);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        onAdClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
