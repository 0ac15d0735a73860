/*
 * Stand-in for the Facebook SDK, which is served only as an AAR whose own AAR dependencies Maven
 * cannot resolve. The deferred app link is the one given to setDeferredAppLink, in place of the one
 * the SDK would ask Facebook for.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri deferredAppLink;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** The link that later fetches answer with; null, the default, answers with no data. */
    public static void setDeferredAppLink(Uri link) {
        deferredAppLink = link;
    }

    /**
     * The context is ignored here, unlike the Facebook SDK, which reads the app id from it.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        AppLinkData data = deferredAppLink == null ? null : new AppLinkData(deferredAppLink);
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(data));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
