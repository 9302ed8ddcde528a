/*
 * Robolectric tests for the daily workout reminder. Saving the switch and time picker on
 * RemindActivity schedules or cancels one repeating alarm. Starting MainActivity re-applies the
 * choice stored through AlarmHelper, and a fired alarm posts a notification. Each alarm check goes
 * through assertDailyAlarm, which expects exactly one scheduled alarm that repeats daily and
 * broadcasts to AlarmReceiver.
 */
package com.zalnotec.sevenminuteworkout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.Switch;
import android.widget.TimePicker;

import com.zalnotec.sevenminuteworkout.MainActivity;
import com.zalnotec.sevenminuteworkout.R;
import com.zalnotec.sevenminuteworkout.broadcast.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;

import alarm.AlarmHelper;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AlarmManager, read back to see which alarms the code under test
     * scheduled or cancelled.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** The only alarm is the daily one for AlarmReceiver, next due at hour:minute. */
    private void assertDailyAlarm(int hour, int minute) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long now = System.currentTimeMillis();
        // The first trigger must fall within the coming day, so a time already past today is
        // expected tomorrow rather than in the past.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        // Hour and minute are read in the default time zone, the same one Calendar.getInstance
        // uses in hoursFromNow, so the two sides match.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must be a broadcast aimed at AlarmReceiver, not an activity
        // start.
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcast());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
    }

    /** The wall-clock time some hours from now: behind now is due tomorrow, ahead is due today. */
    private static Calendar hoursFromNow(int hours) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, hours);
        return at;
    }

    @Test
    public void savingOnSchedulesTheChosenTimeAndOffCancels() {
        // One hour back: at 14:30 the picker gets 13:30, which has already passed today, so the
        // alarm must land tomorrow at 13:30, still within INTERVAL_DAY of now.
        Calendar at = hoursFromNow(-1);
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        Switch on = remind.findViewById(R.id.sw_remind);
        TimePicker time = remind.findViewById(R.id.tp_remind);
        on.setChecked(true);
        time.setHour(at.get(Calendar.HOUR_OF_DAY));
        time.setMinute(at.get(Calendar.MINUTE));
        remind.findViewById(R.id.btn_save).performClick();
        assertDailyAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));

        // Switching off and saving again must remove the alarm rather than leave the earlier one
        // scheduled.
        on.setChecked(false);
        remind.findViewById(R.id.btn_save).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void mainActivityStartRestoresTheStoredChoice() {
        // One hour ahead, so the restored alarm is normally due later today.
        Calendar at = hoursFromNow(1);
        // Stores the choice without opening RemindActivity, so only MainActivity's start can turn
        // it into an alarm.
        new AlarmHelper(app).save(true, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertDailyAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));

        // The hour and minute do not matter here: with the switch stored off, the alarm set by the
        // previous start must be cancelled.
        new AlarmHelper(app).save(false, 21, 5);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensTheApp() throws Exception {
        new AlarmHelper(app).save(true, 9, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Fires the alarm by sending its PendingIntent directly, then idles the main looper so the
        // broadcast reaches AlarmReceiver before the notification is checked.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.remind_notify_text),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must start SplashActivity as an activity intent, not a
        // broadcast.
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(SplashActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    }
}
