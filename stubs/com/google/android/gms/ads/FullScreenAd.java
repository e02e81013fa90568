// Stand-in for Google Mobile Ads: what its interstitial and rewarded ads share. A loaded ad shows
// once; the user's close is posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback = null;
    private boolean shown = false;

    protected static <AdT> void deliver(Context context, AdT ad, AdLoadCallback<AdT> loadCallback) {
        LoadAdError error = LoadAdError.whenOffline(context);
        if (error == null) {
            loadCallback.onAdLoaded(ad);
        } else {
            loadCallback.onAdFailedToLoad(error);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the show, then runs earned (if any), then reports the dismissal. */
    protected void present(Runnable earned) {
        FullScreenContentCallback current = callback == null ? new FullScreenContentCallback() {} : callback;
        if (shown) {
            current.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            return;
        }
        shown = true;
        current.onAdShowedFullScreenContent();
        if (earned != null) {
            earned.run();
        }
        // Dismissal follows at once here; the SDK reports it when the user closes the ad.
        new Handler(Looper.getMainLooper()).post(current::onAdDismissedFullScreenContent);
    }
}
