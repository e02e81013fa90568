// Stand-in for the Tapjoy SDK's privacy policy: each setting is written to the log.
package com.tapjoy;

import android.util.Log;

public class TJPrivacyPolicy {

    private static final String TAG = "Tapjoy";

    public void setUserConsent(String value) {
        Log.i(TAG, "setUserConsent " + value);
    }

    public void setUSPrivacy(String privacyValue) {
        Log.i(TAG, "setUSPrivacy " + privacyValue);
    }

    public void setBelowConsentAge(boolean isBelowConsentAge) {
        Log.i(TAG, "setBelowConsentAge " + isBelowConsentAge);
    }
}
