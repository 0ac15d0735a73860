/*
 * Stand-in for the MoPub ads SDK, which is an ad service and not served by Maven Central. A load
 * with a unit id fills at once, through the main looper; a show plays nothing and reports started,
 * completed with a reward for that unit, then closed.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else {
                ready.add(adUnitId);
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    /** True from a load until that unit's video is shown. */
    public static boolean hasRewardedVideo(String adUnitId) {
        return ready.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!ready.remove(adUnitId)) {
            handler.post(() -> listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR));
            return;
        }
        handler.post(() -> listener.onRewardedVideoStarted(adUnitId));
        // The reward is always one "coins", whereas the SDK gives the reward set for the ad unit
        // on the server.
        handler.post(() -> listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1)));
        handler.post(() -> listener.onRewardedVideoClosed(adUnitId));
    }
}
