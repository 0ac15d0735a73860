/*
 * Routes MoPub's rewarded-video callbacks, which arrive keyed by ad unit id, to the ad object
 * registered for that id. A single shared instance registers itself as MoPub's rewarded-video
 * listener when the class is first used. Video ads add themselves through setAd, so a callback for
 * an id nobody registered is dropped.
 */
package com.android.sdk.ads;

import androidx.annotation.NonNull;

import com.android.sdk.base.BaseAd;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.Set;

final public class mopubListener implements MoPubRewardedVideoListener {

    /**
     * Creating this eager instance runs the private constructor, which hooks the object into
     * MoPubRewardedVideos once per class load.
     */
    private static  final mopubListener _listener = new mopubListener();
    public static mopubListener listener() {
        return _listener;
    }

    /**
     * Maps ad unit id to its ad and is created lazily on the first setAd, so every callback checks
     * it for null first. A second setAd with the same id replaces the earlier ad.
     */
    private HashMap<String, BaseAd> adMap;
    private mopubListener() {
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    public void setAd(String unitId, BaseAd ad) {
        if (adMap == null) {
            adMap = new HashMap<String, BaseAd>();
        }
        adMap.put(unitId, ad);
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        if (adMap != null) {
            BaseAd ad = adMap.get(adUnitId);
            if (null != ad) {
                ad.onAdLoadSuccess();
            }
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        if (adMap != null) {
            BaseAd ad = adMap.get(adUnitId);
            if (null != ad) {
                ad.onAdLoadFails(errorCode.toString());
            }
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        if (adMap != null) {
            BaseAd ad = adMap.get(adUnitId);
            if (null != ad) {
                ad.onAdShow();
            }
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        if (adMap != null) {
            BaseAd ad = adMap.get(adUnitId);
            if (null != ad) {
                ad.onAdShowFails(errorCode.toString());
            }
        }
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        if (adMap != null) {
            BaseAd ad = adMap.get(adUnitId);
            if (null != ad) {
                ad.onAdClicked();
            }
        }
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        if (adMap != null) {
            BaseAd ad = adMap.get(adUnitId);
            if (null != ad) {
                ad.onAdClosed();
            }
        }
    }

    /**
     * One completion can name several ad units, so each registered one receives onAdReward(false);
     * the MoPubReward details are not passed on.
     */
    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        if (adMap != null) {
            for (String adUnitId : adUnitIds) {
                BaseAd ad = adMap.get(adUnitId);
                if (null != ad) {
                    ad.onAdReward(false);
                }
            }
        }
    }
}
