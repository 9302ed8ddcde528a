package com.zalnotec.sevenminuteworkout.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalnotec.sevenminuteworkout.Activity.SplashActivity;
import com.zalnotec.sevenminuteworkout.R;

/**
 * Reached by the daily alarm: posts the workout reminder, whose tap opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "workout_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent openApp = new Intent(context, SplashActivity.class);
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.remind_notify_text))
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(1, builder.build());
    }
}
