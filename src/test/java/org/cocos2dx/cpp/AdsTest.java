/*
 * Checks the ad layer that AppActivity builds for the game. prepareInitialize lays out a footer
 * frame and a rectangle frame with pixel margins, and doInitialize loads the footer, interstitial
 * and rewarded ads and fetches remote config. Each test calls prepareInitialize before it reads a
 * frame. It then drives the static bridge methods and inspects private statics by reflection.
 * Going offline through setOnline before a load makes that load fail, which is how the retry and
 * fallback paths are reached.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

public class AdsTest extends GameTest {

    /** The footer frame (0) or the rectangle frame (1) of the newest base layout. */
    private ViewGroup frame(int index) {
        // Takes the last child of the content view, so when prepareInitialize runs several times,
        // as in the aspect-ratio loop, the frames come from the layout added by the latest call.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup base = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return (ViewGroup) base.getChildAt(index);
    }

    private void assertFrame(int index, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame(index).getLayoutParams();
        // Comparing two lists shows all four values on a failure, instead of stopping at the first
        // mismatch.
        assertEquals(Arrays.asList(left, top, width, height),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
    }

    private boolean failed(String name) throws Exception {
        // The flag name is built from the ad kind, so "footer" reads failed_load_footer_ad;
        // getBoolean(null) works because the field is static.
        return staticField("failed_load_" + name + "_ad").getBoolean(null);
    }

    @Test
    public void prepareInitializeLaysOutTheFrames() {
        AppActivity.prepareInitialize();
        // At 360x640 dp and density 3 the screen is 1080x1920 px. The 150 px footer sits at 1920 -
        // 150 = 1770, and the 900 px wide rectangle starts at (1080 - 900) / 2 = 90.
        assertFrame(0, 0, 1770, 1080, 150);
        assertFrame(1, 90, 415, 900, 750);
        assertEquals(View.INVISIBLE, frame(1).getVisibility());
        assertEquals(150f, AppActivity.getFooterAdHeight(), 0f);
        assertEquals(3.0f, AppActivity.getScaleFactor(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h840dp-xxhdpi")
    public void aTallBottomBarLiftsTheFooter() {
        AppActivity.prepareInitialize();
        // The footer's top of 2317 puts its bottom at 2467 px, short of 840 dp x 3 = 2520. The
        // rectangle moves down by the same 547 px as the footer (962 - 415 = 2317 - 1770).
        assertFrame(0, 0, 2317, 1080, 150);
        assertFrame(1, 90, 962, 900, 750);
    }

    @Test
    public void eachAspectRatioScalesTheSpanAboveTheFooter() {
        // Screen height, then the rectangle's top: the span is 359 design units of a 640-wide
        // grid fitted to the width, or of a 1252, 1194, 1136, 1066 or 960 high one fitted to the height.
        int[][] cases = {{2088, 590}, {2030, 525}, {1980, 485}, {1880, 386}, {1810, 305}, {1750, 261}, {1700, 195}, {1500, 40}};
        for (int[] screen : cases) {
            // Only the GL surface height changes between cases, so the footer width stays 1080 and
            // the rectangle's left stays 90 throughout.
            activity.getGLSurfaceView().layout(0, 0, 1080, screen[0]);
            AppActivity.prepareInitialize();
            // The footer always ends at the surface's bottom edge; for example, a height of 2088
            // puts its top at 1938.
            assertFrame(0, 0, screen[0] - 150, 1080, 150);
            assertFrame(1, 90, screen[1], 900, 750);
        }
    }

    @Test
    public void doInitializeLoadsEachAdAndFetchesTheConfigOnce() throws Exception {
        AppActivity.prepareInitialize();
        AppActivity.doInitialize();
        // Kept so the test can check that a second doInitialize leaves the same rewarded ad object
        // in place.
        Object reward = staticField("admob_reward").get(null);
        assertNotNull(staticField("admob_interstitial").get(null));
        assertTrue(AppActivity.canShowRewardAd());
        assertFalse(failed("footer"));

        // One config fetch reports keys 1 and 2, so exactly two entries after two calls means a
        // single fetch. FirebaseMessaging, by contrast, is enabled again on every call.
        AppActivity.doInitialize();
        assertSame(reward, staticField("admob_reward").get(null));
        assertEquals(Arrays.asList("processRemoteConfig 1 ", "processRemoteConfig 2 "), ShadowAppActivity.nativeCalls);
        assertEquals(Collections.nCopies(2, "setAutoInitEnabled true"), logs("FirebaseMessaging"));
        assertTrue(logs("FirebaseAnalytics").contains("setAnalyticsCollectionEnabled true"));
    }

    @Test
    public void footerShowsHidesAndRetriesOnlyAfterAFailure() throws Exception {
        AppActivity.prepareInitialize();
        // Being offline before doInitialize makes the first loads fail and sets their failed
        // flags.
        setOnline(false);
        AppActivity.doInitialize();
        assertTrue(failed("footer"));
        // The footer AdView stays in its frame even though its load failed.
        assertTrue(frame(0).getChildAt(0) instanceof AdView);

        setOnline(true);
        // Online, the retry reloads the footer and clears the flag.
        AppActivity.retryLoadFooterAd();
        assertFalse(failed("footer"));
        setOnline(false);
        // With the flag already clear, this retry does nothing, so going offline again leaves it
        // false.
        AppActivity.retryLoadFooterAd();
        assertFalse(failed("footer"));

        AppActivity.hideFooterAd();
        assertEquals(View.INVISIBLE, frame(0).getVisibility());
        AppActivity.showFooterAd();
        assertEquals(View.VISIBLE, frame(0).getVisibility());
    }

    @Test
    public void rectangleShowsAndHides() {
        AppActivity.prepareInitialize();
        AppActivity.doInitialize();
        // The loaded rectangle sits in its frame but stays hidden until showRectangleAd is called.
        AppActivity.loadRectangleAd();
        assertTrue(frame(1).getChildAt(0) instanceof AdView);
        assertFalse(AppActivity.isRectangleAdShown());
        AppActivity.showRectangleAd();
        assertTrue(AppActivity.isRectangleAdShown());
        AppActivity.hideRectangleAd();
        assertFalse(AppActivity.isRectangleAdShown());
    }

    @Test
    public void interstitialShowsThenReloadsAfterDismissal() throws Exception {
        AppActivity.prepareInitialize();
        AppActivity.doInitialize();
        Object first = staticField("admob_interstitial").get(null);
        // Cleared so that the next assertion sees only the calls made by showing the ad, not the
        // config calls from doInitialize.
        ShadowAppActivity.nativeCalls.clear();
        AppActivity.showInterstitialAd();
        assertEquals(Collections.singletonList("interstitialAdShown"), ShadowAppActivity.nativeCalls);
        // Running the main looper delivers the dismissal, after which a new interstitial object
        // has been loaded.
        idle();
        assertNotSame(first, staticField("admob_interstitial").get(null));
        AppActivity.showInterstitialAd();
        // The reloaded ad can be shown again, which adds a second interstitialAdShown entry.
        assertEquals(2, ShadowAppActivity.nativeCalls.size());
    }

    @Test
    public void interstitialLoadsInsteadOfShowingAfterAFailedLoad() throws Exception {
        AppActivity.prepareInitialize();
        setOnline(false);
        AppActivity.doInitialize();
        assertTrue(failed("interstitial"));
        setOnline(true);
        // With the failed flag set, a show request triggers a load instead of a show: no native
        // call is made, and an interstitial object exists afterwards.
        AppActivity.showInterstitialAd();
        assertTrue(ShadowAppActivity.nativeCalls.isEmpty());
        assertNotNull(staticField("admob_interstitial").get(null));
    }

    @Test
    public void rewardedAdPaysThenReloads() throws Exception {
        AppActivity.prepareInitialize();
        AppActivity.doInitialize();
        Object first = staticField("admob_reward").get(null);
        ShadowAppActivity.nativeCalls.clear();
        AppActivity.showRewardAd();
        assertEquals(Collections.singletonList("finishMovieAd"), ShadowAppActivity.nativeCalls);
        // Once queued work has run, the used rewarded ad has been replaced by a fresh one that can
        // be shown.
        idle();
        assertTrue(AppActivity.canShowRewardAd());
        assertNotSame(first, staticField("admob_reward").get(null));
    }

    @Test
    public void rewardedAdRetriesOnlyAfterAFailure() {
        AppActivity.prepareInitialize();
        setOnline(false);
        AppActivity.doInitialize();
        assertFalse(AppActivity.canShowRewardAd());
        setOnline(true);
        AppActivity.retryLoadRewardAd();
        assertTrue(AppActivity.canShowRewardAd());
        setOnline(false);
        // As with the footer, a retry while the flag is clear does nothing, even when offline.
        AppActivity.retryLoadRewardAd();
        assertTrue(AppActivity.canShowRewardAd());
    }
}
