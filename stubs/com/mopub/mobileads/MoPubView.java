/*
 * Stand-in for the MoPub ads SDK, which is an ad service and not served by Maven Central. The banner
 * view fetches nothing: a load with a unit id fills at once, through the main looper, and
 * autorefresh fills it again every minute. A click on a filled view reports a click. A destroyed view
 * loads no more.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Extends plain View, not FrameLayout as the SDK's banner does, so it can hold no children.
 */
public class MoPubView extends View {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private static final long REFRESH_MILLIS = 60_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fill = this::fill;
    private BannerAdListener listener;
    /**
     * Starts false, whereas the SDK's banner autorefreshes by default, so refills need
     * setAutorefreshEnabled(true).
     */
    private boolean autorefresh;
    private boolean filled;
    private boolean destroyed;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (filled) {
                listener.onBannerClicked(this);
            }
        });
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutorefreshEnabled(boolean autorefresh) {
        this.autorefresh = autorefresh;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        if (destroyed) return;
        handler.removeCallbacks(fill);
        handler.post(fill);
    }

    /** Drops the ad and stops pending callbacks and autorefresh for good. */
    public void destroy() {
        handler.removeCallbacks(fill);
        filled = false;
        destroyed = true;
    }

    private void fill() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            return;
        }
        filled = true;
        listener.onBannerLoaded(this);
        if (autorefresh) {
            handler.postDelayed(fill, REFRESH_MILLIS);
        }
    }
}
