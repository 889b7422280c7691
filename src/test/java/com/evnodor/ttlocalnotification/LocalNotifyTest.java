/*
 * Checks LocalNotify against Robolectric's alarm and notification shadows with a Unity activity
 * running. Each create should leave one wake-up alarm, firing it should post the notification, a
 * later create should replace the pending alarm, and clear should remove it. Every test gets a
 * fresh activity and alarm shadow from startGame.
 */
package com.evnodor.ttlocalnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifyTest {
    private UnityPlayerNativeActivity activity;
    private ShadowAlarmManager alarms;

    /**
     * Starting the activity sets UnityPlayer.currentActivity before any LocalNotify call, and the
     * alarm shadow comes from that same activity's service.
     */
    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void createSchedulesOneWakeUpAlarmDelaySecondsAhead() {
        // now is read before create, so the trigger should be about now + 60 × 1000 = now + 60000
        // ms; the 2000 ms tolerance absorbs the time spent inside create.
        long now = System.currentTimeMillis();
        LocalNotify.create("tick", "Title", "Text", 60);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(now + 60000, scheduled.get(0).getTriggerAtMs(), 2000);
    }

    @Test
    public void firedAlarmPostsTheNotification() {
        // A delay of 0 makes the alarm due at once; firing it and idling the main looper delivers
        // the broadcast that posts the notification.
        LocalNotify.create("tick", "Title", "Text", 0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("tick", n.tickerText.toString());
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, n.icon);
        // The Intent saved in the notification's PendingIntent is read to confirm that tapping it
        // opens the game activity.
        assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void secondCreateReplacesThePendingAlarm() {
        LocalNotify.create("old", "Old", "Old", 60);
        LocalNotify.create("new", "New", "New", 120);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Only one alarm is left after two creates, and its PendingIntent carries the second
        // ticker, so the second create replaced the first alarm rather than adding another.
        assertEquals(1, scheduled.size());
        assertEquals("new", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("ticker"));
    }

    @Test
    public void clearCancelsThePendingAlarm() {
        LocalNotify.create("tick", "Title", "Text", 60);
        LocalNotify.clear();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
