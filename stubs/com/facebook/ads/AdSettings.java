// Stand-in for the Facebook Audience Network SDK's settings: each setting is written to the log.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {

    private static final String TAG = "FacebookAds";

    /**
     * Only logs. Facebook keeps these options.
     */
    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(dataProcessingOptions));
    }

    public static void setDataProcessingOptions(String[] dataProcessingOptions, int country, int state) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(dataProcessingOptions) + " " + country + " " + state);
    }
}
