package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * A daily alarm broadcast to a receiver class; scheduling again replaces the previous one.
 */
public class AlarmScheduler {

    /**
     * The first alarm is today at hour:minute if that is still ahead, else tomorrow.
     */
    public static void schedule(Context context, Class<?> receiver, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        long now = time.getTimeInMillis();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.getTimeInMillis() <= now) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent(context, receiver));
    }

    public static void cancel(Context context, Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, receiver));
    }

    private static PendingIntent pendingIntent(Context context, Class<?> receiver) {
        Intent intent = new Intent(context, receiver);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
