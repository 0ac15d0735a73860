/*
 * Robolectric tests of the MoPub ad adapters as the app sees them. Each test builds an ad through
 * onCreate with a recording listener. It then drives the ad by loading, showing, calling network
 * callbacks directly or advancing the main looper's clock, and compares the recorded event
 * strings. taken returns the events and clears them, so each assertion sees only what happened
 * since the one before. Every test starts with a fresh Activity in SdkEnv.
 */
package com.android.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.android.client.AdListener;
import com.android.common.SdkEnv;
import com.android.sdk.base.BaseAd;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The MoPub SDK stays initialised for the rest of the run, so the test of the refusal before it
// has to come first: names sort the order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends a fixed word plus its reason or skip flag, so a null reason reads
     * "show failed null".
     */
    private final AdListener listener = new AdListener() {
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdLoadFails(String reason) { events.add("load failed " + reason); }
        public void onAdShow() { events.add("shown"); }
        public void onAdShowFails(String reason) { events.add("show failed " + reason); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdReward(boolean skipped) { events.add("reward " + skipped); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.setActivity(activity);
    }

    /**
     * A null id leaves "id" out of the JSON. An empty id is put in, but BaseAd treats it as
     * missing too.
     */
    private <T extends BaseAd> T create(T ad, String id) throws Exception {
        JSONObject json = new JSONObject();
        if (id != null) json.put("id", id);
        ad.onCreate(activity, "mopub", "ad", "main", json, listener);
        return ad;
    }

    private static void runFor(long seconds) {
        // Runs every main-looper task due within the span while advancing the clock, so BaseAd's
        // timers fire here. A span of 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<String> taken() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    @Test
    public void a_adsAreRefusedBeforeTheSdkIsInitialised() throws Exception {
        assertFalse(create(new mopubBanner(), "banner-1").load());
        assertFalse(create(new mopubInterstitial(), "inter-1").load());
        assertFalse(create(new mopubVideo(), "video-1").load());
        // nCopies builds the three identical expected strings, one per format.
        assertEquals(Collections.nCopies(3, "load failed Mopub hadn't initialized"), taken());
    }

    @Test
    public void bannerBuildsAViewForEachLoadRefreshesAndReportsToTheApp() throws Exception {
        MoPub.initializeSdk();
        mopubBanner banner = create(new mopubBanner(), "banner-1");
        assertTrue(banner.load());
        // Runs whatever is already queued on the main looper before the view is read.
        runFor(0);
        View first = banner.getAdView();
        first.performClick();
        assertEquals(List.of("loaded", "clicked"), taken());

        assertTrue(banner.load());
        View view = banner.getAdView();
        // Each load must build a new View, so the view from the first load is a different object.
        assertNotSame(first, view);
        // After 61 seconds one autorefresh has reported. The click on the old view records
        // nothing, so only the current view reports clicks.
        runFor(61);
        first.performClick();
        assertEquals("a reload and one autorefresh", List.of("loaded", "loaded"), taken());

        // A banner failure with a null view argument becomes a load failure named by the error
        // code. After onDestroy, neither a click nor 120 seconds of refresh time adds anything.
        banner.onBannerFailed(null, MoPubErrorCode.MISSING_AD_UNIT_ID);
        banner.onDestroy();
        view.performClick();
        runFor(120);
        assertEquals(List.of("load failed MISSING_AD_UNIT_ID"), taken());
    }

    @Test
    public void interstitialLoadsShowsOnceAndReportsToTheApp() throws Exception {
        MoPub.initializeSdk();
        mopubInterstitial ad = create(new mopubInterstitial(), "inter-1");
        assertFalse(ad.isAvailable());
        assertTrue(ad.load());
        runFor(0);
        assertTrue(ad.isAvailable());
        // One show with runFor(0) yields both shown and closed. The click is then reported even
        // though the ad is already unavailable.
        ad.show();
        runFor(0);
        ad.onInterstitialClicked(null);
        assertFalse(ad.isAvailable());
        // Nothing is loaded now, so this show fails with a null reason.
        ad.show();
        runFor(30);
        assertEquals(List.of("loaded", "shown", "closed", "clicked", "show failed null"), taken());

        ad.load();
        ad.onDestroy();
        runFor(30);
        assertEquals("destroy drops the pending load and its timer", List.of(), taken());
    }

    @Test
    public void interstitialLoadFailTimerRunsOutUnlessAResultComes() throws Exception {
        MoPub.initializeSdk();
        mopubInterstitial ad = create(new mopubInterstitial(), "inter-1");
        // The timer runs alone, with no load: 29 seconds stay silent and the 30th second fires it.
        ad.startCheckLoadFailTimer(30);
        runFor(29);
        assertEquals(List.of(), taken());
        runFor(1);
        assertEquals(List.of("load failed load timed out"), taken());

        // onAdLoadSuccess removes the pending check, so 60 seconds bring no timeout report after
        // the success.
        ad.load();
        runFor(60);
        assertEquals(List.of("loaded"), taken());
    }

    @Test
    public void interstitialPlaybackErrorIsAShowFailureAndOtherCodesLoadFailures() throws Exception {
        mopubInterstitial ad = create(new mopubInterstitial(), "inter-1");
        // VIDEO_PLAYBACK_ERROR is treated as a show failure and any other code as a load failure,
        // each reported with the code's name as the reason.
        ad.onInterstitialFailed(null, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        ad.onInterstitialFailed(null, MoPubErrorCode.MISSING_AD_UNIT_ID);
        assertEquals(List.of("show failed VIDEO_PLAYBACK_ERROR", "load failed MISSING_AD_UNIT_ID"), taken());
    }

    @Test
    public void noUnitIdRefusesTheLoad() throws Exception {
        MoPub.initializeSdk();
        // With the SDK started, an empty id is refused by BaseAd's own check and its reason.
        assertFalse(create(new mopubBanner(), "").load());
        assertEquals(List.of("load failed no ad unit id"), taken());
    }

    @Test
    public void rewardedVideoIsRoutedByUnitId() throws Exception {
        MoPub.initializeSdk();
        mopubVideo video = create(new mopubVideo(), "video-1");
        assertTrue(video.load());
        runFor(0);
        assertTrue(video.isAvailable());
        video.show();
        runFor(30);
        assertFalse(video.isAvailable());
        // Rewarded callbacks go to one shared listener with the unit id, which hands them to the
        // video created with that id. One show yields shown, reward false and closed.
        mopubListener.listener().onRewardedVideoClicked("video-1");
        mopubListener.listener().onRewardedVideoPlaybackError("video-1", MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        assertEquals(List.of("loaded", "shown", "reward false", "closed", "clicked", "show failed VIDEO_PLAYBACK_ERROR"), taken());
    }

    @Test
    public void rewardedCallbacksForAnUnknownUnitAreDropped() throws Exception {
        // Only a video with id video-1 exists, so callbacks for "other" must reach no app
        // listener.
        create(new mopubVideo(), "video-1");
        mopubListener.listener().onRewardedVideoLoadSuccess("other");
        mopubListener.listener().onRewardedVideoCompleted(Collections.singleton("other"), null);
        mopubListener.listener().onRewardedVideoClosed("other");
        assertEquals(List.of(), taken());
    }
}
