// Stand-in for Firebase Cloud Messaging: the setting it is handed is written to the log.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Only logs; the SDK toggles automatic token generation.
     */
    public void setAutoInitEnabled(boolean enable) {
        Log.i("FirebaseMessaging", "setAutoInitEnabled " + enable);
    }
}
