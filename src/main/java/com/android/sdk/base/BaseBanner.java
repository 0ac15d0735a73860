/*
 * Adds one View slot to BaseAd, which stays null until setAdView is called.
 */
package com.android.sdk.base;

import android.view.View;

/**
 * A banner ad: its view is what the app puts in its layout.
 */
public abstract class BaseBanner extends BaseAd {
    private View adView;

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}
