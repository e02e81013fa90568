// Stand-in for the AppLovin SDK's privacy settings: each setting is written to the log.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Only logs. AppLovin stores each setting.
 */
public class AppLovinPrivacySettings {

    private static final String TAG = "AppLovin";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i(TAG, "setHasUserConsent " + hasUserConsent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        Log.i(TAG, "setDoNotSell " + doNotSell);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        Log.i(TAG, "setIsAgeRestrictedUser " + isAgeRestrictedUser);
    }
}
