/*
 * Robolectric tests of the Facebook and Google analytics adapters. They are checked through the
 * logcat lines written under each service's tag and read back with ShadowLog. Each test starts
 * with a fresh Activity in SdkEnv and no deferred app link. Because the Google adapter installs
 * its own default uncaught-exception handler, the handler found at construction is put back after
 * every test.
 */
package com.android.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.android.common.SdkEnv;
import com.android.sdk.a.Properties;
import com.facebook.applinks.AppLinkData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String FACEBOOK = "AppEventsLogger";
    private static final String GOOGLE = "GoogleAnalytics";

    /**
     * Captured when the test object is built, before any test body replaces the handler.
     */
    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.setActivity(activity);
        AppLinkData.setDeferredAppLink(null);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logged(String tag) {
        // Returns the messages for one tag, then clears all captured logs, so the next call sees
        // only newer lines.
        List<String> lines = ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void facebookLogsWhatTheAppTracksAndKeepsTheInstallReferrer() {
        // The query campaign=1&Utm_Source=ADS&x=Y is expected to be stored as utm_source=ads&x=y:
        // the campaign pair is dropped and the rest lower-cased.
        AppLinkData.setDeferredAppLink(Uri.parse("https://fb.me/app?campaign=1&Utm_Source=ADS&x=Y"));
        facebookAnalyse facebook = new facebookAnalyse();
        facebook.onCreate(activity, "fb-app", null);
        // This call comes before the init callback has run on the looper. It has no line in the
        // expected list, so it is dropped.
        facebook.track("before init");
        idle();
        facebook.track("open");
        // A lone string goes out as label. The map overload's int becomes the summed value,
        // printed as 3.0.
        facebook.track("level", "5");
        facebook.track("buy", Map.of("item", "sword"), 3);
        facebook.track("share", Map.of("to", "friend"));
        facebook.track("tap", "button", "play", 7L);
        // With a null key the key=value part is left off, so only the event name is logged.
        facebook.track("tap", null, "play", 7L);
        facebook.onResume(activity);
        idle();
        assertEquals(List.of("fb-app open", "fb-app level label=5", "fb-app buy value=3.0 item=sword",
                "fb-app share to=friend", "fb-app tap button=play", "fb-app tap", "fb-app android.app.Activity"),
                logged(FACEBOOK));
        assertEquals("utm_source=ads&x=y", Properties.prop().getFacebookInstallReferrer());
    }

    @Test
    public void facebookFetchesTheDeferredLinkOnceAndNotWhenAReferrerIsKept() {
        facebookAnalyse facebook = new facebookAnalyse();
        facebook.onCreate(activity, "fb-app", null);
        facebook.onResume(activity);
        idle();
        // The first resume found no link. Setting one now and resuming again still leaves no
        // referrer, as the test name says, because the link is fetched only once.
        AppLinkData.setDeferredAppLink(Uri.parse("https://fb.me/app?a&b"));
        facebook.onResume(activity);
        idle();
        assertNull(Properties.prop().getFacebookInstallReferrer());

        // A kept referrer is not overwritten by a new adapter that has had no onCreate, even
        // though a link is still set.
        Properties.prop().setFacebookInstallReferrer("kept");
        new facebookAnalyse().onResume(activity);
        idle();
        assertEquals("kept", Properties.prop().getFacebookInstallReferrer());
    }

    @Test
    public void noKeyInitialisesAndSendsNothing() {
        facebookAnalyse facebook = new facebookAnalyse();
        // An empty Facebook key and a null Google key: no initialisation line, no event, no hit,
        // and the exception handler is left in place.
        facebook.onCreate(activity, "", null);
        googleAnalyse google = new googleAnalyse();
        google.onCreate(activity, null, null);
        idle();
        facebook.track("open");
        google.track("open");
        google.onResume(activity);
        assertEquals(List.of(), logged("FacebookSdk"));
        assertEquals(List.of(), logged(FACEBOOK));
        assertEquals(List.of(), logged(GOOGLE));
        assertSame(savedHandler, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void googleSendsWhatTheAppTracksAndTheScreenOnResume() {
        googleAnalyse google = new googleAnalyse();
        // The screen is null until onResume and afterwards carries the resumed activity's class
        // name. An event hit has category, action and hit type, plus label and value when given;
        // the map overloads send the map as it is and ignore the int.
        google.onCreate(activity, "UA-1", null);
        google.track("menu");
        google.track("level", "won", "fast", 5L);
        google.track("raw", Map.of("k", "v"), 1);
        google.track("raw", Map.of("k", "w"));
        Activity started = Robolectric.buildActivity(Activity.class).setup().get();
        google.onResume(started);
        google.track("menu");
        assertEquals(List.of("send UA-1 screen=null {action=menu, category=menu, hit=event}",
                "send UA-1 screen=null {action=won, category=level, hit=event, label=fast, value=5}",
                "send UA-1 screen=null {k=v}",
                "send UA-1 screen=null {k=w}",
                "send UA-1 screen=android.app.Activity {hit=screenview}",
                "send UA-1 screen=android.app.Activity {action=menu, category=menu, hit=event}"), logged(GOOGLE));
    }

    @Test
    public void googleLeavesEmptyActionAndLabelAndZeroValueOffTheHit() {
        googleAnalyse google = new googleAnalyse();
        google.onCreate(activity, "UA-1", null);
        // Empty strings and 0 count as absent, so only category and hit type remain.
        google.track("level", "", "", 0L);
        assertEquals(List.of("send UA-1 screen=null {category=level, hit=event}"), logged(GOOGLE));
    }

    @Test
    public void googleCrashReporterDescribesTheCrashThenHandsItOn() {
        List<Throwable> handedOn = new ArrayList<>();
        // This handler stands in for the one the adapter finds and must pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        googleAnalyse google = new googleAnalyse();
        google.onCreate(activity, "UA-1", null);
        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the current default, which is now the adapter's, since onCreate replaced the
        // test's handler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String hit = logged(GOOGLE).get(0);
        String description = "description=Thread: " + Thread.currentThread().getName()
                + "\nstack: java.lang.IllegalStateException: boom\n\tat ";
        assertTrue(hit, hit.contains(description) && hit.contains("hit=exception"));
        assertEquals(List.of(crash), handedOn);
    }
}
