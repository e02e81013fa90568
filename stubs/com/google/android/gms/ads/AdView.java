// Stand-in for Google Mobile Ads: a banner view. A load delivers an ad unless there is no active network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener = null;

    public AdView(Context context) {
        super(context);
    }

    /** The stand-in serves every ad unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The frame that holds the view gives its size; the stand-in draws no ad content. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Listener runs before return here; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        LoadAdError error = LoadAdError.whenOffline(getContext());
        if (adListener == null) {
            return;
        }
        if (error == null) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(error);
        }
    }
}
