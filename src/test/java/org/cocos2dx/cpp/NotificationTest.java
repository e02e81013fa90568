/*
 * Checks local notifications end to end. scheduleLocalNotification sets an alarm, and firing that
 * alarm through the alarm shadow delivers the broadcast that LocalNotificationReceiver turns into
 * a notification. The test then reads the posted notification by its id. The other tests cover
 * bulk unscheduling, the availability check on the app and channel settings, and the intent that
 * opens notification settings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.kazuyakamioka.catpet1.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationTest extends GameTest {

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void scheduledAlarmPostsTheNotification() {
        long now = ShadowSystem.currentTimeMillis();
        // Both calls use id 7, so the second call replaces the first: one alarm remains, and its
        // message and sound flag win.
        AppActivity.scheduleLocalNotification("Your cat is hungry", 90.7f, true, 0, 7);
        AppActivity.scheduleLocalNotification("Your cat is sleepy", 90.7f, false, 0, 7);
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The 90.7 s delay is cut to whole seconds, giving now + 90 x 1000 ms; RTC means the alarm
        // does not wake the device.
        assertEquals(now + 90000, alarm.getTriggerAtMs());

        alarms().fireAlarm(alarm);
        // The fired broadcast is delivered on the main looper.
        idle();
        Notification notification = shadowOf(notifications()).getNotification(7);
        assertEquals(activity.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("catpet1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your cat is sleepy", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification relaunches AppActivity through its launch intent.
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void unscheduleAllCancelsIdsZeroToThree() {
        for (int id = 0; id < 6; id++) {
            // Each id is also the alarm's request code, which the check below reads back.
            AppActivity.scheduleLocalNotification("message " + id, 60, false, 0, id);
        }
        AppActivity.unscheduleAllLocalNotification();
        List<Integer> left = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            left.add(shadowOf(alarm.operation).getRequestCode());
        }
        // Sorted so the check does not depend on the order the shadow keeps alarms in.
        left.sort(null);
        assertEquals(Arrays.asList(4, 5), left);
    }

    @Test
    public void notificationsAreAvailableOnlyWithTheAppAndTheChannelOn() {
        assertTrue(AppActivity.isAvailableNotification());
        // Turning off app-level notifications alone makes the check return false.
        shadowOf(notifications()).setNotificationsEnabled(false);
        assertFalse(AppActivity.isAvailableNotification());
        shadowOf(notifications()).setNotificationsEnabled(true);

        String id = activity.getString(R.string.default_notification_channel_id);
        notifications().deleteNotificationChannel(id);
        // Recreating the channel with IMPORTANCE_NONE turns it off while app-level notifications
        // stay on.
        notifications().createNotificationChannel(new NotificationChannel(id, "default", NotificationManager.IMPORTANCE_NONE));
        assertFalse(AppActivity.isAvailableNotification());
    }

    @Test
    public void goNotificationSettingOpensThisAppsSettings() {
        AppActivity.goNotificationSetting();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        // The package extra directs the settings screen to this app's page.
        assertEquals(AppActivity.PACKAGE_ID, settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
