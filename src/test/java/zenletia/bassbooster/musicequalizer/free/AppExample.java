/*
 * Acts out the app's use of the SDK under Robolectric, printing every ad event through a listener
 * that tags lines with the ad format. It loads and shows a banner, an interstitial and a rewarded
 * video. It then runs the Facebook and Google adapters with logcat echoed to standard output, and
 * finally feeds one FFT capture to the VolumVisual meter. The main looper is idled after each step
 * so posted callbacks print in order.
 */
package zenletia.bassbooster.musicequalizer.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.client.AdListener;
import com.android.common.SdkEnv;
import com.android.sdk.a.Properties;
import com.android.sdk.ads.mopubBanner;
import com.android.sdk.ads.mopubInterstitial;
import com.android.sdk.ads.mopubVideo;
import com.android.sdk.analytics.facebookAnalyse;
import com.android.sdk.analytics.googleAnalyse;
import com.android.sdk.base.BaseAd;
import com.facebook.applinks.AppLinkData;
import com.mopub.common.MoPub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVisualizer;

import zenletia.bassbooster.musicequalizer.free.util.VolumVisual;

/**
 * Plays the app's part, under Robolectric: mvn -q test -Dtest=AppExample. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    private static AdListener printer(String format) {
        return new AdListener() {
            public void onAdLoadSuccess() { System.out.println(format + ": loaded"); }
            public void onAdLoadFails(String reason) { System.out.println(format + ": load failed, " + reason); }
            public void onAdShow() { System.out.println(format + ": shown"); }
            public void onAdShowFails(String reason) { System.out.println(format + ": show failed, " + reason); }
            public void onAdClicked() { System.out.println(format + ": clicked"); }
            public void onAdClosed() { System.out.println(format + ": closed"); }
            public void onAdReward(boolean skipped) { System.out.println(format + ": reward, skipped " + skipped); }
        };
    }

    private static <T extends BaseAd> T ad(T ad, Activity activity, String format) throws Exception {
        // The unit id is the format plus "-unit", and the format is also passed as sdkType. The
        // idle lets the load result print before this returns.
        ad.onCreate(activity, "mopub", format, "main", new JSONObject().put("id", format + "-unit"), printer(format));
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        SdkEnv.setActivity(activity);

        mopubBanner banner = ad(new mopubBanner(), activity, "banner"); // refused: MoPub isn't started yet
        MoPub.initializeSdk();
        // Once MoPub is started the load succeeds, and the banner then has a view to add to the
        // layout.
        banner.load();
        shadowOf(Looper.getMainLooper()).idle();
        layout.addView(banner.getAdView());
        banner.getAdView().performClick();

        mopubInterstitial interstitial = ad(new mopubInterstitial(), activity, "interstitial");
        interstitial.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial was used up by the first show, so this one reports a show failure.
        interstitial.show();

        ad(new mopubVideo(), activity, "video").show();
        shadowOf(Looper.getMainLooper()).idle();

        // Copies logcat lines to standard output until the stream is set back to null after the
        // Google calls.
        ShadowLog.stream = System.out;
        // By the rule AnalyticsTest checks, campaign is dropped and the rest lower-cased, so the
        // printed referrer is utm_source=example.
        AppLinkData.setDeferredAppLink(Uri.parse("https://fb.me/example?campaign=7&Utm_Source=Example"));
        facebookAnalyse facebook = new facebookAnalyse();
        facebook.onCreate(activity, "example-fb-app", null);
        shadowOf(Looper.getMainLooper()).idle();
        facebook.track("level_up", "3");
        facebook.onResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("install referrer: " + Properties.prop().getFacebookInstallReferrer());

        googleAnalyse google = new googleAnalyse();
        google.onCreate(activity, "UA-EXAMPLE-1", null);
        // The int 1 widens to the long overload, giving an event hit with category level, action
        // up, label 3 and value 1.
        google.track("level", "up", "3", 1);
        google.onResume(activity);
        ShadowLog.stream = null;

        VolumVisual meter = new VolumVisual(activity);
        layout.addView(meter);
        Visualizer visualizer = new Visualizer(0);
        // Bytes 2 and 3 are bin 1, with real 0 and imaginary 100: phase pi/2, which
        // VolumVisualTest shows maps to 96. Bytes 4 and 5 are bin 2, that test's low level.
        visualizer.setCaptureSize(128);
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[2] = 0;
                fft[3] = 100;
                fft[4] = -5;
                fft[5] = -10;
                return Visualizer.SUCCESS;
            }
        });
        meter.setDataChange(value -> System.out.println("meter: DataChange got " + value));
        meter.setVisualizer(visualizer);
        meter.setIs_open(true);
        // Delivers the source's FFT once to the meter, whose DataChange then prints the value.
        shadowOf(visualizer).triggerDataCapture();
    }
}
