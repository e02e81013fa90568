/*
 * Checks the launch path with nothing set up by hand. It confirms the default notification channel
 * and the scale factor and version that the game reads first. It then runs prepareInitialize and
 * doInitialize and checks that exactly two empty remote config values reach the game.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.kazuyakamioka.catpet1.R;

import org.junit.Test;

import java.util.Arrays;

/** The start: AppActivity launched from the launcher, then the game's start-up calls. */
public class StartTest extends GameTest {

    @Test
    public void startsFromTheLauncher() {
        NotificationChannel channel = activity.getSystemService(NotificationManager.class)
                .getNotificationChannel(activity.getString(R.string.default_notification_channel_id));
        // The channel already exists after launch, before anything is scheduled, and has neither
        // sound nor vibration.
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertEquals(3.0f, AppActivity.getScaleFactor(), 0f);
        assertEquals("1.0", AppActivity.getAppVersion());

        AppActivity.prepareInitialize();
        AppActivity.doInitialize();
        // Queued main-thread work runs before the native calls are read, so any call it makes
        // shows up in the list below.
        idle();
        assertEquals(Arrays.asList("processRemoteConfig 1 ", "processRemoteConfig 2 "), ShadowAppActivity.nativeCalls);
    }
}
