/*
 * Checks how consent choices, analytics events and remote config leave AppActivity. Each consent
 * setter is observed in three places: the AdMob request extras, the activity's SharedPreferences,
 * and the log lines that each ad network SDK class writes under its own tag. Remote config values
 * come from a properties file beside robolectric.properties on the test classpath. clearServer
 * deletes that file after every test, so no test inherits another test's values.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ConsentTest extends GameTest {

    private static Bundle adMobExtras() {
        // Null means the request carries no AdMob extras bundle at all, which is how the tests
        // observe that granting consent removed a restriction.
        return AppActivity.makeAdRequestWithExtras().getNetworkExtrasBundle(AdMobAdapter.class);
    }

    /** What the remote config server holds: read by its stand-in from the test classpath. */
    private static File serverValues() throws Exception {
        // Finds the classpath root through the robolectric.properties resource and resolves the
        // file next to it.
        return new File(new File(GameTest.class.getResource("/robolectric.properties").toURI()).getParentFile(),
                "remote_config.properties");
    }

    @After
    public void clearServer() throws Exception {
        serverValues().delete();
    }

    @Test
    public void gdprReachesAdMobAndEachNetwork() {
        AppActivity.setConsentForGDPR(false);
        // Refused GDPR consent puts npa = "1" in the request; granting it removes the bundle
        // entirely.
        assertEquals("1", adMobExtras().getString("npa"));
        AppActivity.setConsentForGDPR(true);
        assertNull(adMobExtras());

        assertEquals(Arrays.asList("setHasUserConsent false", "setHasUserConsent true"), logs("AppLovin"));
        // subList(1, 3) skips the first IronSource line, which is the onResume entry written
        // during launch (see resumeAndPauseReachIronSource).
        assertEquals(Arrays.asList("setConsent false", "setConsent true"), logs("IronSource").subList(1, 3));
        assertEquals(Arrays.asList("commit gdpr.consent false", "commit gdpr.consent true"), logs("UnityAds"));
        assertEquals(Arrays.asList("setUserConsent 0", "setUserConsent 1"), logs("Tapjoy"));
    }

    @Test
    public void ccpaRefusedThenGiven() {
        AppActivity.setConsentForCCPA(false);
        // A CCPA refusal sets rdp = 1 both in the request extras and as gad_rdp in the activity's
        // preferences; consent removes both.
        assertEquals(1, adMobExtras().getInt("rdp"));
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("gad_rdp", 0));
        AppActivity.setConsentForCCPA(true);
        assertNull(adMobExtras());
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).contains("gad_rdp"));

        // A refusal sends the LDU option with 1 and 1000 through the three-argument overload;
        // consent sends an empty list through the one-argument overload, so no numbers are logged.
        assertEquals(Arrays.asList("setDataProcessingOptions [LDU] 1 1000", "setDataProcessingOptions []"), logs("FacebookAds"));
        assertEquals(Arrays.asList("setDoNotSell true", "setDoNotSell false"), logs("AppLovin"));
        assertEquals(Arrays.asList("setMetaData do_not_sell true", "setMetaData do_not_sell false"), logs("IronSource").subList(1, 3));
        assertEquals(Arrays.asList("commit privacy.consent false", "commit privacy.consent true"), logs("UnityAds"));
        assertEquals(Arrays.asList("setUSPrivacy 1YYN", "setUSPrivacy 1YNN"), logs("Tapjoy"));
    }

    @Test
    public void coppaMarksTheUserNotAgeRestricted() {
        AppActivity.setConsentForCOPPATrue();
        assertEquals(Collections.singletonList("setIsAgeRestrictedUser false"), logs("AppLovin"));
        assertTrue(logs("IronSource").contains("setMetaData is_child_directed false"));
        assertEquals(Collections.singletonList("commit privacy.useroveragelimit true"), logs("UnityAds"));
        assertEquals(Collections.singletonList("setBelowConsentAge false"), logs("Tapjoy"));
    }

    @Test
    public void analyticsGetsEventsConsentAndAnIdOnlyAfterDoInitialize() throws Exception {
        // Before doInitialize, events are not passed to analytics at all.
        AppActivity.logEventCustom("before_start");
        assertTrue(logs("FirebaseAnalytics").isEmpty());

        AppActivity.doInitialize();
        AppActivity.logEventCustom("play");
        // Consent for other uses maps to the allow_personalized_ads user property, which is logged
        // true and then false in call order.
        AppActivity.setConsentForOther(true);
        AppActivity.setConsentForOther(false);
        assertEquals(Arrays.asList("setAnalyticsCollectionEnabled true", "logEvent play null",
                "setUserProperty allow_personalized_ads true", "setUserProperty allow_personalized_ads false"),
                logs("FirebaseAnalytics"));

        // The game asks on its own thread, and the answer must not wait for the main thread.
        String id = Executors.newSingleThreadExecutor().submit(AppActivity::getAnalyticsInstanceId).get(5, TimeUnit.SECONDS);
        // A nonempty id shows the background call finished within five seconds; a second call made
        // on this thread returns the same id.
        assertFalse(id.isEmpty());
        assertEquals(id, AppActivity.getAnalyticsInstanceId());
    }

    @Test
    public void remoteConfigHandsTheServerValuesToTheGame() throws Exception {
        try (Writer server = new FileWriter(serverValues())) {
            server.write("new_app_id=com.example.next\n");
        }
        // Offline, the fetch hands nothing to the game.
        setOnline(false);
        AppActivity.getRemoteConfig();
        assertTrue(ShadowAppActivity.nativeCalls.isEmpty());

        setOnline(true);
        // Key 1 carries new_app_id. Key 2 is empty because the file holds no new_app_name yet.
        AppActivity.getRemoteConfig();
        assertEquals(Arrays.asList("processRemoteConfig 1 com.example.next", "processRemoteConfig 2 "), ShadowAppActivity.nativeCalls);

        // Opening in append mode (second argument true) keeps new_app_id in the file.
        try (Writer server = new FileWriter(serverValues(), true)) {
            server.write("new_app_name=Next Game\n");
        }
        AppActivity.getRemoteConfig();
        // Index 3 is the key-2 entry of the second online fetch, after entries 0 and 1 from the
        // first fetch and entry 2 for key 1.
        assertEquals("processRemoteConfig 2 Next Game", ShadowAppActivity.nativeCalls.get(3));
    }

    @Test
    public void resumeAndPauseReachIronSource() {
        // The onResume entry comes from launch in setup(); pausing adds the onPause entry.
        controller.pause();
        assertEquals(Arrays.asList("onResume AppActivity", "onPause AppActivity"), logs("IronSource"));
    }
}
