/*
 * Routes AppActivity's native callbacks into one shared list of text entries, such as
 * "processRemoteConfig 1 value", that tests compare against. The list is static, so it lives
 * across tests. GameTest clears it before each launch, and some tests clear it again to drop the
 * calls made during set-up.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the game's C++ side: records the native calls that AppActivity makes. */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    public static final List<String> nativeCalls = new ArrayList<>();

    @Implementation
    protected static void processRemoteConfig(int config_id, String value) {
        // An empty value leaves a trailing space, as in "processRemoteConfig 2 ", and a null value
        // appears as "null".
        nativeCalls.add("processRemoteConfig " + config_id + " " + value);
    }

    @Implementation
    protected static void interstitialAdShown() {
        nativeCalls.add("interstitialAdShown");
    }

    @Implementation
    protected static void finishMovieAd() {
        nativeCalls.add("finishMovieAd");
    }
}
