// Stand-in for Google Mobile Ads: the error of a failed load.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;

public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        // Fixed at 50 dp here; the SDK sizes the height to the screen.
        super(code, message);
    }

    /** A load made now fails with a network error while there is no active network; else null. */
    public static LoadAdError whenOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            return null;
        }
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error.");
    }
}
